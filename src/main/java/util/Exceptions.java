package util;

/** Helpers for exceptions. */
public abstract class Exceptions {

    /** Records suppressed as suppressed by cause, so it is reported with it. */
    public static void addSuppressed(Throwable cause, Throwable suppressed) {
        cause.addSuppressed(suppressed);
    }
}
