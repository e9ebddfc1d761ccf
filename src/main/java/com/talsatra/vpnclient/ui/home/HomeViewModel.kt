/*
 * Drives the home screen's connection flow. It holds LiveData for the chosen server, its flag
 * icon, the VPN state, terms acceptance and the upload and download counters. It launches
 * repository calls in viewModelScope, and their results come back through inner ResultCallback
 * subclasses that write into that state. Starting a connection checks for an active subscription,
 * logs in with the stored username and password, and on a returned password hands the profile to
 * VpnController and starts the intent it builds. The traffic counters show TrafficStats totals
 * minus a baseline, and that baseline is kept in shared preferences across ON_DESTROY while
 * connected.
 */
package com.talsatra.vpnclient.ui.home

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.TrafficStats
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.viewModelScope
import api.ApiResult
import auth.AuthRepository
import app.ui.BaseActivity
import app.ui.ErrorViewModel
import app.billing.AppContainer
import callback.ResultCallback
import com.talsatra.vpnclient.VPNApplication
import com.talsatra.vpnclient.data.appconfig.objects.LastSettings
import com.talsatra.vpnclient.data.common.objects.ErrorResponse
import com.talsatra.vpnclient.data.credentials.objects.CredentialsResponse
import com.talsatra.vpnclient.ui.offers.OffersActivity
import com.performarkt.staysafevpn.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import org.strongswan.android.logic.VpnStateService
import repository.Repository
import vpn.DeviceUtils
import app.vpn.VpnController
import app.vpn.VpnServer

class HomeViewModel(application: Application) : ErrorViewModel(application), LifecycleObserver {
    private val tag = HomeViewModel::class.simpleName

    /**
     * Set by setActivity and used to start activities and read string resources; calls made
     * through it do nothing while it is null, so setActivity must run before those flows.
     */
    private var activity: Activity? = null

    /**
     * Set only by checkDownloadUploadValues and startVpn, so they hold the baseline or the
     * restored values that onStopKeepValues writes back to preferences.
     */
    private var lastRxBytes = 0L
    private var lastTxBytes = 0L

    val uploadText = MutableLiveData<String>().apply { value = "0 bytes" }
    val downloadText = MutableLiveData<String>().apply { value = "0 bytes" }

    private val prefsName = "app_config_settings"
    val currentHostState = MutableLiveData<String?>().apply { value = null }
    val hostIconState = MutableLiveData<Drawable?>().apply { value = null }
    val vpnState = MutableLiveData<VpnStateService.State>().apply { value = VpnStateService.State.DISABLED }
    val termsAcceptedState = MutableLiveData<Boolean>()

    /**
     * Written only by startTrafficMonitoring: true when trafficUpdater was scheduled, false when
     * the device reports no traffic stats.
     */
    var trafficMonitoringState = MutableLiveData<Boolean>().apply { value = false }
        private set

    private val updateIntervalMs = 1000L
    /**
     * Baselines subtracted from the device-wide TrafficStats totals; -1 here means the stats are
     * unsupported.
     */
    private var baseRxBytes = 0L
    private var baseTxBytes = 0L

    var isVpnStarting: Boolean = false
        private set
    /**
     * Holds the elapsedRealtime at session start, a value restored from preferences, or 0 after
     * startVpn; saveTrafficState asserts it is non-null when it saves real values.
     */
    var chronoStart: Long? = 0L
        private set

    private val handler = Handler(Looper.getMainLooper())

    /**
     * The controller is given the same vpnState LiveData that the UI observes.
     */
    private var vpnController: VpnController? = VpnController(vpnState)
    var selectedHost: VpnServer? = null

    /**
     * Rebuilt from the controller on each read; it is null while the controller is null.
     */
    private val prepareIntent: Intent?
        get() = vpnController?.createStartProfileIntent()

    // Passes the server and credentials on to the VPN controller.
    private fun connectVpn(server: VpnServer?, deviceId: String?, password: String) {
        vpnController?.saveProfile(server, deviceId, password)
    }

    /**
     * Reposts itself every updateIntervalMs on the main-looper handler, so it keeps repeating
     * until stopTrafficMonitoring clears the handler. Example: a base of 5,000,000 received bytes
     * and a current total of 5,250,000 makes downloadText show 250,000 bytes, formatted.
     */
    private val trafficUpdater = object : Runnable {
        override fun run() {
            val rx = TrafficStats.getTotalRxBytes() - baseRxBytes
            downloadText.value = DeviceUtils.instance.formatSize(rx)

            val tx = TrafficStats.getTotalTxBytes() - baseTxBytes
            uploadText.value = DeviceUtils.instance.formatSize(tx)

            handler.postDelayed(this, updateIntervalMs)
        }
    }

    // Returns the value known at call time; the callback fills it in later.
    fun fetchPremiumStatus(): Boolean {
        // The BooleanRef is a shared cell that storePremium writes into later; it starts false.
        val premium = Ref.BooleanRef()
        viewModelScope.launch {
            val res = Repository.fetchPremiumStatus()
            PremiumStatusCallback(this@HomeViewModel,res,premium)
        }
        return premium.element
    }

    val vpnService: VpnStateService?
        get() = vpnController?.getService()

    /**
     * With enablePremium set, the first server in VpnServer.getServers() is picked and shown at
     * once; otherwise the last saved settings are loaded asynchronously and applied by
     * LastSettingsCallback.
     */
    fun loadHostSettings(enablePremium: Boolean) {
        if(enablePremium){
            selectedHost = VpnServer.getServers()[0]
            selectedHost?.let { host ->
                currentHostState.value = host.name
                VPNApplication.instance?.resources?.let {
                    hostIconState.value = ResourcesCompat.getDrawable(it,host.flagResId,null)
                }
            }
        }
        else{
            viewModelScope.launch{
                val res = Repository.loadLastSettings()
                LastSettingsCallback(this@HomeViewModel,res)
            }
        }
    }

    fun setActivity(activity: Activity){
        this.activity = activity
    }

    fun reconnect(){
        viewModelScope.launch{
            // The null check runs inside the coroutine, so it sees selectedHost as it is when the
            // coroutine runs.
            if(selectedHost!=null){
                Repository.reconnect(selectedHost?.address)
            }
        }
    }

    fun refreshSubscription(){
        viewModelScope.launch{
            Repository.refreshSubscription()
        }
    }

    fun refreshServerList() {
        viewModelScope.launch {
            Repository.refreshServerList()
        }
    }

    /**
     * Baselines are set first, and the first display update comes after one interval, not at once.
     */
    fun startTrafficMonitoring() {
        checkDownloadUploadValues()

        // TrafficStats returns -1 when it is unsupported; if either baseline is -1, monitoring
        // stays off and a toast explains why.
        if (baseRxBytes != -1L && baseTxBytes != -1L) {
            trafficMonitoringState.value = true
            handler.postDelayed(trafficUpdater, updateIntervalMs)
        } else {
            trafficMonitoringState.value = false
            Toast.makeText(
                VPNApplication.instance,
                "Your device does not support traffic stat monitoring",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Also runs on ON_CREATE when this class observes a lifecycle. Saved counters of 0 (the
     * default, or the value after saveTrafficState(null, null)) start a fresh session from the
     * current totals and clock; nonzero saved values are restored as the baseline together with
     * the saved chrono.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun checkDownloadUploadValues(){
        val prefs = VPNApplication.instance?.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        val savedDownload = prefs?.getLong("download", 0)
        val savedUpload = prefs?.getLong("upload", 0)
        val chronoStartLocal = prefs?.getLong("chrono", 0)

        // getLong returns its default once prefs exist, so both values are null only when the
        // application instance is null.
        if (savedDownload == null && savedUpload == null) {
            baseRxBytes = TrafficStats.getTotalRxBytes()
            baseTxBytes = TrafficStats.getTotalTxBytes()
            chronoStart = SystemClock.elapsedRealtime()
            lastRxBytes = TrafficStats.getTotalRxBytes()
            lastTxBytes = TrafficStats.getTotalTxBytes()
        } else if (savedDownload != null && savedUpload != null) {
            if (savedDownload == 0L && savedUpload == 0L) {
                baseRxBytes = TrafficStats.getTotalRxBytes()
                baseTxBytes = TrafficStats.getTotalTxBytes()
                chronoStart = SystemClock.elapsedRealtime()
                lastRxBytes = TrafficStats.getTotalRxBytes()
                lastTxBytes = TrafficStats.getTotalTxBytes()
            } else {
                // Restoring the saved baseline lets the counters continue. Example: a saved
                // 5,000,000 and a current total of 5,300,000 make the display show 300,000 bytes.
                baseRxBytes = savedDownload
                baseTxBytes = savedUpload
                chronoStart = chronoStartLocal
                lastRxBytes = savedDownload
                lastTxBytes = savedUpload
            }
        }

    }

    /**
     * Clears the in-memory counters and the saved ones so a new session begins; subscribed users
     * go on to log in, and others are sent to OffersActivity.
     */
    fun startVpn(){
        isVpnStarting = true
        baseRxBytes = 0L
        baseTxBytes = 0L
        lastRxBytes = 0L
        lastTxBytes = 0L
        chronoStart = 0L
        saveTrafficState(null, null)

        val subscribed = AppContainer.subscriptionBilling.hasActiveSubscription()
        Log.i(tag, "startVPN: $subscribed")
        if (subscribed) {
            viewModelScope.launch {
                // A missing username or password shows an error toast and skips login.
                if (AppContainer.subscriptionBilling.activeSubscription?.username.isNullOrEmpty() || AppContainer.subscriptionBilling.activeSubscription?.password.isNullOrEmpty()) {
                    val errorMessage =
                        activity?.resources?.getString(R.string.error_missing_subscription_data)
                    Toast.makeText(VPNApplication.instance, errorMessage, Toast.LENGTH_SHORT)
                        .show()
                } else {
                    // The login result is handled by StartVpnCallback, which connects only when a
                    // password comes back.
                    val res = AuthRepository.login(
                        "com.example.shieldapp",
                        AppContainer.subscriptionBilling.activeSubscription?.username,
                        AppContainer.subscriptionBilling.activeSubscription?.password,
                        DeviceUtils.instance.getOrCreateDeviceId(),
                        selectedHost?.address, null
                    )
                    StartVpnCallback(this@HomeViewModel, res)
                }
            }
        } else {
            activity?.startActivity(Intent(VPNApplication.instance, OffersActivity::class.java))
        }
    }

    fun stopTrafficMonitoring() {
        // A null token removes every pending callback and message on this handler, which includes
        // trafficUpdater.
        handler.removeCallbacksAndMessages(null)
        downloadText.value = "0 bytes"
        uploadText.value = "0 bytes"
    }

    override fun onCleared() {
        // Stops the repeating updater before clearing, so the main-looper handler no longer posts
        // into this view model.
        stopTrafficMonitoring()
        super.onCleared()
    }

    fun disconnectVpn() {
        // Zeroes the saved counters before disconnecting, so the next ON_CREATE starts fresh
        // baselines.
        saveTrafficState(null, null)
        vpnService?.disconnect()
    }

    /**
     * Both values non-null saves them with chronoStart, and both null stores zeros, which
     * checkDownloadUploadValues treats as no saved session. With exactly one null, nothing is
     * written, but apply still runs; apply writes asynchronously.
     */
    private fun saveTrafficState(download: Long?, upload: Long?) {
        val prefs = VPNApplication.instance?.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        val editor = prefs?.edit()
        if (download != null && upload != null) {
            editor?.putLong("download", download)
            editor?.putLong("upload", upload)
            editor?.putLong("chrono", chronoStart!!)
        } else if (upload == null && download == null){
            editor?.putLong("download", 0)
            editor?.putLong("upload", 0)
            editor?.putLong("chrono", 0)
        }
        editor?.apply()
    }

    fun resetVpnController(){
        vpnController?.unbind()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun getTermsState(){
        viewModelScope.launch{
            val res = Repository.fetchTermsAccepted()
            TermsStateCallback(this@HomeViewModel,res)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onStopKeepValues(){
        // Counters are kept only while CONNECTED at ON_DESTROY; in any other state the saved
        // values are cleared.
        if (vpnState.value == VpnStateService.State.CONNECTED) {
            saveTrafficState(lastRxBytes, lastTxBytes)
        } else {
            saveTrafficState(null, null)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun skipTutorialState() {
        viewModelScope.launch {
            Repository.skipTutorial()
        }
    }

    fun setAutoConnect(autoconnect: Boolean) {
        vpnController?.setActive(autoconnect)
    }

    companion object {
        /**
         * Lives in the companion, so it is shared by every instance; the callbacks set it false on
         * their failure paths, and nothing in this class sets it true.
         */
        val loadingState = MutableLiveData<Boolean>().apply { value = false }
    }

    inner class LastSettingsCallback(
        model: HomeViewModel,
        result: ApiResult,
    ) : ResultCallback(model, result) {
        override fun onSuccess(param: Any?) {
            // The success payload is cast to LastSettings, so any other type throws here.
            applyLastSettings(param as LastSettings?)
        }
        protected fun applyLastSettings(settings: LastSettings?) {
            selectedHost = settings?.lastVpnHost
            // With no saved settings it falls back to the first server, matching the premium
            // branch of loadHostSettings.
            if(settings == null){
                selectedHost = VpnServer.getServers()[0]
                selectedHost?.let { host ->
                    currentHostState.value = host.name
                    VPNApplication.instance?.resources?.let {
                        hostIconState.value = ResourcesCompat.getDrawable(it, host.flagResId, null)
                    }
                }
            }
            else{
                // Name and icon come from the saved host; a null saved host sets the name to null
                // and leaves the icon as it was.
                currentHostState.value = settings.lastVpnHost?.name
                VPNApplication.instance?.resources?.let {
                    selectedHost?.let { host ->
                        hostIconState.value = ResourcesCompat.getDrawable(it,host.flagResId,null)
                    }
                }
            }
        }
    }

    inner class PremiumStatusCallback(
        model: HomeViewModel,
        result: ApiResult,
        private val premium: Ref.BooleanRef,
    ) : ResultCallback(model, result) {
        override fun onSuccess(param: Any?) {
            storePremium(param as Boolean?)
        }
        protected fun storePremium(isPremium: Boolean?) {
            // A null result is stored as false.
            if(isPremium!=null){
                premium.element = isPremium
            }
            else{
                premium.element = false
            }
        }
    }

    inner class TermsStateCallback(
        model: HomeViewModel,
        result: ApiResult,
    ) : ResultCallback(model, result) {
        override fun onSuccess(param: Any?) {
            applyTermsState(param as Boolean?)
        }
        protected fun applyTermsState(accepted: Boolean?) {
            // A null result is treated as not accepted.
            if(accepted!=null){
                termsAcceptedState.value = accepted
            }
            else{
                termsAcceptedState.value = false
            }
        }
    }

    inner class StartVpnCallback(
        model: HomeViewModel,
        result: ApiResult,
    ) : ResultCallback(model, result) {
        override fun onSuccess(param: Any?) {
            handleCredentials(param as CredentialsResponse?)
        }

        override fun onError(response: ErrorResponse) {
            super.onError(response)
            // After the base handling, a message containing "expir" opens OffersActivity;
            // loadingState is cleared in every case.
            if (response?.response_msg != null && !response?.response_msg.isNullOrEmpty() && response?.response_msg?.contains(
                    "expir"
                ) == true
            ) {
                Intent(VPNApplication.instance, OffersActivity::class.java).also {
                    activity?.startActivity(it)
                }
            }
            loadingState.value = false
        }

        /**
         * Three cases. With no password and no message, an empty-response toast is shown. With a
         * password, the profile is saved, setLocked(true) is called and the prepare intent is
         * started. With no password but a message, OffersActivity opens when the message contains
         * "expir", and the message is toasted. The error flag keeps the first case from also
         * entering the third.
         */
        protected fun handleCredentials(response: CredentialsResponse?) {
            var error = false
            val password = response?.password
            if (password.isNullOrEmpty() && response?.response_msg.isNullOrEmpty()) {
                Toast.makeText(
                    VPNApplication.instance,
                    activity?.resources?.getString(R.string.error_empty_response),
                    Toast.LENGTH_SHORT
                ).show()
                loadingState.value = false
                error = true
            }
            if (!password.isNullOrEmpty() && !error) {
                // The device ID sent here is the same one passed to login in startVpn.
                connectVpn(selectedHost, DeviceUtils.instance.getOrCreateDeviceId(), password)
                BaseActivity.setLocked(true)
                activity?.startActivity(prepareIntent)
            }
            if (password.isNullOrEmpty() && !error) {
                if (response?.response_msg != null && !response?.response_msg.isNullOrEmpty() && response?.response_msg?.contains(
                        "expir"
                    ) == true
                ) {
                    Intent(VPNApplication.instance, OffersActivity::class.java).also {
                        activity?.startActivity(it)
                    }
                }
                if (!response?.response_msg.isNullOrEmpty()) {
                    Toast.makeText(
                        VPNApplication.instance,
                        response?.response_msg,
                        Toast.LENGTH_SHORT
                    ).show()
                }
                loadingState.value = false
            }
        }
    }
}
