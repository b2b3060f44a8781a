package cn.brilezo.showroom.services

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PabloApkVerifierTest {
    @get:Rule val folder = TemporaryFolder()
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val offered = PabloAppUpdatePolicy.parseManifest(
        File("stubs/content/static.showroom-updates.example/pablo/android/update/release/latest.json").readText(),
    )

    @Test
    fun onlyThisAppsReleaseSignedLikeTheInstalledAppPasses() {
        // Gives the app the certificate that signs the served package, which the passing case
        // below relies on.
        StandIn.installAppCertificate(context)
        val served = File("target/stubs/releases/34/pablo-showroom-2.13.0.apk")
        // Passes when verify returns without throwing.
        PabloApkVerifier.verify(context, served, served.release())

        // One byte more than the real length, with the digest still right, so only the size check
        // differs.
        rejects("更新文件大小不符，请重新下载。", served, served.release().copy(sizeBytes = served.length() + 1))
        // A 64-character digest that differs from the file's, while the size stays correct.
        rejects("更新文件校验失败，请重新下载。", served, served.release().copy(sha256 = "0".repeat(64)))
        // Linked but never signed.
        rejects("更新文件无法识别，请重新下载。", link("unsigned"))
        // Signed with the usual key, but the manifest's package name is renamed.
        rejects("更新文件不是本应用的安装包，请重新下载。", sign(link("other-app", "--rename-manifest-package", "cn.brilezo.other")))
        // Signed with the usual key, but the version code is replaced with 35, which is not the
        // offered release's.
        rejects("更新文件版本不符，请重新下载。", sign(link("version-35", "--version-code", "35", "--replace-version")))
        rejects("更新文件签名不符，请重新下载。", sign(link("other-signer"), "other"))
    }

    /**
     * By default the release describes the file exactly, so the only mismatch is the one the
     * caller built in. The exact user-facing message is asserted, not just the exception type.
     */
    private fun rejects(message: String, apk: File, release: PabloAppRelease = apk.release()) {
        val thrown = assertThrows(AppUpdateException::class.java) { PabloApkVerifier.verify(context, apk, release) }
        assertEquals(message, thrown.message)
    }

    /** The offered release as the manifest would describe this file. */
    private fun File.release() = offered.copy(sizeBytes = length(), sha256 = sha256(this))

    /** The stand-in's update package, linked by aapt2 as stubs/start-server links it, with [options]. */
    private fun link(name: String, vararg options: String) = File(folder.root, "$name.apk").also {
        // Any extra options are appended after the fixed arguments, so they can rename the package
        // or replace the version code.
        run(
            "aapt2", "link", "-o", it.path, "-I", "/usr/share/android-framework-res/framework-res.apk",
            "--manifest", "stubs/update/AndroidManifest.xml", *options,
        )
    }

    /** [apk] signed by jarsigner with a stand-in key of stubs/start-server. */
    private fun sign(apk: File, signer: String = "update") = apk.also {
        // The keystore file and the key alias are both chosen by signer.
        run("jarsigner", "-keystore", "target/stubs/$signer-signer.p12", "-storepass", "changeit", it.path, signer)
    }

    private fun run(vararg command: String) {
        // Merging stderr into stdout lets one read capture all of the tool's messages. Reading to
        // the end before waitFor keeps a full pipe from stalling the process.
        val process = ProcessBuilder(*command).redirectErrorStream(true).start()
        val output = process.inputStream.bufferedReader().readText()
        // A nonzero exit fails the test with the tool's own output as the message.
        check(process.waitFor() == 0) { output }
    }
}
