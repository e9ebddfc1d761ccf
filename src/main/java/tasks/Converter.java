package tasks;

/** Turns a call's result into the value handed on. */
public interface Converter {
    Object convert(Object obj);
}
