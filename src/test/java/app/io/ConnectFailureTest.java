/*
 * Checks that ConnectFailure keeps its first IOException as both cause and first exception, tracks
 * the newest through setLastException, and adds each later one in order as suppressed.
 */
package app.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;

import java.io.IOException;

import org.junit.Test;

public class ConnectFailureTest {

    @Test
    public void firstFailureIsTheCauseAndLaterOnesAreSuppressed() {
        IOException first = new IOException("first");
        IOException second = new IOException("second");
        IOException third = new IOException("third");
        ConnectFailure failure = new ConnectFailure(first);
        failure.setLastException(second);
        failure.setLastException(third);
        assertSame(first, failure.getCause());
        assertSame(first, failure.getFirstException());
        assertSame(third, failure.getLastException());
        // The suppressed entries sit on the first exception, not on the ConnectFailure.
        assertArrayEquals(new Throwable[]{second, third}, first.getSuppressed());
    }
}
