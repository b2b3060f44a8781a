/*
 * Shows one project case as a full detail page on the brand background. A top bar with back
 * navigation always sits at the top. Below it comes either an empty-state message when no case is
 * given, or the case content in a vertically scrolling area.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cn.brilezo.showroom.model.ProjectCase
import cn.brilezo.showroom.ui.components.BrandPageBackground
import cn.brilezo.showroom.ui.components.DestinationTopBar
import cn.brilezo.showroom.ui.components.EmptyState
import cn.brilezo.showroom.ui.theme.LocalBrandPalette

@Composable
/** 旧版案例详情页；案例为空时显示空状态。 */
private fun LegacyCaseDetailScreen(
    project: ProjectCase?,
    onBack: () -> Unit,
) {
    // The palette is read once from the composition local and passed down to CaseDetailContent.
    val palette = LocalBrandPalette.current

    BrandPageBackground {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // When project is null, the title falls back to a fixed label, so the bar and its back
            // action still appear.
            DestinationTopBar(
                title = project?.title ?: "案例详情",
                onBack = onBack,
            )
            if (project == null) {
                EmptyState(
                    title = "未找到案例",
                    message = "案例内容可能已经更新，请返回智慧展厅重新选择。",
                    modifier = Modifier.padding(24.dp),
                )
            } else {
                // The scroll state is remembered, so the scroll position survives recomposition.
                BoxWithConstraints(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState()),
                ) {
                    // In this branch, project is smart-cast to non-null.
                    CaseDetailContent(
                        project = project,
                        palette = palette,
                    )
                }
            }
        }
    }
}
