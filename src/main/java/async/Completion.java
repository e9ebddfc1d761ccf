package async;

/** Receives the outcome of one asynchronous call. */
public final class Completion {
    private Exception exception;

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public Exception getException() {
        return this.exception;
    }
}
