package app.store;

/** Returned by EntryDao.openCursor; no members are used. */
public interface EntryCursor {
}
