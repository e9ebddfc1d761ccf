/*
 * Contract that asks for several runtime permissions at once and yields a map from each permission
 * name to whether it was granted. getSynchronousResult checks every permission first. If all are
 * already granted, it answers at once with each name mapped to true; otherwise it returns null.
 * createIntent packs the names into a request Intent through the Companion builder, which
 * RequestPermission also uses. parseResult reads the names and grant codes back out of the
 * returned Intent and pairs them.
 */
package app.permission;

import kotlin.Pair;
import kotlin.TuplesKt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.internal.Intrinsics;

public final class RequestMultiplePermissions extends ActivityResultContract {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Builds the request Intent with the action and puts the name array under the permissions
         * extra. parseResult reads back that same extra key.
         */
        public final Intent createIntent(String[] input) {
            Intrinsics.checkNotNullParameter(input, "input");
            Intent intent = new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS").putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
            Intrinsics.checkNotNullExpressionValue(intent, "Intent(ACTION_REQUEST_PE…EXTRA_PERMISSIONS, input)");
            return intent;
        }
    }

    @Override // app.permission.ActivityResultContract
    public Intent createIntent(Context context, Object input) {
        // The cast expects a String array; any other input type throws ClassCastException.
        return buildRequestIntent(context, (String[]) input);
    }

    @Override // app.permission.ActivityResultContract
    public ActivityResultContract.ContractResult getSynchronousResult(Context context, Object input) {
        // Same cast as createIntent, so the input must be a String array here too.
        return getGrantedResult(context, (String[]) input);
    }

    public Intent buildRequestIntent(Context context, String[] input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        return Companion.createIntent(input);
    }

    public ActivityResultContract.ContractResult getGrantedResult(Context context, String[] input) {
        boolean allGranted;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        // With no permissions there is nothing to ask for, so the request answers at once with
        // MapsKt.emptyMap().
        if (input.length == 0) {
            return new ActivityResultContract.ContractResult(MapsKt.emptyMap());
        }
        int length = input.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                allGranted = true;
                break;
            } else {
                // Stops at the first permission that is not granted.
                if (!(androidx.core.content.ContextCompat.checkSelfPermission(context, input[i]) == PackageManager.PERMISSION_GRANTED)) {
                    allGranted = false;
                    break;
                }
                i++;
            }
        }
        // One denied permission is enough to return null, so no immediate answer is given for the
        // whole set.
        if (!allGranted) {
            return null;
        }
        // Kotlin's mapCapacity sizes the map for the expected count, and coerceAtLeast raises that
        // to 16. For 3 permissions, mapCapacity gives 5, so the map is created with capacity 16.
        Map linkedHashMap = new LinkedHashMap(RangesKt.coerceAtLeast(MapsKt.mapCapacity(input.length), 16));
        // Entries keep the input order, and a name that appears twice leaves a single true entry.
        for (String str : input) {
            Pair pair = TuplesKt.to(str, Boolean.TRUE);
            linkedHashMap.put(pair.getFirst(), pair.getSecond());
        }
        return new ActivityResultContract.ContractResult(linkedHashMap);
    }

    @Override // app.permission.ActivityResultContract
    public Map parseResult(int resultCode, Intent intent) {
        // Any code but RESULT_OK, a null Intent or a missing extra yields MapsKt.emptyMap().
        if (resultCode != Activity.RESULT_OK) {
            return MapsKt.emptyMap();
        }
        if (intent == null) {
            return MapsKt.emptyMap();
        }
        // The names come from the result Intent, not from the input that built the request.
        String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
        if (grantResults == null || permissions == null) {
            return MapsKt.emptyMap();
        }
        Collection<Boolean> granted = new ArrayList<>(grantResults.length);
        for (int grantResult : grantResults) {
            // Each PERMISSION_GRANTED becomes true, and anything else becomes false.
            granted.add(grantResult == PackageManager.PERMISSION_GRANTED);
        }
        // filterNotNull drops null names before pairing, and zip stops at the shorter list. Names
        // [CAMERA, RECORD_AUDIO] with codes [0, -1] give {CAMERA=true, RECORD_AUDIO=false}, and a
        // name with no matching code is left out.
        return MapsKt.toMap(CollectionsKt.zip(ArraysKt.filterNotNull(permissions), granted));
    }
}
