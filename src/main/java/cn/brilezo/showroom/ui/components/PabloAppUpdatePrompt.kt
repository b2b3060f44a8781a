package cn.brilezo.showroom.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import cn.brilezo.showroom.services.PabloAppUpdateState
import cn.brilezo.showroom.services.PabloUpdatePhase
import cn.brilezo.showroom.services.pabloUpdateByteCount
import cn.brilezo.showroom.ui.theme.BrandShape
import cn.brilezo.showroom.ui.theme.LocalBrandPalette

/**
 * The update overlay, drawn over the current route while the manager keeps promptVisible: the
 * release's title, version step and size, its notes, the download progress, the manager's last
 * message and the actions of the phase. A release required for currentVersionCode gets no "later".
 */
@Composable
fun PabloAppUpdatePrompt(
    state: PabloAppUpdateState,
    currentVersionCode: Long,
    currentVersionName: String,
    onLater: () -> Unit,
    onDownload: () -> Unit,
    onInstall: () -> Unit,
    onRetry: () -> Unit,
) {
    val release = state.release
    if (!state.promptVisible || release == null) return
    val palette = LocalBrandPalette.current
    val mandatory = release.isRequiredFor(currentVersionCode)
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.48f))
            // Takes the taps meant for the route below, so the prompt is answered first.
            .clickable(interactionSource = null, indication = null) {}
            .testTag("update.prompt"),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier
                .widthIn(max = 520.dp)
                .fillMaxWidth()
                .padding(20.dp)
                .background(palette.elevatedSurface, BrandShape.card)
                .border(1.dp, palette.hairline, BrandShape.card)
                .verticalScroll(rememberScrollState())
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                with(PabloAppUpdatePromptBadges(palette, mandatory)) { Content() }
            }
            Text(release.title, color = palette.primaryText, style = MaterialTheme.typography.titleLarge)
            Text(
                "$currentVersionName → ${release.versionName} · ${pabloUpdateByteCount(release.sizeBytes)}",
                color = palette.secondaryText,
                style = MaterialTheme.typography.bodySmall,
            )
            release.releaseNotes.forEach { note ->
                Text("· $note", color = palette.primaryText, style = MaterialTheme.typography.bodyMedium)
            }
            if (state.phase == PabloUpdatePhase.DOWNLOADING) {
                LinearProgressIndicator(
                    progress = { state.progress ?: 0f },
                    modifier = Modifier.fillMaxWidth(),
                    color = palette.accent,
                    trackColor = palette.hairline,
                )
            }
            state.errorMessage?.let { message ->
                Text(
                    message,
                    color = if (state.phase == PabloUpdatePhase.FAILED) MaterialTheme.colorScheme.error else palette.secondaryText,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                PabloAppUpdatePromptActions(mandatory, state, palette, onLater, onDownload, onInstall, onRetry)
                    .Content(Modifier.weight(1f))
            }
        }
    }
}
