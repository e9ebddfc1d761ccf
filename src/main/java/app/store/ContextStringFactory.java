package app.store;

import android.content.Context;
import app.di.Factory;
import app.di.Preconditions;
import app.inject.ContextProvider;

public final class ContextStringFactory implements Factory {
  private final ContextProvider provider;

  public ContextStringFactory(ContextProvider provider) {
    this.provider = provider;
  }

  @Override
  public String get() {
    // The context is fetched on each get call, not captured at construction.
    return provideString((Context) provider.get());
  }

  public static ContextStringFactory create(ContextProvider provider) {
    return new ContextStringFactory(provider);
  }

  public static String provideString(Context context) {
    // A null from AppModule.provideString fails here rather than being handed to callers.
    return (String) Preconditions.checkNotNull(
        AppModule.provideString(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
