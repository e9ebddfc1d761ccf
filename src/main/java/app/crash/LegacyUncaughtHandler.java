/*
 * Exception handler that, only on API levels 26 and 27, forwards a throwable to the thread
 * uncaught-exception pre-handler found by reflection. handleException checks the SDK level, asks
 * findPreHandler for a public static getter on Thread, invokes it, and passes the current thread
 * and throwable to the handler it returns. findPreHandler stores its lookup in _preHandler, so
 * later calls reuse the stored result.
 */
package app.crash;

import android.os.Build;

import handling.ExceptionHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import scope.ContextElement;
import scope.ExecutionContext;

public final class LegacyUncaughtHandler extends ContextElement implements ExceptionHandler {
    // Holds this instance until the pre-handler lookup has run, then the result (possibly null).
    private volatile Object _preHandler;

    public LegacyUncaughtHandler() {
        super(ExceptionHandler.KEY);
        this._preHandler = this;
    }

    @Override
    public void handleException(ExecutionContext context, Throwable exception) throws IllegalAccessException, InvocationTargetException {
        // Runs only when SDK_INT is 26 or 27, at least O and below P; for example, 25 or 28 return
        // at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || Build.VERSION_CODES.P <= Build.VERSION.SDK_INT) {
            return;
        }
        Method preHandlerGetter = findPreHandler();
        Object obj = null;
        if (preHandlerGetter != null) {
            obj = preHandlerGetter.invoke(null);
        }
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = obj instanceof Thread.UncaughtExceptionHandler ? (Thread.UncaughtExceptionHandler) obj : null;
        if (uncaughtExceptionHandler == null) {
            return;
        }
        uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), exception);
    }

    private final Method findPreHandler() {
        Object obj = this._preHandler;
        // Any value other than the this sentinel, including null after a failed lookup, is a
        // finished result and is returned without reflection.
        if (obj != this) {
            return (Method) obj;
        }
        Method method = null;
        try {
            Method declaredMethod = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
            if (Modifier.isPublic(declaredMethod.getModifiers()) && Modifier.isStatic(declaredMethod.getModifiers())) {
                method = declaredMethod;
            }
        } catch (Throwable unused) {
        }
        this._preHandler = method;
        return method;
    }
}
