/*
 * Asks ApiClient for the "servers" call with no parameters, typed as ServerListResponse.
 */
package serverlist

import api.ApiClient
import api.ApiResult
import com.talsatra.vpnclient.data.credentials.objects.ServerListResponse

object ServerRepository {
    suspend fun fetchServers(): ApiResult = ApiClient.call("servers", null, ServerListResponse::class.java)
}
