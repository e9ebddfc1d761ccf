/*
 * Runs one backend request per call on the IO dispatcher and returns an ApiResult instead of
 * throwing for parse and I/O failures. The URL is the api_base_url string resource followed by the
 * path. A non-null body makes the request a JSON POST; otherwise HttpURLConnection's default GET
 * is sent. A 2xx answer is parsed with Gson into the caller's type, any other status is read from
 * the error stream as an ErrorResponse, and each caught exception maps to a failure kind.
 */
package api

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.performarkt.staysafevpn.R
import com.talsatra.vpnclient.VPNApplication
import com.talsatra.vpnclient.data.common.objects.ErrorResponse
import java.io.IOException
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Calls the backend at the api_base_url setting: GET without a body, else POST of the body as JSON;
 * the answer is parsed into the given type.
 */
object ApiClient {
    private val gson = Gson()

    suspend fun call(path: String, body: Any?, type: Class<*>): ApiResult = withContext(Dispatchers.IO) {
        try {
            val baseUrl = VPNApplication.getAppContext().getString(R.string.api_base_url)
            val connection = URL(baseUrl + path).openConnection() as HttpURLConnection
            try {
                if (body != null) {
                    connection.requestMethod = "POST"
                    connection.doOutput = true
                    connection.setRequestProperty("Content-Type", "application/json")
                    // use closes the output stream once the JSON is written; toByteArray encodes
                    // the text as UTF-8.
                    connection.outputStream.use { it.write(gson.toJson(body).toByteArray()) }
                }
                // Reading responseCode sends the request and waits for the status; 200 to 299
                // count as success, so 201 is parsed as data while 404 takes the error branch.
                if (connection.responseCode in 200..299) {
                    ApiResult.Success(gson.fromJson(connection.inputStream.reader().use { it.readText() }, type))
                } else {
                    // An error body without JSON still counts as a server error, with no message.
                    val text = connection.errorStream?.reader()?.use { it.readText() }
                    ApiResult.Failure(ApiResult.Kind.SERVER, gson.fromJson(text, ErrorResponse::class.java) ?: ErrorResponse(null, null))
                }
            } finally {
                connection.disconnect()
            }
        } catch (e: JsonParseException) {
            ApiResult.Failure(ApiResult.Kind.SERVER, ErrorResponse(null, null))
        } catch (e: UnknownHostException) {
            ApiResult.Failure(ApiResult.Kind.NO_INTERNET, ErrorResponse(e.message, null))
        } catch (e: ConnectException) {
            ApiResult.Failure(ApiResult.Kind.CONNECTION, ErrorResponse(e.message, null))
        } catch (e: SocketTimeoutException) {
            ApiResult.Failure(ApiResult.Kind.CONNECTION, ErrorResponse(e.message, null))
        } catch (e: IOException) {
            // UnknownHostException, ConnectException and SocketTimeoutException all extend
            // IOException, so they must stay above this catch or they would be reported as
            // NETWORK.
            ApiResult.Failure(ApiResult.Kind.NETWORK, ErrorResponse(e.message, null))
        }
    }
}
