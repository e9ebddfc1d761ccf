package handling;

/** Base class of the exception handlers. */
public abstract class HandlerBase {
}
