package callback

import android.os.Handler
import android.os.Looper
import api.ApiResult
import app.error.ErrorHandler
import com.talsatra.vpnclient.data.common.objects.ErrorResponse

/**
 * Constructing one hands the result on: a success to onSuccess, a failure to onError, whose
 * default tells the ErrorHandler.
 */
abstract class ApiCallback(private val handler: ErrorHandler, private val result: ApiResult) {
    init {
        // A subclass assigns its own properties after this constructor returns, so the result is
        // handed on from the main looper once construction is complete.
        Handler(Looper.getMainLooper()).post {
            when (result) {
                is ApiResult.Success -> onSuccess(result.data)
                is ApiResult.Failure -> onError(result.response)
            }
        }
    }

    abstract fun onSuccess(data: Any?)

    open fun onError(response: ErrorResponse) {
        when ((result as ApiResult.Failure).kind) {
            ApiResult.Kind.NO_INTERNET -> handler.onNoInternet()
            ApiResult.Kind.SERVER -> handler.onServerError(response.response_msg)
            ApiResult.Kind.CONNECTION -> handler.onConnectionError()
            ApiResult.Kind.NETWORK -> handler.onNetworkError()
        }
    }
}
