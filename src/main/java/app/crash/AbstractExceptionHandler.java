/*
 * Abstract base joining HandlerBase with HandlerCapability; the public marker constructor ignores
 * its argument and simply delegates to the private no-argument constructor.
 */
package app.crash;

import handling.HandlerBase;
import handling.HandlerCapability;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class AbstractExceptionHandler extends HandlerBase implements HandlerCapability {
    public AbstractExceptionHandler(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    private AbstractExceptionHandler() {
    }
}
