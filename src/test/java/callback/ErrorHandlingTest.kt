/*
 * Checks that ApiCallback routes each kind of ApiResult.Failure to the error view model's toast.
 * Each case pairs a failure kind and an optional server message with the toast text expected for
 * that pair. The main looper is run after every callback so the posted toast appears before the
 * check.
 */
package callback

import android.os.Looper
import api.ApiResult
import app.ui.ErrorViewModel
import com.performarkt.staysafevpn.R
import com.talsatra.vpnclient.data.common.objects.ErrorResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ErrorHandlingTest {
    @Test
    fun failuresReachTheErrorViewModelsToasts() {
        val app = RuntimeEnvironment.getApplication()
        // An empty anonymous subclass is enough to get an ErrorViewModel instance bound to the
        // application.
        val model = object : ErrorViewModel(app) {}
        val noInternet = app.getString(R.string.error_no_internet_title)
        // Each triple holds a failure kind, the server message and the expected toast. A SERVER
        // failure shows its own message when one is present and the unknown-server text when it is
        // null. NO_INTERNET, CONNECTION and NETWORK all end in the no-internet title.
        listOf(
            Triple(ApiResult.Kind.NO_INTERNET, null, noInternet),
            Triple(ApiResult.Kind.SERVER, "Server says no", "Server says no"),
            Triple(ApiResult.Kind.SERVER, null, app.getString(R.string.error_vpn_server_unknown)),
            Triple(ApiResult.Kind.CONNECTION, null, noInternet),
            Triple(ApiResult.Kind.NETWORK, null, noInternet)
        ).forEach { (kind, message, toast) ->
            object : ApiCallback(model, ApiResult.Failure(kind, ErrorResponse(message, null))) {
                // Building the callback with a failure is enough to trigger the error handling.
                // onSuccess fails the test if a failure is ever treated as data.
                override fun onSuccess(data: Any?) = fail()
            }
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
    }
}
