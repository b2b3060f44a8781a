/*
 * Shows the login screen and, when it reports a session, installs that session in the token
 * coordinator and clears the logout-in-progress flag.
 */
package cn.brilezo.showroom.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import cn.brilezo.showroom.services.PabloAppAccessTokenCoordinator
import cn.brilezo.showroom.services.PabloAppSession
import cn.brilezo.showroom.ui.screens.PabloLoginScreen

@Composable
internal fun PabloAppLoginContent(
    accessTokenCoordinator: PabloAppAccessTokenCoordinator,
    logoutInProgress: MutableState<Boolean>,
) {
    // The callback is remembered per coordinator, so recompositions pass the same lambda until the
    // coordinator instance changes.
    PabloLoginScreen(
        onLogin = remember(accessTokenCoordinator) {
            { session: PabloAppSession ->
                accessTokenCoordinator.install(session)
                logoutInProgress.value = false
            }
        },
    )
}
