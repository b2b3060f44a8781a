/*
 * Shows the load-failure panel using the failure's own message. Its retry action invalidates the
 * service session and then increments the shared attempt counter.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

import cn.brilezo.showroom.services.EzvizFactoryLiveService

@Composable
internal fun FactoryLoadErrorPanel(
    state: FactoryLiveLoadState,
    service: EzvizFactoryLiveService,
    loadAttempt: MutableIntState,
    statusModifier: Modifier,
) {
    // The cast requires the caller to pass a Failed state. Any other FactoryLiveLoadState throws
    // ClassCastException during composition.
    FactoryStatePanel(
        icon = Icons.Outlined.ErrorOutline,
        title = "工厂直播暂时不可用",
        body = (state as FactoryLiveLoadState.Failed).message,
        modifier = statusModifier.testTag("factory.live.load.error"),
        actionLabel = "重试",
        onAction = {
            service.invalidateSession()
            loadAttempt.intValue += 1
        },
    )
}
