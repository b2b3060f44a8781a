/*
 * Builds the profile destination from the signed-in session: dealer and account labels, the
 * appearance choice, update controls and logout. The session, experience, update and
 * logout-progress states are read through delegates, so the screen recomposes when any of them
 * changes. Logout hands logoutLocallyThenRevoke three callbacks. One clears the stored session,
 * one clears the in-memory session, and one launches a server revocation on the injected
 * logoutScope.
 */
package cn.brilezo.showroom.ui

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import cn.brilezo.showroom.model.BrandExperience
import cn.brilezo.showroom.services.PabloAppAccessTokenCoordinator
import cn.brilezo.showroom.services.PabloAppAuthClient
import cn.brilezo.showroom.services.PabloAppSession
import cn.brilezo.showroom.services.PabloAppUpdateManager
import cn.brilezo.showroom.services.PabloAppUpdateState
import cn.brilezo.showroom.services.eligiblePabloAppLogoutToken
import cn.brilezo.showroom.services.logoutLocallyThenRevoke
import cn.brilezo.showroom.ui.screens.ProfileScreen
import cn.brilezo.showroom.ui.theme.AppearanceMode
import cn.brilezo.showroom.ui.theme.AppearancePreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ProfileRoute(private val appearanceMode: AppearanceMode, private val appearanceRawValue: MutableState<String>, private val context: Context, private val updateManager: PabloAppUpdateManager, private val requestUpdateInstall: () -> Unit, private val accessTokenCoordinator: PabloAppAccessTokenCoordinator, private val logoutScope: CoroutineScope, private val authClient: PabloAppAuthClient, private val navController: NavHostController, private val experienceState: MutableState<BrandExperience>, private val appSessionState: MutableState<PabloAppSession?>, private val updateState: State<PabloAppUpdateState>, private val logoutInProgressState: MutableState<Boolean>) {
    @Composable
    fun Content(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        val experience by experienceState
        val appSession by appSessionState
        // Composing this destination needs a non-null session: each !! on appSession throws if
        // appSessionState holds null.
        val dealerName = appSession!!.user.dealerName
        val dealerCode = appSession!!.user.dealerCode
        val tenantName = appSession!!.user.tenantName
        var accountName: String = appSession!!.user.nickname
        // Fall back to the username when no nickname is set
        if (accountName.isBlank()) {
            accountName = appSession!!.user.username
        }
        val updatePresentation by updateState
        // Stores the mode's testKey in the shared raw-value state that other composables observe,
        // then passes the mode to AppearancePreferences.write with the remembered context.
        val onAppearanceSelected: (AppearanceMode) -> Unit = remember(appearanceRawValue, context) {
            { mode: AppearanceMode ->
                appearanceRawValue.value = mode.testKey
                AppearancePreferences.write(context, mode)
            }
        }
        val onCheckForUpdates = remember(updateManager) { { updateManager.check(true) } }
        val downloadUpdate = remember(updateManager) { updateManager::download }
        val logoutInProgress by logoutInProgressState
        // The lambda reads appSession and logoutInProgress through their State delegates each time
        // it is invoked, so it sees current values and remember need not be keyed on them.
        val onLogout = remember(scope, accessTokenCoordinator, logoutScope, authClient) {
            {
                // Copied into a local first, so the revocation coroutine still has it after
                // clearActiveSession sets the session state to null.
                val refreshToken = appSession?.refreshToken
                // Logout proceeds only when this helper returns a non-null token; it receives the
                // in-progress flag, so a null result makes the tap do nothing.
                val token = eligiblePabloAppLogoutToken(
                    logoutInProgress = logoutInProgress,
                    accessToken = appSession?.accessToken
                )
                if (token != null) {
                    // Set before logout starts, so any later tap passes true to the eligibility
                    // check.
                    logoutInProgressState.value = true
                    // The stored-session clear is wrapped in runCatching, so a failure there is
                    // swallowed. The revocation runs on logoutScope with Dispatchers.IO rather
                    // than in this composition.
                    logoutLocallyThenRevoke(
                        accessToken = token,
                        clearStoredSession = { runCatching { accessTokenCoordinator.clearLocalSession() } },
                        clearActiveSession = { appSessionState.value = null },
                        scheduleRemoteRevocation = { accessToken ->
                            logoutScope.launch(Dispatchers.IO) {
                                authClient.logoutQuietly(
                                    bearerToken = accessToken,
                                    refreshToken = refreshToken
                                )
                            }
                        }
                    )
                }
            }
        }
        val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
        ProfileScreen(
            experience = experience,
            dealerName = dealerName,
            dealerCode = dealerCode,
            tenantName = tenantName,
            accountName = accountName,
            appearanceMode = appearanceMode,
            updateState = updatePresentation,
            onAppearanceSelected = onAppearanceSelected,
            onCheckForUpdates = onCheckForUpdates,
            onDownloadUpdate = downloadUpdate,
            onInstallUpdate = requestUpdateInstall,
            logoutInProgress = logoutInProgress,
            onLogout = onLogout,
            onBack = onBack
        )
    }
}
