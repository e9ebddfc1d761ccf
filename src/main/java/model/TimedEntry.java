/*
 * Immutable Entry that pairs source, items and writer data with an expiry time, a size limit and a
 * revision number; callers test staleness by passing the current time to isExpired.
 */
package model;

public class TimedEntry implements Entry {

    public final WriterData writer;
    public final ItemsData items;
    public final long expiry;
    public final SourceData source;
    public final int sizeLimit;
    public final int revision;

    public TimedEntry(long expiry, SourceData source, ItemsData items, WriterData writer, int sizeLimit, int revision) {
        this.expiry = expiry;
        this.source = source;
        this.items = items;
        this.writer = writer;
        this.sizeLimit = sizeLimit;
        this.revision = revision;
    }

    // True once the expiry time lies before the given time.
    public boolean isExpired(long time) {
        // Strict comparison: with expiry 1000, isExpired(1000) is false and isExpired(1001) is
        // true.
        return this.expiry < time;
    }

    public SourceData getSource() {
        return this.source;
    }

    @Override
    public ItemsData getItems() {
        return this.items;
    }

    @Override
    public WriterData getWriter() {
        return this.writer;
    }

    public long getExpiry() {
        return this.expiry;
    }
}
