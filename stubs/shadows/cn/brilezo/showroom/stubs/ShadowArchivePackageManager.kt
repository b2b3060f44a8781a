// Stand-in for the device's package manager reading an archive's signing certificates
// (getPackageArchiveInfo with GET_SIGNING_CERTIFICATES or GET_SIGNATURES), which Robolectric 4.18.1
// answers with null. A Robolectric shadow registered for the start and the tests
// (src/test/resources/robolectric.properties); the app's call stays as on a device.
package cn.brilezo.showroom.stubs

import android.app.ApplicationPackageManager
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.content.pm.SigningInfo
import java.io.File
import java.io.IOException
import java.util.jar.JarFile
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowApplicationPackageManager

/**
 * Robolectric's package manager, whose archive info also carries the archive's signers when they
 * are asked for, read from the file's v1 (JAR) signature as java.util.jar verifies it. An unsigned,
 * partly signed or altered archive gives null, as a device rejects it.
 */
@Implements(value = ApplicationPackageManager::class, isInAndroidSdk = false)
class ShadowArchivePackageManager : ShadowApplicationPackageManager() {
    @Implementation
    override fun getPackageArchiveInfo(packageArchivePath: String, flags: Int): PackageInfo? {
        val signerFlags = flags and (PackageManager.GET_SIGNATURES or PackageManager.GET_SIGNING_CERTIFICATES)
        // Robolectric reads the package name and version code as long as no signers are asked for.
        val info = super.getPackageArchiveInfo(packageArchivePath, flags and signerFlags.inv()) ?: return null
        if (signerFlags == 0) return info
        val signers = jarSigners(File(packageArchivePath)) ?: return null
        @Suppress("DEPRECATION")
        if (flags and PackageManager.GET_SIGNATURES != 0) info.signatures = signers.toTypedArray()
        if (flags and PackageManager.GET_SIGNING_CERTIFICATES != 0) {
            // Robolectric's SigningInfo answers from its shadow's signers.
            info.signingInfo = SigningInfo().also { shadowOf(it).setSignatures(signers.toTypedArray()) }
        }
        return info
    }
}

/** The certificates that sign every entry alike, or null if an entry is unsigned or fails its digest. */
private fun jarSigners(file: File): List<Signature>? = try {
    JarFile(file, true).use { jar ->
        jar.entries().toList().filter { !it.isDirectory && !it.name.startsWith("META-INF/") }.map { entry ->
            // An entry's signers are known once it is read to its end, which checks its digest.
            jar.getInputStream(entry).use { it.readAllBytes() }
            entry.codeSigners?.map { Signature(it.signerCertPath.certificates.first().encoded) }?.toSet()
        }.distinct().singleOrNull()?.toList()
    }
} catch (e: SecurityException) {
    null
} catch (e: IOException) {
    null
}
