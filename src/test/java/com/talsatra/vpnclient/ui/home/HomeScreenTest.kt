/*
 * Runs the home screen inside MainActivity against a bound VPN state service, a stub backend and a
 * billing test hook. setUp binds the service, grants notification permission, marks the terms as
 * accepted and starts the backend. tearDown destroys the activity, stops the backend and clears
 * fake purchases, so each test starts from the same state. openHome must be called before any
 * helper that reads the activity, fragment or binding. nextStarted polls both fake and real time
 * because the backend answers on its own threads. The main test follows a full cycle: tap, log in,
 * connect, count traffic, disconnect, then the rate dialog.
 */
package com.talsatra.vpnclient.ui.home

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import api.ApiResult
import app.databinding.HomeBindingBase
import com.android.billingclient.api.BillingTestHook
import com.performarkt.staysafevpn.R
import com.talsatra.vpnclient.data.credentials.objects.CredentialsResponse
import com.talsatra.vpnclient.ui.main.MainActivity
import com.talsatra.vpnclient.ui.offers.OffersActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowTrafficStats
import org.strongswan.android.logic.VpnStateService
import org.strongswan.android.logic.VpnStateService.State
import org.strongswan.android.ui.VpnProfileControlActivity
import server.ApiServer
import java.nio.file.Path
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * This is the same preferences file the screen writes last_host to and reads terms_accepted
     * from.
     */
    private val prefs = app.getSharedPreferences("app_config_settings", Context.MODE_PRIVATE)
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity
    private lateinit var fragment: Fragment
    private lateinit var binding: HomeBindingBase

    @Before
    fun setUp() {
        val service = Robolectric.setupService(VpnStateService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, VpnStateService::class.java), service.onBind(null)
        )
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // commit, rather than apply, writes the flag synchronously before any activity is built.
        prefs.edit().putBoolean("terms_accepted", true).commit()
        ApiServer.start(Uri.parse(app.getString(R.string.api_base_url)).port, Path.of("stubs/server/backend-data.txt"))
    }

    @After
    fun tearDown() {
        // Ends the screen's observers of the shared loading state.
        if (::controller.isInitialized) controller.pause().stop().destroy()
        ApiServer.stop()
        // Fake purchases would otherwise carry over and turn later tests into subscriber runs.
        BillingTestHook.clearPurchases()
    }

    private fun openHome() {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        fragment = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        // The binding is taken from the fragment's root view, so its views are the ones on screen.
        binding = DataBindingUtil.getBinding(fragment.requireView())!!
    }

    private fun advance(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    // Runs the main looper while the backend answers on its own threads.
    private fun nextStarted(): Intent {
        // Up to 200 rounds, each advancing 100 ms of fake time and sleeping 25 ms of real time,
        // which is about 5 real seconds. The first intent started by the activity is returned.
        repeat(200) {
            advance(100)
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("no activity started")
    }

    /**
     * This returns the resource id the power image's drawable was created from, so it can be
     * compared with ic_power_on and ic_power_off.
     */
    private fun powerImage() = shadowOf(binding.connectImage.drawable).createdFromResId

    @Test
    fun subscriberConnectsAndDisconnects() {
        // With an active purchase the tap goes to login instead of the offers screen.
        BillingTestHook.addPurchase("subscription_monthly", "monthly-token-1", "GPA.1")
        openHome()
        val states = mutableListOf<State?>()
        ViewModelProvider(fragment).get(HomeViewModel::class.java).vpnState.observeForever { states.add(it) }
        // These totals set the traffic baseline: 10,000,000 bytes received and 1,000,000 sent.
        ShadowTrafficStats.setTotalRxBytes(10_000_000)
        ShadowTrafficStats.setTotalTxBytes(1_000_000)

        // The tap starts a login. While it runs, a dialog is showing and the power button is
        // disabled. The login ends by starting the profile control activity.
        binding.connectImage.performClick()
        val start = nextStarted()
        assertEquals(VpnProfileControlActivity::class.java.name, start.component!!.className)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(binding.connectImage.isEnabled)

        // Running that activity starts the profile. advance(0) drains the posted state changes,
        // which clears the dialog, switches the icon and stores the host.
        Robolectric.buildActivity(VpnProfileControlActivity::class.java, start).setup()
        advance(0)
        assertEquals(listOf(State.CONNECTING, State.CONNECTED), states.takeLast(2))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(R.drawable.ic_power_on, powerImage())
        assertEquals(View.VISIBLE, binding.statusText.visibility)
        assertEquals(View.VISIBLE, binding.connectedContainer.visibility)
        assertEquals("sg.vpn-server.example", prefs.getString("last_host", null))

        // Received bytes rise by 2,500,000 over the baseline. After one second's tick this shows
        // as 2.5 Megabytes.
        ShadowTrafficStats.setTotalRxBytes(12_500_000)
        advance(1000)
        binding.executePendingBindings()
        assertEquals("2.5 Megabytes", binding.downloadText.text.toString())

        // A second tap disconnects. The state goes to DISABLED, the icon turns off and the
        // download counter resets to 0 bytes.
        binding.connectImage.performClick()
        advance(0)
        binding.executePendingBindings()
        assertEquals(State.DISABLED, states.last())
        assertEquals(R.drawable.ic_power_off, powerImage())
        assertEquals("0 bytes", binding.downloadText.text.toString())
        // The host name stays there to be tapped for another host.
        assertEquals(View.VISIBLE, binding.statusText.visibility)

        // Not premium: the rate dialog follows; its yes opens the store page.
        val rate = fragment.childFragmentManager.findFragmentByTag("RateDialog") as DialogFragment
        (rate.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The positive button of the rate dialog opens the store details page for the app.
        assertEquals("market://details?id=com.example.app", nextStarted().data.toString())
    }

    @Test
    fun loginAnswerWithEmptyPasswordOnlyShowsItsMessage() {
        openHome()
        val model = ViewModelProvider(fragment).get(HomeViewModel::class.java)
        // A Success carrying an empty password starts no activity and only shows the response
        // message as a toast.
        model.StartVpnCallback(model, ApiResult.Success(CredentialsResponse("", "Device limit reached")))
        advance(0)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals("Device limit reached", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun tapWithoutSubscriptionOpensOffers() {
        openHome()
        binding.connectImage.performClick()
        // With no purchase, the tap opens the offers screen.
        assertEquals(OffersActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun tapWithoutHostShowsError() {
        openHome()
        // Clearing the selected host makes the tap stop at the invalid-server toast.
        ViewModelProvider(fragment).get(HomeViewModel::class.java).selectedHost = null
        binding.connectImage.performClick()
        assertEquals(app.getString(R.string.error_invalid_server_description), ShadowToast.getTextOfLatestToast())
    }
}
