/*
 * Checks the activity-result contracts RequestPermission, RequestMultiplePermissions and
 * StartActivityForResult under Robolectric: the intents they build, when they answer without
 * launching anything, and how they read a returned result. The result intents are built by hand
 * from the request action's extra names. Permissions come from Robolectric's shadow application,
 * where nothing is granted until grantPermissions is called.
 */
package app.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionContractsTest {
    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String SMS = Manifest.permission.READ_SMS;
    private static final String PERMISSIONS = "androidx.activity.result.contract.extra.PERMISSIONS";
    private static final String RESULTS = "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS";
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void requestIntentNamesThePermissions() {
        Intent intent = new RequestPermission().createIntent(context, CAMERA);
        assertEquals("androidx.activity.result.contract.action.REQUEST_PERMISSIONS", intent.getAction());
        assertEquals(Arrays.asList(CAMERA), Arrays.asList(intent.getStringArrayExtra(PERMISSIONS)));
        Intent own = new Intent("x");
        // StartActivityForResult hands back the very intent it is given.
        assertSame(own, new StartActivityForResult().createIntent(context, own));
    }

    @Test
    public void answersAtOnceOnlyWhenNothingIsLeftToAsk() {
        RequestMultiplePermissions multiple = new RequestMultiplePermissions();
        // An empty request has nothing to ask, so it answers at once with an empty map.
        assertEquals(Collections.emptyMap(), multiple.getSynchronousResult(context, new String[0]).getValue());
        // Nothing is granted yet, so there is no immediate answer; null means the request has to
        // be launched.
        assertNull(new RequestPermission().getSynchronousResult(context, CAMERA));
        shadowOf(context).grantPermissions(CAMERA);
        assertEquals(true, new RequestPermission().getSynchronousResult(context, CAMERA).getValue());
        assertEquals(Collections.singletonMap(CAMERA, true),
                multiple.getSynchronousResult(context, new String[]{CAMERA}).getValue());
        // With CAMERA granted but READ_SMS not, the answer is null again, because an immediate
        // answer needs every permission to be held.
        assertNull(multiple.getSynchronousResult(context, new String[]{CAMERA, SMS}));
    }

    @Test
    public void parsesGrantedDeniedAndCancelledResults() {
        // Grant results line up with the permissions by index, 0 being granted and -1 denied, so
        // CAMERA maps to true and READ_SMS to false.
        Intent data = new Intent().putExtra(PERMISSIONS, new String[]{CAMERA, SMS}).putExtra(RESULTS, new int[]{0, -1});
        Map<String, Boolean> expected = new LinkedHashMap<>();
        expected.put(CAMERA, true);
        expected.put(SMS, false);
        assertEquals(expected, new RequestMultiplePermissions().parseResult(Activity.RESULT_OK, data));
        // A cancelled result ignores the data and yields an empty map.
        assertEquals(Collections.emptyMap(), new RequestMultiplePermissions().parseResult(Activity.RESULT_CANCELED, data));

        RequestPermission single = new RequestPermission();
        // The single request is true only for an OK result whose first grant value is 0; a denial,
        // an empty results array or a cancel with no data all give false.
        assertTrue(single.parseResult(Activity.RESULT_OK, new Intent().putExtra(RESULTS, new int[]{0})));
        assertFalse(single.parseResult(Activity.RESULT_OK, new Intent().putExtra(RESULTS, new int[]{-1})));
        assertFalse(single.parseResult(Activity.RESULT_OK, new Intent().putExtra(RESULTS, new int[0])));
        assertFalse(single.parseResult(Activity.RESULT_CANCELED, null));

        // StartActivityForResult passes the code and data through unchanged, even for a cancel.
        ActivityResult result = new StartActivityForResult().parseResult(Activity.RESULT_CANCELED, data);
        assertEquals(Activity.RESULT_CANCELED, result.getResultCode());
        assertSame(data, result.getData());
    }
}
