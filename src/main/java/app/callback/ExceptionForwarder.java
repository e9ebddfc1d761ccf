package app.callback;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Executor;

/**
 * Failure listener that hands each failure, together with the executor and completion captured at
 * creation, to CallbackSource.setException.
 */
final class ExceptionForwarder implements OnFailureListener {
    private final Executor executor;
    private final TaskCompletionSource completion;

    private ExceptionForwarder(Executor executor, TaskCompletionSource completion) {
        this.executor = executor;
        this.completion = completion;
    }

    /**
     * Each call returns a new listener bound to this executor and completion.
     */
    public static OnFailureListener create(Executor executor, TaskCompletionSource completion) {
        return new ExceptionForwarder(executor, completion);
    }

    @Override
    public void onFailure(Exception exc) {
        CallbackSource.setException(this.executor, this.completion, exc);
    }
}
