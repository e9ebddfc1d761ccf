/*
 * Base for contracts that launch an activity for a result. Subclasses build the Intent from an
 * input and turn the returned code and Intent into a value. getSynchronousResult returns null by
 * default, which gives no answer without a launch.
 */
package app.permission;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

public abstract class ActivityResultContract {

    public static final class ContractResult {

        private final Object value;

        public ContractResult(Object obj) {
            this.value = obj;
        }

        public final Object getValue() {
            return this.value;
        }
    }

    public ContractResult getSynchronousResult(Context context, Object input) {
        Intrinsics.checkNotNullParameter(context, "context");
        return null;
    }

    public abstract Intent createIntent(Context context, Object input);

    public abstract Object parseResult(int resultCode, Intent intent);
}
