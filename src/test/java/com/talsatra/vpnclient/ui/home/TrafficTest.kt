/*
 * Tests HomeViewModel's traffic counters and DeviceUtils' size formatting. ShadowTrafficStats
 * supplies the byte totals, and the fake main-looper clock drives the one-second ticks.
 * monitoringModel sets the VPN state, starts monitoring and runs one tick. The tests check that
 * the counter baseline and the start time carry over to a new model only if the old one stopped
 * while CONNECTED. They also check that a cleared model stops updating.
 */
package com.talsatra.vpnclient.ui.home

import android.content.ComponentName
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTrafficStats
import org.strongswan.android.logic.VpnStateService
import org.strongswan.android.logic.VpnStateService.State
import vpn.DeviceUtils
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TrafficTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun bindStateService() {
        val service = Robolectric.setupService(VpnStateService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, VpnStateService::class.java), service.onBind(null)
        )
    }

    /**
     * This sets the device-wide received and sent totals that the monitor reads on each tick.
     */
    private fun totals(rx: Int, tx: Int) {
        ShadowTrafficStats.setTotalRxBytes(rx)
        ShadowTrafficStats.setTotalTxBytes(tx)
    }

    // A model whose monitoring has started and has ticked once.
    private fun monitoringModel(state: State): HomeViewModel {
        val model = HomeViewModel(app)
        // The state is set before monitoring starts, because it decides whether an earlier
        // connection's baseline is reused.
        model.vpnState.value = state
        model.startTrafficMonitoring()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return model
    }

    @Test
    fun sizesUseDecimalUnitsAboveEachThreshold() {
        // 1000 is not above the threshold and stays in bytes. Kilobytes show no fraction: 2500
        // gives 2. Megabytes and gigabytes keep up to two decimals: 1,500,000 gives 1.5 and
        // 1,234,567,890 gives 1.23.
        val format = DeviceUtils.instance::formatSize
        assertEquals("1000 bytes", format(1000))
        assertEquals("2 Kilobytes", format(2500))
        assertEquals("1.5 Megabytes", format(1_500_000))
        assertEquals("1.23 Gigabytes", format(1_234_567_890))
    }

    @Test
    fun countersSurviveTheModelOnlyWhileConnected() {
        totals(10_000_000, 1_000_000)
        val first = monitoringModel(State.CONNECTED)
        // The deltas over the baseline are 2,500,000 received and 400,000 sent. These show as 2.5
        // Megabytes and 400 Kilobytes.
        totals(12_500_000, 1_400_000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("2.5 Megabytes", first.downloadText.value)
        assertEquals("400 Kilobytes", first.uploadText.value)
        // The model stops while CONNECTED, so its baseline and start time are kept for the next
        // model.
        first.onStopKeepValues()

        // A new model counts on from the connection's baseline and start time.
        val second = monitoringModel(State.DISABLED)
        assertEquals("2.5 Megabytes", second.downloadText.value)
        assertEquals(first.chronoStart, second.chronoStart)
        second.onStopKeepValues()

        // Destroyed while not connected: the next model starts from zero.
        assertEquals("0 bytes", monitoringModel(State.DISABLED).downloadText.value)
    }

    @Test
    fun clearedModelStopsCounting() {
        // A private store lets the test clear the model directly, which runs its onCleared.
        val store = ViewModelStore()
        val model = ViewModelProvider(store, ViewModelProvider.AndroidViewModelFactory(app)).get(HomeViewModel::class.java)
        totals(10_000_000, 1_000_000)
        model.startTrafficMonitoring()
        store.clear()
        totals(12_500_000, 1_400_000)
        // Two seconds pass after clearing with higher totals, yet the text stays at its initial 0
        // bytes because no tick updates it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("0 bytes", model.downloadText.value)
    }
}
