/*
 * Checks that ExceptionForwarder completes a TaskCompletionSource with a failure only once the
 * executor runs its task, and that ValueConverter returns a finished task's result.
 */
package app.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CallbackForwardingTest {

    @Test
    public void failureCompletesThroughTheExecutor() throws Exception {
        List<Runnable> delegated = new ArrayList<>();
        TaskCompletionSource<Object> completion = new TaskCompletionSource<>();
        Exception failure = new Exception("boom");
        // delegated::add serves as an executor that only queues the work, so the test decides when
        // it runs.
        ExceptionForwarder.create(delegated::add, completion).onFailure(failure);
        assertNull(completion.getTask().getException());
        delegated.get(0).run();
        assertSame(failure, completion.getTask().getException());
    }

    @Test
    public void converterHandsOnTheTasksResult() throws Exception {
        assertEquals("value", ValueConverter.getInstance().then(Tasks.forResult("value")));
    }
}
