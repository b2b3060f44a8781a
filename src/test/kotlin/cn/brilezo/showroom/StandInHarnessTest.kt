package cn.brilezo.showroom

import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's https hosts reach the stand-in server under Robolectric: hosts file, trust store, Conscrypt. */
@RunWith(RobolectricTestRunner::class)
class StandInHarnessTest {
    @Test
    fun contentManifestAnswersOverHttps() {
        val request = Request.Builder()
            .url("https://static.showroom.example/pablo/app-content/2026-08-04-v1/manifest.json")
            .build()
        OkHttpClient().newCall(request).execute().use { assertEquals(200, it.code) }
    }
}
