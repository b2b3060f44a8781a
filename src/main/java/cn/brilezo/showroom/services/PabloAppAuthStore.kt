/*
 * A single Pablo app session is kept in private SharedPreferences. save stores the cipher's output
 * of the session JSON under the v2 key and removes the legacy plaintext key. current reads it
 * back, decrypts and validates it, and migrates a legacy plaintext entry by re-saving it. clear
 * removes both keys, and write failures surface as PabloAppSessionPersistenceException.
 */
package cn.brilezo.showroom.services

import android.content.Context
import com.google.gson.Gson

class PabloAppAuthStore(context: Context) {
    private val preferences =
        context.getSharedPreferences("pablo_app_auth", Context.MODE_PRIVATE)
    private val gson = Gson()
    private val cipher = PabloAppSessionCipher()

    fun current(): PabloAppSession? {
        val encryptedSession = preferences.getString(ENCRYPTED_SESSION_KEY, null)
        // A v2 entry that fails to decrypt wipes storage and returns null; the legacy key is read
        // only when no v2 entry exists.
        val rawSession =
            encryptedSession?.let { runCatching { cipher.decrypt(it) }.getOrNull() }
                ?: if (encryptedSession != null) {
                    clear()
                    return null
                } else {
                    // A pre-upgrade session is accepted exactly once, then replaced immediately.
                    @Suppress("DEPRECATION")
                    preferences.getString(LEGACY_SESSION_KEY, null)
                } ?: return null
        val session = parseStoredPabloAppSession(
            rawSession = rawSession,
            nowMillis = System.currentTimeMillis(),
            gson = gson,
        ) ?: run {
            // An entry that parsing rejects, such as an expired or incomplete one, is removed so
            // it is not read again.
            clear()
            return null
        }
        // Migration: save writes the v2 entry and removes the legacy key in one commit, and may
        // throw.
        if (encryptedSession == null) save(session)
        return session
    }

    fun save(session: PabloAppSession) {
        val encryptedSession = try {
            cipher.encrypt(gson.toJson(session))
        } catch (error: Exception) {
            throw PabloAppSessionPersistenceException(
                "无法安全加密登录状态，请重新登录",
                cause = error,
            )
        }
        try {
            // commit rather than apply, so a failed write is known synchronously and reported.
            val saved = preferences.edit()
                .putString(ENCRYPTED_SESSION_KEY, encryptedSession)
                .remove(LEGACY_SESSION_KEY)
                .commit()
            if (!saved) {
                throw PabloAppSessionPersistenceException()
            }
        } catch (error: PabloAppSessionPersistenceException) {
            throw error
        } catch (error: Exception) {
            throw PabloAppSessionPersistenceException(cause = error)
        }
    }

    fun clear() {
        try {
            val cleared = preferences.edit()
                .remove(ENCRYPTED_SESSION_KEY)
                .remove(LEGACY_SESSION_KEY)
                .commit()
            if (!cleared) {
                throw PabloAppSessionPersistenceException("无法安全清除登录状态，请重试")
            }
        } catch (error: PabloAppSessionPersistenceException) {
            throw error
        } catch (error: Exception) {
            throw PabloAppSessionPersistenceException("无法安全清除登录状态，请重试", error)
        }
    }

    private companion object {
        const val ENCRYPTED_SESSION_KEY = "session_v2"
        @Deprecated("Read only once to migrate an older plaintext account session.")
        const val LEGACY_SESSION_KEY = "session"
    }
}
