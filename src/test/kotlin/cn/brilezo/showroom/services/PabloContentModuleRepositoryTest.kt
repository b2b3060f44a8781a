package cn.brilezo.showroom.services

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PabloContentModuleRepositoryTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val auth = PabloAppAuthClient()
    /**
     * Every request for this content release has this path prefix, so the request log is filtered
     * by it.
     */
    private val base = "/pablo/app-content/2026-08-04-v1"

    @Test
    fun fetchesAModuleServesTheCachedCopyAndRechecksItAgainstAFreshManifest() {
        val principal = PabloAppSessionPrincipal(1, 1, 1)
        // There is no token coordinator, so this is a public module, and the identity decode
        // returns what the repository read.
        val brand = PabloContentModuleRepository(context, null, principal).load("brand", decode = { it })
        // Snapshots the request log so later requests can be told apart.
        val before = requests()

        // A new instance with the same principal must serve the copy that the first instance
        // cached.
        val restarted = PabloContentModuleRepository(context, null, principal)
        assertEquals(brand, restarted.cached("brand", decode = { it }))
        val revision = restarted.cachedRevision("brand")!!
        // Forces the next load to fetch the manifest again.
        restarted.invalidateManifests()
        assertEquals(brand, restarted.load("brand", decode = { it }))
        assertEquals(revision, restarted.cachedRevision("brand"))
        // The manifest was fetched again; the module, whose ETag it still names, was not.
        assertEquals(listOf("GET $base/manifest.json"), requests().drop(before.size).filter { base in it })
    }

    @Test
    fun aMemberModuleNeedsTheTokenOfAReader() {
        val principal = PabloAppSessionPrincipal(2, 2, 2)
        // Without a token coordinator, a member module fails before any request.
        assertThrows(PabloAppSessionUnavailableException::class.java) {
            PabloContentModuleRepository(context, null, principal).load("documents", member = true, decode = { it })
        }
        // This number signs in, but the server refuses it the documents with 403.
        val denied = assertThrows(ContentAccessException::class.java) { memberDocuments("13800000002") }
        assertEquals(403, denied.status)
        // This number's token can read them.
        assertTrue(memberDocuments("13800000001").has("documents"))
    }

    @Test
    fun aModuleTheManifestLacksGivesTheFallbackElseNotFound() {
        val repository = PabloContentModuleRepository(context, null, PabloAppSessionPrincipal(3, 3, 3))
        // The fallback's value is returned; decode is never used.
        assertEquals("bundled", repository.load("no-such-module", decode = { "managed" }, fallback = { "bundled" }))
        // Without a fallback, the missing module is a 404.
        assertEquals(404, assertThrows(ContentAccessException::class.java) { repository.load("no-such-module", decode = { it }) }.status)
    }

    @Test
    fun contentPathsStayBelowTheContentBase() {
        // A relative path is joined to the content base on the static host.
        assertEquals("https://static.showroom.example$base/products/a.jpg", PabloContentUrls.resolve("products/a.jpg"))
        // Each is rejected: a parent step, an absolute path, an empty segment and a backslash.
        listOf("../a.jpg", "/a.jpg", "products//a.jpg", "products\\a.jpg").forEach {
            assertThrows(IllegalArgumentException::class.java) { PabloContentUrls.resolve(it) }
        }
    }

    /**
     * Signs in fresh with the given number. The coordinator always reads that one session and
     * discards any write or delete, and the load uses the session's principal.
     */
    private fun memberDocuments(mobile: String): JsonObject {
        val session = StandIn.signIn(auth, mobile)
        val tokens = PabloAppAccessTokenCoordinator(
            readSession = { session },
            persistSession = {},
            deleteSession = {},
            refreshSession = auth::refresh,
            refreshScope = CoroutineScope(Dispatchers.IO),
            notificationDispatcher = Dispatchers.Unconfined,
        )
        return PabloContentModuleRepository(context, tokens, session.principal).load("documents", member = true, decode = { it })
    }

    private fun requests() = JsonParser.parseString(StandIn.hook("GET", "requests")).asJsonArray.map { it.asString }
}
