/*
 * Wraps a sign-out as a no-argument function, so it can go wherever a () -> Unit callback is
 * expected.
 */
package cn.brilezo.showroom.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.MutableState
import cn.brilezo.showroom.services.PabloAppAccessTokenCoordinator
import cn.brilezo.showroom.services.PabloAppAuthClient
import kotlinx.coroutines.CoroutineScope

private class LogoutAction(
    private val tokenState: MutableState<String?>,
    private val refreshTokenState: MutableState<String?>,
    private val animatedScope: AnimatedContentScope,
    private val coordinator: PabloAppAccessTokenCoordinator,
    private val scope: CoroutineScope,
    private val client: PabloAppAuthClient,
) : () -> Unit {
    /**
     * Each call forwards the captured token states, coordinator, coroutine scope and auth client
     * to signOut on the animated content scope.
     */
    override fun invoke() {
        animatedScope.signOut(
            tokenState = tokenState,
            refreshTokenState = refreshTokenState,
            coordinator = coordinator,
            scope = scope,
            client = client,
        )
    }
}
