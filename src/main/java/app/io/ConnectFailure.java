package app.io;

import java.io.IOException;

import kotlin.ExceptionsKt;

/**
 * Collects repeated connect failures: the first one is the cause and keeps every later one as
 * suppressed, and the most recent is also kept separately.
 */
public final class ConnectFailure
    extends RuntimeException
{

    private final IOException firstException;
    private IOException lastException;

    public ConnectFailure(IOException firstConnectException)
    {
        super(firstConnectException);

        firstException = firstConnectException;
        // Until setLastException is called, the first and last exceptions are the same object.
        lastException  = firstConnectException;
    }

    // Records the newer failure as suppressed by the first one before keeping it as the last.
    public final void setLastException(IOException exception)
    {
        ExceptionsKt.addSuppressed(firstException, exception);
        lastException = exception;
    }

    public final IOException getFirstException() { return firstException; }

    public final IOException getLastException() { return lastException; }

}
