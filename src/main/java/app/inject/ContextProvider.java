package app.inject;

import android.content.Context;

/** Provides the Context to inject. */
public interface ContextProvider {
    Context get();
}
