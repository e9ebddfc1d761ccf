/*
 * Pass-through contract: the caller's Intent is launched as given, and the raw result code and
 * returned Intent come back wrapped in an ActivityResult. It keeps the base class's null
 * synchronous result, and its Companion has no members.
 */
package app.permission;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.internal.Intrinsics;

public final class StartActivityForResult extends ActivityResultContract {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override // app.permission.ActivityResultContract
    public Intent createIntent(Context context, Object input) {
        return buildRequestIntent(context, (Intent) input);
    }

    public Intent buildRequestIntent(Context context, Intent input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        return input;
    }

    @Override // app.permission.ActivityResultContract
    public ActivityResult parseResult(int resultCode, Intent intent) {
        // resultCode is not checked here, so a cancelled result is still wrapped and the caller
        // must read the code itself.
        return new ActivityResult(resultCode, intent);
    }
}
