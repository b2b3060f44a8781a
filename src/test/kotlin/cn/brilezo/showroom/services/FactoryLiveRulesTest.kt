/*
 * Tests the factory live-camera rules: checking the gateway's session JSON, choosing the preferred
 * camera, and the live service's cached session, which a token error may refresh once. session
 * fills a JSON template whose provider, refresh time and camera list can be overridden. CAMERAS
 * holds two cameras, the second titled, offline and encrypted. The class runs under Robolectric
 * because the service is built with the Application.
 */
package cn.brilezo.showroom.services

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FactoryLiveRulesTest {
    /**
     * By default refreshAfter is one hour before expiresAt.
     */
    private fun session(provider: String = "ezviz", refreshAfter: String = "2030-01-01T01:00:00Z", cameras: String = CAMERAS) = """
        {"schemaVersion":1,"provider":"$provider",
         "sdk":{"appKey":"app-key-1","accessToken":"token-0123456789abcdef","expiresAt":"2030-01-01T02:00:00Z","refreshAfter":"$refreshAfter"},
         "cameras":$cameras}
    """

    @Test
    fun theGatewayJsonIsCheckedBeforeItIsUsed() {
        // The provider is accepted in upper case, so it is matched ignoring case.
        val parsed = parseFactoryLiveSessionJson(session(provider = "EZVIZ"))
        assertEquals("app-key-1", parsed.sdk.appKey)
        // cam-a has no title and receives a generated one, while cam-b keeps its own.
        assertEquals(listOf("工厂监控 1", "封边"), parsed.cameras.map { it.title })
        assertEquals(listOf(false, true), parsed.cameras.map { it.isEncrypted })
        assertFalse(parsed.cameras[1].isOnline)
        fun rejected(json: String) = assertThrows(FactoryLiveException::class.java) { parseFactoryLiveSessionJson(json) }.message
        assertEquals("工厂直播服务提供方配置无效", rejected(session(provider = "other")))
        // A refreshAfter later than expiresAt is rejected.
        assertEquals("工厂直播刷新时间配置无效", rejected(session(refreshAfter = "2030-01-01T03:00:00Z")))
        assertEquals(
            "工厂直播摄像头白名单包含重复项",
            rejected(session(cameras = """[{"id":"a","deviceSerial":"F100","cameraNo":1},{"id":"b","deviceSerial":"F100","cameraNo":1}]""")),
        )
        // A top-level array instead of an object is rejected with the generic message.
        assertEquals("工厂直播服务返回了无效数据", rejected("[]"))
    }

    @Test
    fun thePreferredCameraFallsBackInOrder() {
        val cameras = parseFactoryLiveSessionJson(session()).cameras
        val (first, second) = cameras
        // The requested id is trimmed and matched ignoring case.
        assertEquals(second, selectPreferredCamera(cameras, " CAM-B ", null, 1))
        // An unknown id falls back to the serial, matched ignoring case, together with the camera
        // number.
        assertEquals(second, selectPreferredCamera(cameras, "gone", "f200", 2))
        // With nothing requested and no default set, the online cam-a is chosen.
        assertEquals(first, selectPreferredCamera(cameras, null, null, 1))
        // When every camera is offline, the first in the list given is chosen; after reversing,
        // that is cam-b.
        assertEquals("cam-b", selectPreferredCamera(cameras.map { it.copy(isOnline = false) }.reversed(), null, null, 1)?.id)
        // An unmatched id with no serial falls back to the camera marked default.
        assertEquals("cam-b", selectPreferredCamera(cameras.map { it.copy(isDefault = it == second) }, "gone", null, 1)?.id)
        // An empty list always gives null.
        assertNull(selectPreferredCamera(emptyList(), "cam-a", null, 1))
    }

    @Test
    fun aTokenErrorRefreshesTheSessionOnce() = runBlocking {
        var fetches = 0
        val service = EzvizFactoryLiveService(
            RuntimeEnvironment.getApplication(),
            object : FactoryLiveSessionSource {
                // Each fetch is counted, to show when the service reuses its cached session.
                override suspend fun fetch() = parseFactoryLiveSessionJson(session()).also { fetches++ }
            },
        )
        // With no session loaded yet there is nothing to drop, so the call returns false.
        assertFalse(service.invalidateSessionForTokenFailure())
        service.loadCameras()
        service.loadCameras()
        // The second load reused the cached session, so only one fetch happened.
        assertEquals(1, fetches)
        assertTrue(isEzvizAccessTokenError(110002))
        // The first token failure drops the session, so the next load fetches again.
        assertTrue(service.invalidateSessionForTokenFailure())
        service.loadCameras()
        assertEquals(2, fetches)
        // The session fetched for a token failure is not dropped again for one.
        assertFalse(service.invalidateSessionForTokenFailure())
        // A plain invalidation resets that guard: after the next fetch, one token failure may drop
        // the session again.
        service.invalidateSession()
        service.loadCameras()
        assertTrue(service.invalidateSessionForTokenFailure())
        assertEquals("工厂直播安全会话已失效，请重新连接", describeEzvizError(110002))
    }

    private companion object {
        const val CAMERAS = """[
            {"id":"cam-a","deviceSerial":"F100","cameraNo":1,"isDefault":false},
            {"id":"cam-b","deviceSerial":"F200","cameraNo":2,"title":"封边","status":"OFFLINE","encryption":"encrypted"}]"""
    }
}
