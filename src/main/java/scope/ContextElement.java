package scope;

/** An element of an ExecutionContext, stored under its key. */
public abstract class ContextElement {
    private final ExecutionContext.Key key;

    public ContextElement(ExecutionContext.Key key) {
        this.key = key;
    }

    public ExecutionContext.Key getKey() {
        return this.key;
    }
}
