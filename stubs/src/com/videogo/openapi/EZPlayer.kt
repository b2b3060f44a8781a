// Stand-in for the EZVIZ SDK's live player (com.videogo.openapi.EZPlayer): a device that plays
// nothing. startRealPlay asks the stand-in camera cloud (stubs/server.py, open.ezviz.example)
// whether the SDK's access token, the device channel and the verification code are good, and
// reports the answer through the handler the app set: MSG_REALPLAY_PLAY_SUCCESS, or
// MSG_REALPLAY_PLAY_FAIL with the SDK's error code in arg1 (an expired token gives a token-error
// code, so the app's session refresh runs).
package com.videogo.openapi

import android.graphics.SurfaceTexture
import android.os.Handler
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

class EZPlayer internal constructor(
    private val sdk: EZOpenSDK,
    private val deviceSerial: String,
    private val cameraNo: Int,
) {
    @Volatile private var handler: Handler? = null
    @Volatile private var verifyCode: String? = null
    @Volatile private var playing = false

    fun setHandler(handler: Handler?) {
        this.handler = handler
    }

    fun setPlayVerifyCode(verifyCode: String?) {
        this.verifyCode = verifyCode
    }

    fun setSurfaceEx(surface: SurfaceTexture?): Boolean = true

    fun openSound(): Boolean = true

    fun closeSound(): Boolean = true

    fun startRealPlay(): Boolean {
        playing = true
        val token = sdk.accessToken
        thread(name = "ezplayer-$deviceSerial-$cameraNo", isDaemon = true) {
            val code = runCatching { realPlayCode(token) }.getOrDefault(NETWORK_ERROR)
            val target = handler ?: return@thread
            if (!playing) return@thread
            if (code == 0) {
                target.obtainMessage(EZConstants.EZRealPlayConstants.MSG_REALPLAY_PLAY_SUCCESS).sendToTarget()
            } else {
                target.obtainMessage(EZConstants.EZRealPlayConstants.MSG_REALPLAY_PLAY_FAIL, code, 0).sendToTarget()
            }
        }
        return true
    }

    fun stopRealPlay(): Boolean {
        playing = false
        return true
    }

    internal fun release() {
        playing = false
        handler = null
    }

    private fun realPlayCode(token: String?): Int {
        val connection = URL(REAL_PLAY_URL).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Authorization", "Bearer ${token.orEmpty()}")
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            val code = verifyCode?.let { "\"" + it.replace("\"", "") + "\"" } ?: "null"
            connection.outputStream.use {
                it.write("""{"deviceSerial":"$deviceSerial","cameraNo":$cameraNo,"verifyCode":$code}""".toByteArray())
            }
            val body = (if (connection.responseCode < 400) connection.inputStream else connection.errorStream)
                .bufferedReader().use { it.readText() }
            return Regex("\"code\"\\s*:\\s*(\\d+)").find(body)?.groupValues?.get(1)?.toInt() ?: NETWORK_ERROR
        } finally {
            connection.disconnect()
        }
    }

    private companion object {
        const val REAL_PLAY_URL = "https://open.ezviz.example/standin/realplay"
        // A network failure, as the device reports it.
        const val NETWORK_ERROR = 400022
    }
}
