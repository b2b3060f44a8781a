/*
 * Renders the update prompt's action controls from the current update phase: an optional dismiss
 * button, then one primary control per phase that calls the matching callback. The caller supplies
 * actionModifier, which every control extends with a 48 dp minimum height and its own test tag, so
 * tests can locate each phase's control by tag.
 */
package cn.brilezo.showroom.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import cn.brilezo.showroom.services.PabloAppUpdateState
import cn.brilezo.showroom.services.PabloUpdatePhase
import cn.brilezo.showroom.ui.theme.BrandPalette

/**
 * The four callbacks are only wired in as onClick handlers; this class never calls them itself.
 */
internal class PabloAppUpdatePromptActions(
    private val mandatory: Boolean,
    private val state: PabloAppUpdateState,
    private val palette: BrandPalette,
    private val onLater: () -> Unit,
    private val onDownload: () -> Unit,
    private val onInstall: () -> Unit,
    private val onRetry: () -> Unit,
) {
    @Composable
fun Content(actionModifier: Modifier) {
        // The Later button is hidden when the update is mandatory and also while downloading; in
        // every other phase it is emitted before the phase control.
        if (!mandatory && state.phase != PabloUpdatePhase.DOWNLOADING) {
            OutlinedButton(
                onClick = onLater,
                modifier = actionModifier.heightIn(min = 48.dp).testTag("update.later"),
                border = BorderStroke(1.dp, palette.hairline),
                colors = ButtonDefaults.outlinedButtonColors(contentColor = palette.secondaryText),
                content = PabloUpdatePromptButtonContent.later,
            )
        }
        // Only four phases get a control; any other phase falls to the else branch, leaving at
        // most the Later button.
        when (state.phase) {
            PabloUpdatePhase.AVAILABLE -> Button(
                onClick = onDownload,
                modifier = actionModifier.heightIn(min = 48.dp).testTag("update.download"),
                colors = ButtonDefaults.buttonColors(containerColor = palette.prominentAccent, contentColor = Color.White),
                content = PabloUpdatePromptButtonContent.download,
            )
            PabloUpdatePhase.DOWNLOADING -> Row(
                modifier = actionModifier.heightIn(min = 48.dp).testTag("update.downloading"),
                horizontalArrangement = Arrangement.spacedBy(9.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // No progress value is passed, so the spinner is indeterminate even when a
                // percentage is shown beside it.
                CircularProgressIndicator(
                    modifier = Modifier.size(18.dp),
                    strokeWidth = 2.dp,
                    color = palette.accent,
                )
                Text(
                    state.progress?.let { "${(it * 100).toInt()}%" } ?: "下载中",
                    color = palette.primaryText,
                    style = MaterialTheme.typography.labelLarge,
                )
            }
            PabloUpdatePhase.READY_TO_INSTALL -> Button(
                onClick = onInstall,
                modifier = actionModifier.heightIn(min = 48.dp).testTag("update.install"),
                colors = ButtonDefaults.buttonColors(containerColor = palette.prominentAccent, contentColor = Color.White),
                content = PabloUpdatePromptButtonContent.install,
            )
            // FAILED reuses the primary button style, is labelled as a retry and calls onRetry.
            PabloUpdatePhase.FAILED -> Button(
                onClick = onRetry,
                modifier = actionModifier.heightIn(min = 48.dp).testTag("update.retry"),
                colors = ButtonDefaults.buttonColors(containerColor = palette.prominentAccent, contentColor = Color.White),
                content = PabloUpdatePromptButtonContent.retry,
            )
            else -> Unit
        }
    }
}
