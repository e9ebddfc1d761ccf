package app.callback;

import async.Completion;

import data.Payload;

import delegation.Delegate;

/**
 * What the package's listeners hand on to: a failure completes the completion through the
 * delegate, and a payload gives up its value.
 */
final class CallbackSource {
    private CallbackSource() {
    }

    static void access$600(Delegate delegate, Completion completion, Exception exc) {
        delegate.execute(() -> completion.setException(exc));
    }

    static Object access$700(Payload payload) {
        return payload.getValue();
    }
}
