package repository

import android.content.Context
import android.content.SharedPreferences
import api.ApiClient
import api.ApiResult
import app.billing.AppContainer
import app.vpn.VpnServer
import com.performarkt.staysafevpn.R
import com.talsatra.vpnclient.VPNApplication
import com.talsatra.vpnclient.data.appconfig.objects.LastSettings
import com.talsatra.vpnclient.data.credentials.objects.ServerListResponse
import serverlist.ServerRepository
import vpn.DeviceUtils

/**
 * Settings kept in "app_config_settings" and the backend calls about the subscription and the
 * server list.
 */
object Repository {
    private val prefs: SharedPreferences
        get() = VPNApplication.getAppContext().getSharedPreferences("app_config_settings", Context.MODE_PRIVATE)

    // Without an active subscription there is nothing to ask the backend.
    suspend fun fetchPremiumStatus(): ApiResult {
        val subscription = AppContainer.subscriptionBilling.activeSubscription ?: return ApiResult.Success(false)
        return ApiClient.call(
            "subscription",
            mapOf(
                "username" to subscription.username,
                "password" to subscription.password,
                "device_id" to DeviceUtils.instance.getOrCreateDeviceId()
            ),
            Boolean::class.javaObjectType
        )
    }

    // The backend binds this device to its current subscription when it reports it.
    suspend fun refreshSubscription(): ApiResult = fetchPremiumStatus()

    // The stored host is looked up among the current servers; none matching gives null data.
    suspend fun loadLastSettings(): ApiResult {
        val address = prefs.getString("last_host", null)
        val host = VpnServer.getServers().firstOrNull { it.address == address }
        return ApiResult.Success(host?.let { LastSettings(it) })
    }

    suspend fun reconnect(address: String?): ApiResult {
        prefs.edit().putString("last_host", address).apply()
        return ApiResult.Success(address)
    }

    suspend fun refreshServerList(): ApiResult {
        val result = ServerRepository.fetchServers()
        val response = (result as? ApiResult.Success)?.data as ServerListResponse?
        if (response != null) {
            VpnServer.setServers(response.data.map { node ->
                val icon = DeviceUtils.instance.getIconResourceId(node.icon)
                VpnServer(node.dominio, node.nome, if (icon == 0) R.mipmap.ic_launcher else icon)
            })
        }
        return result
    }

    suspend fun fetchTermsAccepted(): ApiResult = ApiResult.Success(prefs.getBoolean("terms_accepted", false))

    suspend fun skipTutorial(): ApiResult {
        prefs.edit().putBoolean("tutorial_seen", true).apply()
        return ApiResult.Success(true)
    }
}
