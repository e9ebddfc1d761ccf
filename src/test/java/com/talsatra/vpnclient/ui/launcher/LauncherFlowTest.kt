/*
 * Runs LauncherActivity against a stub backend that each test starts only when it needs one, so a
 * test can run with the server down. await alternates main-looper runs with short real sleeps
 * until a value appears or the wait times out. The tests cover three paths: a fresh device is sent
 * to the tutorial after the server list is stored, a device that has logged in goes to the main
 * screen, and a stopped server leads to a fallback dialog whose retry works once the server is up.
 */
package com.talsatra.vpnclient.ui.launcher

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import app.vpn.VpnServer
import auth.AuthRepository
import com.performarkt.staysafevpn.R
import com.talsatra.vpnclient.ui.main.MainActivity
import com.talsatra.vpnclient.ui.tutorial.TutorialActivity
import java.nio.file.Path
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import server.ApiServer
import vpn.DeviceUtils

@RunWith(RobolectricTestRunner::class)
class LauncherFlowTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stopServer() = ApiServer.stop()

    private fun startServer() =
        ApiServer.start(Uri.parse(app.getString(R.string.api_base_url)).port, Path.of("stubs/server/backend-data.txt"))

    // Runs the main looper while the backend answers on its own threads.
    private fun <T> await(value: () -> T?): T {
        // Up to 200 rounds of main-looper work and 25 ms sleeps, about 5 real seconds. The first
        // non-null value is returned.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    private fun launchAndAwaitNext(): Intent {
        val activity = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        return await { shadowOf(activity).nextStartedActivity }
    }

    @Test
    fun serverListIsStoredAndTutorialOpensForDeviceWithoutAccess() {
        startServer()
        assertEquals(TutorialActivity::class.java.name, launchAndAwaitNext().component!!.className)
        // The launcher has stored the backend's server list: eight entries, in the order the
        // backend gives them. The first entry is Singapore with its flag.
        val servers = VpnServer.getServers()
        assertEquals(8, servers.size)
        assertEquals("Singapore", servers[0].name)
        assertEquals(R.drawable.flag_singapore, servers[0].flagResId)
        // "flag_atlantis" names no drawable
        assertEquals(R.mipmap.ic_launcher, servers[7].flagResId)
    }

    @Test
    fun deviceThatLoggedInOpensMain() {
        startServer()
        runBlocking {
            // Logging in first with this device's own id is what makes the launcher route to the
            // main screen.
            AuthRepository.login("pkg", "subscription_monthly", "monthly-token-1", DeviceUtils.instance.getOrCreateDeviceId(), "sg.vpn-server.example", null)
        }
        assertEquals(MainActivity::class.java.name, launchAndAwaitNext().component!!.className)
    }

    @Test
    fun serverStoppedShowsFallbackAndRetryTriesAgain() {
        // No server is started here. The launcher shows a no-internet toast and an alert dialog,
        // and the test waits until that dialog is showing.
        val activity = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        val dialog = await { ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing } }
        assertEquals(app.getString(R.string.error_no_internet_title), ShadowToast.getTextOfLatestToast())

        startServer()
        // The server is up before the positive button is clicked, so the retry succeeds and the
        // tutorial opens.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals(TutorialActivity::class.java.name, await { shadowOf(activity).nextStartedActivity }.component!!.className)
    }
}
