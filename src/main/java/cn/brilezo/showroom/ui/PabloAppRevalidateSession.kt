/*
 * Revalidates a login session in the background. If the access token is due for refresh, it first
 * asks the coordinator for a fresh credential and reloads the session from the auth store. It then
 * fetches the user on the IO dispatcher and stores that user only if the app still holds the same
 * session. Unauthorized or unavailable outcomes clear the session, but only while it still matches
 * the app state, so a session that replaced it in the meantime is left alone.
 */
package cn.brilezo.showroom.ui

import androidx.compose.runtime.MutableState
import cn.brilezo.showroom.services.PabloAppAccessTokenCoordinator
import cn.brilezo.showroom.services.PabloAppAuthClient
import cn.brilezo.showroom.services.PabloAppAuthStore
import cn.brilezo.showroom.services.PabloAppPermissionDeniedException
import cn.brilezo.showroom.services.PabloAppSession
import cn.brilezo.showroom.services.PabloAppSessionUnavailableException
import cn.brilezo.showroom.services.PabloAppUnauthorizedException
import cn.brilezo.showroom.services.protectedCredential
import cn.brilezo.showroom.services.shouldRefreshAccessToken
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun revalidateSession(
    current: PabloAppSession,
    accessTokenCoordinator: PabloAppAccessTokenCoordinator,
    authStore: PabloAppAuthStore,
    appSession: MutableState<PabloAppSession?>,
    authClient: PabloAppAuthClient,
    validationInProgress: MutableState<Boolean>,
) {
    try {
        // Ref holders let revalidateSessionUser swap in a refreshed session and set the flag, and this
        // function sees both changes.
        val sessionToCheck = Ref.ObjectRef<PabloAppSession>().also { it.element = current }
        val refreshedInThisPass = Ref.BooleanRef()

        try {
            if (
                sessionToCheck.element.shouldRefreshAccessToken(
                    nowMillis = System.currentTimeMillis(),
                )
            ) {
                try {
                    accessTokenCoordinator.credentialForProtectedRequest()
                    // Reloading from the store picks up the rotated tokens, so later comparisons
                    // and the user update use the refreshed session rather than the stale one.
                    sessionToCheck.element = authStore.current()
                        ?: throw PabloAppSessionUnavailableException()
                    refreshedInThisPass.element = true
                } catch (_: PabloAppUnauthorizedException) {
                    sessionToCheck.clearIfCurrent(appSession, accessTokenCoordinator)
                    return
                } catch (_: PabloAppSessionUnavailableException) {
                    sessionToCheck.clearIfCurrent(appSession, accessTokenCoordinator)
                    return
                } catch (_: PabloAppPermissionDeniedException) {
                    // A permission error ends the pass without clearing, so the current session
                    // stays in place.
                    return
                } catch (_: Exception) {
                    // Other refresh failures still go on to fetch the user.
                }
            }
            val user = withContext(Dispatchers.IO) {
                revalidateSessionUser(
                    authClient,
                    sessionToCheck,
                    refreshedInThisPass,
                    accessTokenCoordinator,
                    authStore,
                )
            }
            // The user lookup can outlast a logout or a new login, so the result is applied only
            // if the app still holds these exact tokens.
            if (sessionToCheck.isStillCurrent(appSession)) {
                accessTokenCoordinator.updateCurrentUser(
                    expectedCredential = sessionToCheck.element.protectedCredential,
                    user = user,
                )
            }
        } catch (_: PabloAppUnauthorizedException) {
            sessionToCheck.clearIfCurrent(appSession, accessTokenCoordinator)
        } catch (_: PabloAppSessionUnavailableException) {
            sessionToCheck.clearIfCurrent(appSession, accessTokenCoordinator)
        } catch (_: Exception) {
            // Other failures keep the current session.
        }
    } finally {
        // The flag is reset even on early returns and exceptions, so a later revalidation is not
        // blocked.
        validationInProgress.value = false
    }
}

private fun Ref.ObjectRef<PabloAppSession>.isStillCurrent(
    state: MutableState<PabloAppSession?>,
): Boolean {
    // Both tokens must match. A cleared state yields null on the left, so the check fails unless
    // the session's own token is also null.
    return state.value?.accessToken == element.accessToken &&
        state.value?.refreshToken == element.refreshToken
}

private fun Ref.ObjectRef<PabloAppSession>.clearIfCurrent(
    state: MutableState<PabloAppSession?>,
    coordinator: PabloAppAccessTokenCoordinator,
) {
    if (!isStillCurrent(state)) return
    // A failure while clearing local data is swallowed, so the in-memory session is still set to
    // null.
    coordinator.runCatching { clearLocalSession() }
    state.value = null
}
