/*
 * Runs AuthRepository.login against a local stub backend that is loaded from a data file. The stub
 * is started before each test and stopped after it. The login helper blocks on the suspend call
 * with fixed package, device and host arguments. The tests cover three cases: an expired
 * subscription, an unknown subscription, and a valid one. They check how each case maps onto
 * ApiResult.Success or ApiResult.Failure and which password comes back.
 */
package auth

import android.net.Uri
import api.ApiResult
import com.performarkt.staysafevpn.R
import com.talsatra.vpnclient.data.credentials.objects.CredentialsResponse
import java.nio.file.Path
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.ApiServer

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Before
    fun startServer() = ApiServer.start(
        Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_base_url)).port,
        Path.of("stubs/server/backend-data.txt")
    )

    @After
    fun stopServer() = ApiServer.stop()

    private fun login(username: String, password: String) =
        runBlocking { AuthRepository.login("pkg", username, password, "device-1", "sg.vpn-server.example", null) }

    @Test
    fun expiredSubscriptionAnswersExpiredMessage() {
        // An expired token still produces a Success result. In that case the response carries an
        // expiry message and no password.
        val response = (login("subscription_monthly", "monthly-token-old") as ApiResult.Success).data as CredentialsResponse
        assertTrue(response.response_msg!!.contains("expir"))
        assertEquals(null, response.password)
    }

    @Test
    fun unknownSubscriptionIsAServerErrorWithMessage() {
        // An unknown token produces a Failure of kind SERVER. The backend's message is kept in the
        // failure's response.
        val failure = login("subscription_monthly", "no-such-token") as ApiResult.Failure
        assertEquals(ApiResult.Kind.SERVER, failure.kind)
        assertTrue(failure.response.response_msg!!.contains("Unknown subscription"))
    }

    @Test
    fun goodSubscriptionGetsTheDevicesVpnPassword() {
        // A valid subscription returns a non-empty password. A second login from the same device
        // must return the same password.
        val first = ((login("subscription_yearly", "yearly-token-1") as ApiResult.Success).data as CredentialsResponse).password
        assertTrue(!first.isNullOrEmpty())
        assertEquals(first, ((login("subscription_yearly", "yearly-token-1") as ApiResult.Success).data as CredentialsResponse).password)
    }
}
