package cn.brilezo.showroom.services

import android.content.Context
import android.content.pm.Signature
import android.content.pm.SigningInfo
import com.google.gson.JsonParser
import java.io.File
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Shadows.shadowOf

/** The stand-in server's test hooks (stubs/server.py). */
internal object StandIn {
    private val client = OkHttpClient()

    fun hook(method: String, path: String): String = client.newCall(
        Request.Builder()
            .url("https://auth.showroom.example/_standin/$path")
            .method(method, if (method == "POST") ByteArray(0).toRequestBody() else null)
            .build(),
    ).execute().use { it.body!!.string() }

    /** The last SMS code the stand-in sent to [mobile]. */
    fun smsCode(mobile: String): String =
        JsonParser.parseString(hook("GET", "sms?mobile=$mobile")).asJsonObject["code"].asString

    fun signIn(auth: PabloAppAuthClient, mobile: String): PabloAppSession {
        auth.sendCode(mobile)
        return auth.login(mobile, smsCode(mobile))
    }

    /**
     * Gives the installed app, as a device's installed app has one, the certificate of the key that
     * signs the stand-in's update download (made by stubs/start-server).
     */
    fun installAppCertificate(context: Context) {
        val certificate = Signature(File("target/stubs/update-signer.crt").readBytes())
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).signingInfo =
            SigningInfo().also { shadowOf(it).setSignatures(arrayOf(certificate)) }
    }
}
