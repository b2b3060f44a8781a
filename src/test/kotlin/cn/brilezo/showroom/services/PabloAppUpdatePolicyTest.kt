/*
 * Checks two update policy rules. A manifest's required flag makes a release required even for
 * version 33, which is at or above the manifest's minimum. The manifest URL must be HTTPS on the
 * trusted host with no query, and an APK link on another host makes the whole manifest fail to
 * parse.
 */
package cn.brilezo.showroom.services

import java.io.File
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class PabloAppUpdatePolicyTest {
    private val url = "https://static.showroom-updates.example/pablo/android/update/release/latest.json"
    private val manifest = File("stubs/content/static.showroom-updates.example/pablo/android/update/release/latest.json").readText()

    @Test
    fun aReleaseFlaggedRequiredIsRequiredEvenForASupportedVersion() {
        // The flag is flipped by text replacement, which depends on the stub file's exact spacing.
        val release = PabloAppUpdatePolicy.parseManifest(manifest.replace("\"required\": false", "\"required\": true"))
        assertTrue(release.isRequiredFor(33L))
    }

    @Test
    fun updatesComeOnlyOverHttpsFromTheTrustedHost() {
        PabloAppUpdatePolicy.requireTrustedManifestUrl(url)
        // Three variants: a different host, plain http, and an added query string.
        listOf(url.replace("showroom-updates", "updates"), url.replace("https:", "http:"), "$url?x=1").forEach {
            assertThrows(IllegalArgumentException::class.java) { PabloAppUpdatePolicy.requireTrustedManifestUrl(it) }
        }
        // An APK on another host makes the whole manifest unusable.
        assertThrows(AppUpdateException::class.java) {
            // Moves only the release download to another host and leaves the manifest URL itself
            // untouched.
            PabloAppUpdatePolicy.parseManifest(manifest.replace("static.showroom-updates.example/pablo/android/releases", "cdn.example/pablo/android/releases"))
        }
    }
}
