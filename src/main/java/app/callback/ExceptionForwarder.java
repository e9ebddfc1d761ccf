package app.callback;

import async.Completion;

import delegation.Delegate;

import tasks.FailureListener;

/**
 * Failure listener that hands each failure, together with the delegate and completion captured at
 * creation, to CallbackSource.access$600.
 */
final class ExceptionForwarder implements FailureListener {
    private final Delegate delegate;
    private final Completion completion;

    private ExceptionForwarder(Delegate delegate, Completion completion) {
        this.delegate = delegate;
        this.completion = completion;
    }

    /**
     * Each call returns a new listener bound to this delegate and completion.
     */
    public static FailureListener create(Delegate delegate, Completion completion) {
        return new ExceptionForwarder(delegate, completion);
    }

    @Override
    public void onFailure(Exception exc) {
        CallbackSource.access$600(this.delegate, this.completion, exc);
    }
}
