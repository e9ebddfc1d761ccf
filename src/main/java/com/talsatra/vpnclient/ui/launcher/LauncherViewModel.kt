/*
 * Drives the launch decision from billing state: startMonitoring registers this model and starts
 * billing, a connected result fetches the server list, a stored list triggers an access check, and
 * the access answer sets status to SKIP or SHOW. A disconnect, a failed fetch or a missing list
 * sets fallback to true instead. Only the access result moves status off UNKNOWN, and the chain
 * starts only while status is still UNKNOWN.
 */
package com.talsatra.vpnclient.ui.launcher

import access.AccessRepository
import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.viewModelScope
import api.ApiResult
import app.ui.ErrorViewModel
import app.billing.AppContainer
import app.billing.SubscriptionBilling
import callback.ApiCallback
import com.talsatra.vpnclient.data.common.objects.ErrorResponse
import com.talsatra.vpnclient.data.credentials.objects.ServerListResponse
import com.talsatra.vpnclient.data.credentials.objects.ServerNode
import com.performarkt.staysafevpn.R
import kotlinx.coroutines.launch
import app.vpn.VpnServer
import serverlist.ServerRepository
import vpn.DeviceUtils

class LauncherViewModel(application: Application) : ErrorViewModel(application), LifecycleObserver, SubscriptionBilling.ConnectionStateListener {

    /**
     * UNKNOWN means no access answer has arrived yet; only AccessCallback sets SHOW or SKIP.
     */
    enum class LaunchState {
        UNKNOWN,
        SHOW,
        SKIP
    }

    val status = MutableLiveData<LaunchState>().apply { value = LaunchState.UNKNOWN }

    val fallback = MutableLiveData<Boolean>().apply { value = false }

    /**
     * Only a false flag is acted on; true leaves both values unchanged.
     */
    override fun onPurchasesCommitted(isConnected: Boolean) {
        if (!isConnected) fallback.setValue(true)
    }

    override fun onConnectionStateChanged(isConnected: Boolean) {
        // Once an access result is stored, later connection changes are ignored, so a reconnect
        // does not fetch servers again.
        if (status.value != LaunchState.UNKNOWN) return

        if (isConnected) loadServers()
        else fallback.setValue(true)
    }

    private fun loadServers() {
        viewModelScope.launch {
            val result = ServerRepository.fetchServers()
            // The callback is built from the fetch result and is not kept; its overrides below
            // handle the outcome.
            ServerListCallback(this@LauncherViewModel, result)
        }
    }

    private fun checkAccess() {
        viewModelScope.launch {
            val result = AccessRepository.checkAccess()
            AccessCallback(this@LauncherViewModel, result)
        }
    }

    /**
     * The listener is added before the connection starts, so onConnectionStateChanged can receive the
     * result of this attempt.
     */
    fun startMonitoring(context: Context) {
        AppContainer.subscriptionBilling.setConnectionStateListener(this)
        AppContainer.subscriptionBilling.initialize(context)
    }

    private class ServerListCallback(
        private val model: LauncherViewModel,
        result: ApiResult
    ) : ApiCallback(model, result) {

        override fun onError(response: ErrorResponse) {
            super.onError(response)
            model.fallback.setValue(true)
        }

        override fun onSuccess(data: Any?) {
            handleServers(data as ServerListResponse?)
        }

        /**
         * A null response stores nothing and raises fallback; an empty list is still stored and
         * still leads to an access check.
         */
        private fun handleServers(response: ServerListResponse?) {
            val list = mutableListOf<VpnServer>()

            response?.let { data ->
                for (node: ServerNode in data.data) {
                    // A resource id of 0 is treated as no match, so that node gets the launcher
                    // icon instead.
                    var icon = DeviceUtils.instance.getIconResourceId(node.icon)
                    if (icon == 0) icon = R.mipmap.ic_launcher
                    list += VpnServer(node.dominio, node.nome, icon)
                }

                VpnServer.setServers(list)

                // re-check access once the server list is stored
                model.checkAccess()
            }

            if (response == null) model.fallback.setValue(true)
        }
    }

    /**
     * Only onSuccess is overridden here, so on a failed check this class sets neither status nor
     * fallback.
     */
    private class AccessCallback(
        private val model: LauncherViewModel,
        result: ApiResult
    ) : ApiCallback(model, result) {

        override fun onSuccess(data: Any?) {
            handleResult(data as Boolean?)
        }

        private fun handleResult(result: Boolean?) {
            // Only an explicit true skips; false or a null payload both give SHOW.
            val hasAccess = result == true
            model.status.setValue(if (hasAccess) LaunchState.SKIP else LaunchState.SHOW)
        }
    }
}
