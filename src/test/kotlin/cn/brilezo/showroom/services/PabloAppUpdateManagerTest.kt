package cn.brilezo.showroom.services

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import okhttp3.OkHttpClient
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PabloAppUpdateManagerTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun certificate() = StandIn.installAppCertificate(context)

    @Test
    fun findsTheNewReleaseDownloadsVerifiesAndHandsItToTheInstaller() {
        val manager = PabloAppUpdateManager(context)
        manager.check()
        val offered = manager.await(PabloUpdatePhase.AVAILABLE)
        assertEquals(34L, offered.release!!.versionCode)
        assertEquals("修复部分机型视频播放黑屏的问题", offered.release!!.releaseNotes.last())
        assertTrue(offered.promptVisible)

        manager.download()
        // On success the state's message field carries the verification notice.
        assertEquals("安装包已通过完整性与签名校验", manager.await(PabloUpdatePhase.READY_TO_INSTALL).errorMessage)
        // Lets the app request package installs and gives the device an installer for content
        // URIs.
        installerAllowed(context)
        // The installer intent carries a content URI for the downloaded file, whose name includes
        // the version code.
        assertEquals(PabloInstallLaunch.Started, manager.requestInstall(context))
        val launched = shadowOf(context).nextStartedActivity
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, launched.action)
        assertEquals("content://cn.brilezo.showroom.files/app_updates/pablo-showroom-34.apk", launched.data.toString())
    }

    @Test
    fun aDownloadOfTheWrongSizeOrDigestFailsAndRetryFetchesItAgain() {
        var attempts = 0
        // The first download loses its last byte, the second has its first byte changed.
        val http = OkHttpClient.Builder().addInterceptor { chain ->
            val response = chain.proceed(chain.request())
            // Non-APK requests pass unchanged, and because of the short-circuit, attempts counts
            // only APK downloads. The third APK download and any after it pass unchanged.
            if (!chain.request().url.encodedPath.endsWith(".apk") || ++attempts > 2) return@addInterceptor response
            // The body can be read only once, so the response is rebuilt around the altered bytes.
            val bytes = response.body!!.bytes()
            // The first download is one byte short, so the size fails. The second keeps its size
            // but changes byte 0, so only the digest fails.
            val altered = if (attempts == 1) bytes.copyOf(bytes.size - 1) else bytes.also { it[0] = (it[0] + 1).toByte() }
            response.newBuilder().body(altered.toResponseBody()).build()
        }.build()
        // The manifest URL and the intercepting HTTP client are given to the manager's update
        // client.
        val manager = PabloAppUpdateManager(context, client = PabloAppUpdateClient(MANIFEST, http))
        manager.check()
        manager.await(PabloUpdatePhase.AVAILABLE)
        manager.download()
        assertEquals("更新文件大小不符，请重新下载。", manager.await(PabloUpdatePhase.FAILED).errorMessage)
        manager.retry()
        assertEquals("更新文件校验失败，请重新下载。", manager.await(PabloUpdatePhase.FAILED).errorMessage)
        manager.retry()
        manager.await(PabloUpdatePhase.READY_TO_INSTALL)
    }

    @Test
    fun anOptionalReleaseCanBeDeferredARequiredOneCannot() {
        val current = PabloAppUpdateManager(context)
        current.check()
        current.await(PabloUpdatePhase.AVAILABLE)
        // Dismissing an optional release defers its prompt.
        current.dismissPrompt()
        // A later automatic check stays quiet inside the deferral; one the user asks for shows it.
        current.check()
        // An automatic check still finds the release but keeps the prompt hidden.
        assertFalse(current.await(PabloUpdatePhase.AVAILABLE).promptVisible)
        current.check(userInitiated = true)
        assertTrue(current.await(PabloUpdatePhase.AVAILABLE).promptVisible)

        // Version 29 is below the manifest's minSupportedVersionCode 30.
        val outdated = PabloAppUpdateManager(context, currentVersionCode = 29L)
        outdated.check()
        outdated.await(PabloUpdatePhase.AVAILABLE)
        outdated.dismissPrompt()
        // A release this version must take cannot be dismissed: the prompt stays visible.
        assertTrue(outdated.state.value.promptVisible)
    }

    /**
     * Fails after 10 seconds, with the last state in the message. The short sleep lets work on
     * other threads progress between looper runs.
     */
    private fun PabloAppUpdateManager.await(phase: PabloUpdatePhase): PabloAppUpdateState {
        val deadline = System.currentTimeMillis() + 10_000
        // The manager's jobs run on the main looper, which Robolectric runs only when asked.
        do {
            shadowOf(Looper.getMainLooper()).idle()
            val current = state.value
            if (current.phase == phase) return current
            check(System.currentTimeMillis() < deadline) { "Still $current" }
            Thread.sleep(10)
        } while (true)
    }

    private companion object {
        /**
         * The same trusted manifest URL that the policy test accepts.
         */
        const val MANIFEST = "https://static.showroom-updates.example/pablo/android/update/release/latest.json"
    }
}

/** The device's package installer, with the app allowed to use it. */
internal fun installerAllowed(context: Context) {
    // Allows the app to request package installs.
    shadowOf(context.packageManager).setCanRequestPackageInstalls(true)
    addDeviceActivity(context, ComponentName("com.android.packageinstaller", "InstallStart"), Intent.ACTION_INSTALL_PACKAGE, "content")
}

/** An activity of the device that handles [action] for data of [scheme]. */
internal fun addDeviceActivity(context: Context, activity: ComponentName, action: String, scheme: String) {
    // Registers the activity and gives it an intent filter. The filter has CATEGORY_DEFAULT
    // because startActivity resolves implicit intents only to activities whose filters include
    // that category.
    shadowOf(context.packageManager).apply {
        addActivityIfNotPresent(activity)
        addIntentFilterForActivity(activity, IntentFilter(action).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme(scheme)
        })
    }
}
