/*
 * Dagger factory that supplies a String by passing the Context from its Provider to
 * AppModule.provideString, and fails with a NullPointerException through
 * Preconditions.checkNotNull if that method returns null.
 */
package app.store;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ContextStringFactory implements Factory<String> {
  private final Provider<Context> provider;

  public ContextStringFactory(Provider<Context> provider) {
    this.provider = provider;
  }

  @Override
  public String get() {
    // The Context is fetched from the provider on each get() call, not cached in this factory.
    return provideString(provider.get());
  }

  public static ContextStringFactory create(Provider<Context> provider) {
    return new ContextStringFactory(provider);
  }

  public static String provideString(Context context) {
    return Preconditions.checkNotNull(
        AppModule.provideString(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
