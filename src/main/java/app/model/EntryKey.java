package app.model;

/** Named by app.store.EntryDao; no members are used. */
public interface EntryKey {
}
