package data;

/** Wraps the value a call hands back. */
public final class Payload {
    private final Object value;

    public Payload(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return this.value;
    }
}
