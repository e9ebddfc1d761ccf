package app.callback;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Executor;

/**
 * What the package's listeners hand on to: a failure completes the completion source through the
 * executor, and a task gives up its result.
 */
final class CallbackSource {
    private CallbackSource() {
    }

    static void setException(Executor executor, TaskCompletionSource completion, Exception exc) {
        executor.execute(() -> completion.setException(exc));
    }

    static Object getResult(Task task) {
        return task.getResult();
    }
}
