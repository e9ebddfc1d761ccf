package handling;

/** Marks a type that can handle exceptions. */
public interface HandlerCapability {
}
