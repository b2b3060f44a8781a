package cn.brilezo.showroom.services

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import cn.brilezo.showroom.stubs.AndroidKeyStoreStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PabloAppAuthStoreTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * The same preferences the store writes, opened directly so the test sees the raw stored
     * values.
     */
    private val preferences = context.getSharedPreferences("pablo_app_auth", Context.MODE_PRIVATE)
    private val session = PabloAppSession(
        accessToken = "access-secret",
        tokenType = "Bearer",
        expiresAt = System.currentTimeMillis() + 3_600_000,
        user = PabloAppUser(10001, 1, "pablo", "帕伯罗", 2001, "HZ001", "杭州旗舰店", "dealer01", "张经理"),
        refreshToken = "refresh-secret",
        refreshExpiresAt = System.currentTimeMillis() + 86_400_000,
    )

    @Before
    fun installKeyStore() = AndroidKeyStoreStandIn.install()

    @Test
    fun keepsTheSessionEncryptedAndRestoresIt() {
        PabloAppAuthStore(context).save(session)
        // Joins every stored value so a leaked secret is found whichever key holds it.
        val stored = preferences.all.values.joinToString()
        assertFalse("access-secret" in stored || "refresh-secret" in stored || "dealer01" in stored)
        // A new instance has to read the session back from storage, not from memory.
        assertEquals(session, PabloAppAuthStore(context).current())
    }

    @Test
    fun aSessionThatNoLongerDecryptsIsCleared() {
        // Stores, under the store's own key, a Base64 value that the store never wrote.
        preferences.edit().putString("session_v2", "bm90IGEgc2Vzc2lvbg==").commit()
        assertNull(PabloAppAuthStore(context).current())
        // The unreadable entry must be deleted, not merely ignored.
        assertFalse(preferences.contains("session_v2"))
    }
}
