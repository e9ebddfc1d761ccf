package app.di;

/** Builds the value it provides on each get call. */
public interface Factory<T> {
    T get();
}
