package scope;

/** The context a piece of work runs in; its elements are found by their keys. */
public interface ExecutionContext {

    /** Identifies one kind of element in a context. */
    final class Key {
    }
}
