/*
 * Single-permission form of the multiple-permission contract, yielding a Boolean. createIntent
 * wraps the one name in a one-element array and reuses the RequestMultiplePermissions builder, so
 * both contracts send the same kind of request. getSynchronousResult answers true without a launch
 * when the permission is already granted, and null otherwise. parseResult reads only the grant
 * codes from the returned Intent and ignores the names.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import kotlin.jvm.internal.Intrinsics;

public final class RequestPermission extends ActivityResultContract {
    @Override // app.permission.ActivityResultContract
    public Intent createIntent(Context context, Object input) {
        // The cast expects a String; any other input type throws ClassCastException.
        return buildRequestIntent(context, (String) input);
    }

    @Override // app.permission.ActivityResultContract
    public ActivityResultContract.ContractResult getSynchronousResult(Context context, Object input) {
        return checkPermissionGranted(context, (String) input);
    }

    public Intent buildRequestIntent(Context context, String input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        return RequestMultiplePermissions.Companion.createIntent(new String[]{input});
    }

    public ActivityResultContract.ContractResult checkPermissionGranted(Context context, String input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        if (androidx.core.content.ContextCompat.checkSelfPermission(context, input) == PackageManager.PERMISSION_GRANTED) {
            return new ActivityResultContract.ContractResult(true);
        }
        return null;
    }

    @Override // app.permission.ActivityResultContract
    public Boolean parseResult(int resultCode, Intent intent) {
        // A result other than RESULT_OK, or a null Intent, counts as not granted before any extras
        // are read.
        if (intent == null || resultCode != Activity.RESULT_OK) {
            return false;
        }
        int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
        boolean granted = false;
        // A missing grant-results extra also counts as not granted.
        if (grantResults == null) {
            return false;
        }
        int length = grantResults.length;
        int i = 0;
        // True if any grant result is PERMISSION_GRANTED. With one requested permission that is
        // its own result. An empty array gives false.
        while (true) {
            if (i >= length) {
                break;
            } else if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted = true;
                break;
            } else {
                i++;
            }
        }
        return granted;
    }
}
