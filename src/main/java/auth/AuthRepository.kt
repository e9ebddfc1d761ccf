package auth

import api.ApiClient
import api.ApiResult
import com.talsatra.vpnclient.data.credentials.objects.CredentialsResponse

object AuthRepository {
    // Logs the subscription in for this device and host; the answer holds the VPN password or a
    // message.
    suspend fun login(
        packageName: String,
        username: String?,
        password: String?,
        deviceId: String,
        host: String?,
        extra: String?
    ): ApiResult = ApiClient.call(
        "login",
        mapOf(
            "package" to packageName,
            "username" to username,
            "password" to password,
            "device_id" to deviceId,
            "host" to host,
            "extra" to extra
        ),
        CredentialsResponse::class.java
    )
}
