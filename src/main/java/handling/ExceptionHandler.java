package handling;

import scope.ExecutionContext;

/** Handles an exception that escaped the work running in a context. */
public interface ExceptionHandler {
    /** The key a handler is stored under in its context. */
    ExecutionContext.Key KEY = new ExecutionContext.Key();

    void handleException(ExecutionContext context, Throwable exception) throws ReflectiveOperationException;
}
