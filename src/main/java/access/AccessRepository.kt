package access

import api.ApiClient
import api.ApiResult
import com.talsatra.vpnclient.data.appconfig.objects.DeviceData
import vpn.DeviceUtils

object AccessRepository {
    // The backend answers whether this device holds a valid subscription.
    suspend fun checkAccess(): ApiResult =
        ApiClient.call("access", DeviceData(DeviceUtils.instance.getOrCreateDeviceId()), Boolean::class.javaObjectType)
}
