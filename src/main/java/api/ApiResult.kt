package api

import com.talsatra.vpnclient.data.common.objects.ErrorResponse

/**
 * The outcome of a repository call: the parsed body, or the kind of failure with the server's
 * ErrorResponse.
 */
sealed class ApiResult {
    class Success(val data: Any?) : ApiResult()

    class Failure(val kind: Kind, val response: ErrorResponse) : ApiResult()

    enum class Kind { NO_INTERNET, SERVER, CONNECTION, NETWORK }
}
