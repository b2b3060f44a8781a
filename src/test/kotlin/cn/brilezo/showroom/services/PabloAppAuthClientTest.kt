package cn.brilezo.showroom.services

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class PabloAppAuthClientTest {
    private val auth = PabloAppAuthClient()

    @Test
    fun signsInWithTheSmsCodeRefreshesAndRevokesAtLogout() {
        // A number padded with spaces is accepted, and the receipt's expiry and retry delays must
        // both be positive.
        val receipt = auth.sendCode(" 13800000001 ")
        assertTrue(receipt.expiresInSeconds > 0 && receipt.retryAfterSeconds > 0)
        val session = StandIn.signIn(auth, "13800000001")
        assertEquals("dealer01", session.user.username)
        assertTrue(session.expiresAt > System.currentTimeMillis() && session.refreshToken != null)

        // A refresh must issue a new access token that still resolves to the same user.
        val refreshed = auth.refresh(session)
        assertNotEquals(session.accessToken, refreshed.accessToken)
        assertEquals(session.user, auth.currentUser(refreshed.accessToken))

        var stored: PabloAppSession? = refreshed
        // The second argument drops the local session and the third does nothing here. The fourth
        // revokes on the server with the refresh token.
        logoutLocallyThenRevoke(refreshed.accessToken, { stored = null }, {}, { auth.logout(it, refreshed.refreshToken) })
        assertNull(stored)
        assertTrue("POST /app/v1/pablo/auth/logout" in StandIn.hook("GET", "requests"))
        // Once revoked, the refreshed access token is refused as unauthorized.
        assertThrows(PabloAppUnauthorizedException::class.java) { auth.currentUser(refreshed.accessToken) }
    }

    @Test
    fun aRefreshAnswerWithoutUserOrTokenTypeKeepsTheUserAsABearerSession() {
        val session = StandIn.signIn(auth, "13800000001")
        // The interceptor answers every call itself with a 200 whose body has only accessToken and
        // expiresIn, so nothing reaches the network.
        val sparse = OkHttpClient.Builder().addInterceptor { chain ->
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body("{\"accessToken\":\"a2\",\"expiresIn\":600}".toResponseBody()).build()
        }.build()
        val refreshed = PabloAppAuthClient(client = sparse).refresh(session)
        // With no user, token type or refresh token in the answer, the old user and refresh token
        // are kept and the type is Bearer.
        assertEquals(listOf(session.user, "Bearer", session.refreshToken), listOf(refreshed.user, refreshed.tokenType, refreshed.refreshToken))
    }

    @Test
    fun aWrongCodeGivesTheServersMessage() {
        auth.sendCode("13800000001")
        // The exception's message is the server's own text for a wrong code.
        assertEquals("验证码错误", assertThrows(IllegalStateException::class.java) { auth.login("13800000001", "0000000") }.message)
    }

    /**
     * runBlocking<Unit> makes the test function return Unit, whatever the last assertion returns.
     */
    @Test
    fun anExpiredTokenIsRefreshedOnceAndTheRequestRetried() = runBlocking<Unit> {
        var stored: PabloAppSession? = StandIn.signIn(auth, "13800000001")
        val coordinator = coordinator({ stored }, { stored = it })
        StandIn.hook("POST", "expire?mobile=13800000001")
        val first = stored!!.accessToken

        // The predicate decides which failures mean an expired token. On such a failure the
        // coordinator refreshes and the block runs again with the new token.
        val user = executePabloAppProtectedRequest(coordinator, null, { it is PabloAppUnauthorizedException }) { auth.currentUser(it) }
        assertEquals("13800000001", user.mobile)
        // The refreshed session reached the store through persistSession.
        assertNotEquals(first, stored!!.accessToken)
    }

    @Test
    fun anUnavailableAccountEndsTheSession() = runBlocking<Unit> {
        // The test expects this number's session to end as unavailable on its first protected
        // request.
        var stored: PabloAppSession? = StandIn.signIn(auth, "13800000003")
        val coordinator = coordinator({ stored }, { stored = it })

        assertThrows(PabloAppSessionUnavailableException::class.java) {
            // assertThrows takes a plain lambda, so the suspending call runs inside its own
            // runBlocking.
            runBlocking { executePabloAppProtectedRequest(coordinator, null, { it is PabloAppUnauthorizedException }) { auth.currentUser(it) } }
        }
        // deleteSession cleared the stored session.
        assertNull(stored)
        // After that, the coordinator refuses to hand out a credential at all.
        assertThrows(PabloAppSessionUnavailableException::class.java) { runBlocking { coordinator.credentialForProtectedRequest() } }
    }

    /**
     * Deleting is done by writing null. Refreshes use the test's auth client on the IO dispatcher,
     * and notifications run immediately on the calling thread.
     */
    private fun coordinator(read: () -> PabloAppSession?, write: (PabloAppSession?) -> Unit) = PabloAppAccessTokenCoordinator(
        readSession = read,
        persistSession = write,
        deleteSession = { write(null) },
        refreshSession = auth::refresh,
        refreshScope = CoroutineScope(Dispatchers.IO),
        notificationDispatcher = Dispatchers.Unconfined,
    )
}
