/*
 * Loads the current user for the active session and retries once after a token refresh if the
 * server answers unauthorized. The session and the refresh flag live in shared Ref holders, so the
 * caller sees the replaced session and that the single refresh was spent.
 */
package cn.brilezo.showroom.ui

import cn.brilezo.showroom.services.PabloAppAccessTokenCoordinator
import cn.brilezo.showroom.services.PabloAppAuthClient
import cn.brilezo.showroom.services.PabloAppAuthStore
import cn.brilezo.showroom.services.PabloAppSession
import cn.brilezo.showroom.services.PabloAppSessionUnavailableException
import cn.brilezo.showroom.services.PabloAppUnauthorizedException
import cn.brilezo.showroom.services.PabloAppUser
import cn.brilezo.showroom.services.hasUsableRefreshToken
import cn.brilezo.showroom.services.protectedCredential
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun revalidateSessionUser(
    authClient: PabloAppAuthClient,
    activeSession: Ref.ObjectRef<PabloAppSession>,
    refreshedBeforeValidation: Ref.BooleanRef,
    accessTokenCoordinator: PabloAppAccessTokenCoordinator,
    authStore: PabloAppAuthStore,
): PabloAppUser {
    return try {
        authClient.currentUser(activeSession.element.accessToken)
    } catch (error: PabloAppUnauthorizedException) {
        // Refresh at most once, and only while a usable refresh token exists.
        if (
            refreshedBeforeValidation.element ||
            !activeSession.element.hasUsableRefreshToken(nowMillis = System.currentTimeMillis())
        ) {
            throw error
        }
        val failedCredential = activeSession.element.protectedCredential
        accessTokenCoordinator.refreshAfterUnauthorized(failedCredential)
        // The refreshed session is read back from the store; if the store is empty, the session
        // counts as unavailable and the call fails.
        val refreshedSession = authStore.current() ?: throw PabloAppSessionUnavailableException()
        // The shared session holder is written on the main dispatcher, so every write to it runs
        // on one thread.
        withContext(Dispatchers.Main) {
            activeSession.element = refreshedSession
        }
        // Set before the retry, so a later unauthorized error with the same flag holder is
        // rethrown instead of refreshed again.
        refreshedBeforeValidation.element = true
        authClient.currentUser(refreshedSession.accessToken)
    }
}
