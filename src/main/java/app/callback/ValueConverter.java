/*
 * Stateless continuation shared as one singleton; each completed task passed to then goes to
 * CallbackSource.getResult, whose return becomes the continuation's value.
 */
package app.callback;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

final class ValueConverter implements Continuation {
    private static final ValueConverter INSTANCE = new ValueConverter();

    public static Continuation getInstance() {
        return INSTANCE;
    }

    private ValueConverter() {
    }

    @Override
    public Object then(Task task) {
        return CallbackSource.getResult(task);
    }
}
