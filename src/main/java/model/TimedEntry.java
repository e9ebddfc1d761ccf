package model;

/**
 * Holds an entry together with its expiry time, size limit and revision; all fields are final.
 */
public class TimedEntry implements Entry {

    public final WriterData writer;
    public final ItemsData items;
    public final long expiry;
    public final SourceData source;
    public final int sizeLimit;
    public final int revision;

    public TimedEntry(long expTime, SourceData s, ItemsData i, WriterData w, int sz, int rv) {
        this.expiry = expTime;
        this.source = s;
        this.items = i;
        this.writer = w;
        this.sizeLimit = sz;
        this.revision = rv;
    }

    // True once the expiry time lies before the given time.
    public boolean isExpired(long age) {
        return this.expiry < age;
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
