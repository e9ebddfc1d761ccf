package app.event;

/** Named by app.store.EventStore; no members are used. */
public interface EventHelper {
}
