/*
 * Fetches a factory live gateway session by POSTing a fixed JSON body over HttpURLConnection and
 * parsing the JSON reply. fetch passes fetchOnce, the token provider and the fallback credential
 * to executePabloAppProtectedRequest, which supplies the bearer credential. fetchOnce turns each
 * HTTP status into a parsed session or a typed exception.
 */
package cn.brilezo.showroom.services

import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HttpFactoryLiveSessionSource(
    private val endpointUrl: String,
    private val clientCredential: String?,
    private val accessTokenProvider: PabloAppAccessTokenProvider?,
) : FactoryLiveSessionSource {
    /**
     * The isUnauthorized predicate matches the exception that fetchOnce throws only on status 401.
     */
    override suspend fun fetch(): FactoryLiveGatewaySession = executePabloAppProtectedRequest(
        accessTokenProvider = accessTokenProvider,
        fallbackAccessToken = clientCredential,
        isUnauthorized = { it is PabloAppUnauthorizedException },
        request = ::fetchOnce,
    )

    /**
     * The blocking connect, write and read run on Dispatchers.IO so the calling coroutine's thread
     * is not blocked.
     */
    private suspend fun fetchOnce(activeCredential: String): FactoryLiveGatewaySession = withContext(Dispatchers.IO) {
        val connection = (URL(endpointUrl).openConnection() as HttpURLConnection)
        try {
            val payload = """{"schemaVersion":1}""".toByteArray(Charsets.UTF_8)
            connection.requestMethod = "POST"
            // Redirects are not followed, so a 3xx reply falls through to the else branch as a
            // FactoryLiveException carrying that code.
            connection.instanceFollowRedirects = false
            connection.useCaches = false
            connection.connectTimeout = CONNECT_TIMEOUT_MILLIS
            connection.readTimeout = READ_TIMEOUT_MILLIS
            connection.doOutput = true
            // The fixed length must equal the payload's byte count, and it has to be set before
            // the output stream is opened.
            connection.setFixedLengthStreamingMode(payload.size)
            connection.setRequestProperty("Authorization", "Bearer $activeCredential")
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            connection.setRequestProperty("Accept", "application/json")
            connection.setRequestProperty("Cache-Control", "no-store")
            connection.outputStream.use { it.write(payload) }

            // A 204 still goes to the JSON parser, a 500 becomes FactoryLiveException(500), and a
            // 403 with no error stream passes an empty string.
            when (val responseCode = connection.responseCode) {
                in 200..299 -> parseFactoryLiveSessionJson(
                    connection.inputStream.bufferedReader(Charsets.UTF_8).use { it.readLimitedResponse() },
                )

                401 -> throw PabloAppUnauthorizedException()
                403 -> throw factoryGatewayForbiddenException(
                    connection.errorStream?.bufferedReader(Charsets.UTF_8)?.use { it.readLimitedResponse() }.orEmpty(),
                )

                else -> throw FactoryLiveException(
                    statusCode = responseCode,
                    message = gatewayErrorMessage(responseCode),
                )
            }
        } catch (error: PabloAppUnauthorizedException) {
            // Known exceptions are rethrown unchanged so that the catch-all below wraps only other
            // failures, such as an IOException.
            throw error
        } catch (error: PabloAppSessionUnavailableException) {
            throw error
        } catch (error: PabloAppPermissionDeniedException) {
            throw error
        } catch (error: FactoryLiveException) {
            throw error
        } catch (error: Exception) {
            // A null statusCode marks a failure that has no HTTP status.
            throw FactoryLiveException(
                statusCode = null,
                message = "无法连接工厂直播服务，请检查网络后重试",
                cause = error,
            )
        } finally {
            // Runs on every path, whether the result was returned or an exception was thrown.
            connection.disconnect()
        }
    }

    private companion object {
        /**
         * Both timeouts are in milliseconds: 12 s to connect and 20 s per read.
         */
        const val CONNECT_TIMEOUT_MILLIS = 12_000
        const val READ_TIMEOUT_MILLIS = 20_000
        const val MAX_RESPONSE_CHARACTERS = 512 * 1024
    }
}
