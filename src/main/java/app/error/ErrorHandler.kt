package app.error

/**
 * Told by callback.ApiCallback what kind of failure a backend call ended in.
 */
interface ErrorHandler {
    fun onNoInternet()

    fun onServerError(message: String?)

    fun onConnectionError()

    fun onNetworkError()
}
