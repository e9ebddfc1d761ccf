/*
 * Declares an event sink that logs counted named events, exposes its helper and flushes.
 */
package app.store;

import app.event.EventHelper;
import app.event.EventType;

public interface EventStore {
    public abstract void flush();

    public abstract EventHelper getHelper();

    public abstract void log(long count, EventType.Detail detail, String name);
}
