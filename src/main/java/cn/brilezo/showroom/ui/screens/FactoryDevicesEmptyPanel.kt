/*
 * Renders the "no cameras configured" status panel with a reload action. The action first
 * invalidates the service session and then bumps the caller-owned attempt counter, so anything
 * reading the new count sees a session that was already cleared.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.VideocamOff
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

import cn.brilezo.showroom.services.EzvizFactoryLiveService

@Composable
internal fun FactoryDevicesEmptyPanel(
    service: EzvizFactoryLiveService,
    loadAttempt: MutableIntState,
    statusModifier: Modifier,
) {
    // The counter is a MutableIntState that the caller owns, so the increment is visible wherever
    // that state is read.
    FactoryStatePanel(
        icon = Icons.Outlined.VideocamOff,
        title = "暂未配置监控画面",
        body = "尚未配置工厂摄像头，请联系管理员。",
        modifier = statusModifier.testTag("factory.live.devices.empty"),
        actionLabel = "重新加载",
        onAction = {
            service.invalidateSession()
            loadAttempt.intValue += 1
        },
    )
}
