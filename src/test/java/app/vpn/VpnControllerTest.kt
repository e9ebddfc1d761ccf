/*
 * Drives VpnController against a real VPN state service and the profile database that Robolectric
 * provides. Each test first binds the service so that the controller can reach it. One test checks
 * that saving twice keeps a single stored profile holding the latest server and password. The
 * connect helper saves a profile, then runs the profile control activity with the controller's
 * start intent. It collects every state the controller publishes through its LiveData, so the
 * tests can assert the full sequence for a good password and for an empty one.
 */
package app.vpn

import android.content.ComponentName
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.performarkt.staysafevpn.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.strongswan.android.data.VpnProfileDataSource
import org.strongswan.android.logic.VpnStateService
import org.strongswan.android.logic.VpnStateService.State
import org.strongswan.android.ui.VpnProfileControlActivity
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class VpnControllerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val singapore = VpnServer("sg.vpn-server.example", "Singapore", R.drawable.flag_singapore)

    @Before
    fun bindStateService() {
        // Robolectric does not create bound services itself: bindService hands out this binder.
        val service = Robolectric.setupService(VpnStateService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, VpnStateService::class.java), service.onBind(null)
        )
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // Saves the profile with this password and starts it; returns every state the controller published.
    private fun connect(password: String): List<State?> {
        // The observer records every published value, including the initial one. This is why
        // DISABLED comes first in the expected lists.
        val states = mutableListOf<State?>()
        val liveData = MutableLiveData<State?>().apply { observeForever { states.add(it) } }
        val controller = VpnController(liveData)
        // Running the main looper delivers the queued service connection before setActive and
        // saveProfile are called.
        idle()
        controller.setActive(true)
        controller.saveProfile(singapore, "device-1", password)
        // setup takes the control activity through its lifecycle with the start intent. The
        // activity has to be finishing afterwards, which means it handed the profile on and did
        // not stay open.
        val activity = Robolectric.buildActivity(VpnProfileControlActivity::class.java, controller.createStartProfileIntent()).setup()
        idle()
        assertTrue(activity.get().isFinishing)
        return states
    }

    @Test
    fun secondSaveUpdatesTheOneStoredProfile() {
        // Two separate controllers save under the same device id. The vpnprofile table must still
        // hold exactly one row, and that row now has the second gateway and password.
        VpnController(MutableLiveData<State>()).saveProfile(singapore, "device-1", "first")
        val controller = VpnController(MutableLiveData<State>())
        controller.saveProfile(VpnServer("de.vpn-server.example", "Germany", R.drawable.flag_germany), "device-1", "second")

        val db = SQLiteDatabase.openDatabase(app.getDatabasePath("strongswan.db").path, null, SQLiteDatabase.OPEN_READONLY)
        assertEquals(1L, DatabaseUtils.queryNumEntries(db, "vpnprofile"))
        db.close()
        // The profile id is read from the start intent's extra and looked up directly in the data
        // source. This confirms that the intent points at the updated row.
        val id = UUID.fromString(controller.createStartProfileIntent().getStringExtra("org.strongswan.android.VPN_PROFILE_ID"))
        val profile = VpnProfileDataSource(app).open().getVpnProfile(id)
        assertEquals("de.vpn-server.example", profile.gateway)
        assertEquals("second", profile.password)
    }

    @Test
    fun startIntentConnects() {
        assertEquals(listOf(State.DISABLED, State.CONNECTING, State.CONNECTED), connect("vpn-password"))
    }

    @Test
    fun profileWithoutPasswordShowsErrorAndEndsDisabled() {
        val states = connect("")
        // With an empty password the attempt still publishes CONNECTING. It then falls back to
        // DISABLED and shows the missing-password toast.
        assertEquals(State.CONNECTING, states[1])
        assertEquals(State.DISABLED, states.last())
        assertEquals(app.getString(R.string.strongswan_error_password_missing), ShadowToast.getTextOfLatestToast())
    }
}
