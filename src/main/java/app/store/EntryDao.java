/*
 * Declares the storage operations for entries addressed by EntryKey: insert, count, membership
 * check, lookup, deletion, time update and query cursors. Because it extends Closeable, callers
 * own each instance and must close it.
 */
package app.store;

import app.model.EntryKey;
import app.model.EntryQuery;

import java.io.Closeable;

public interface EntryDao extends Closeable {
    public abstract void delete(Iterable entries);

    public abstract void deleteEntries(Iterable entries);

    public abstract boolean contains(EntryKey key);

    public abstract int count();

    public abstract Iterable getAll();

    public abstract Iterable getEntries(EntryKey key);

    public abstract long insert(EntryKey key);

    public abstract EntryCursor openCursor(EntryKey key, EntryQuery query);

    public abstract void updateTime(EntryKey key, long time);
}
