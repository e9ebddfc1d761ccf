package common;

/** Named by model.ConnectionInfo; no members are used. */
public interface Protocol {
}
