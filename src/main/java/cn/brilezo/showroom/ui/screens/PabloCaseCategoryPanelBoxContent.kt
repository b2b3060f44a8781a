/*
 * Shows a category picker as a panel over a dimmed scrim inside a BoxWithConstraints, sizing and
 * placing the panel from the space available. invoke draws the scrim first and then a rounded
 * Surface on top of it. Taps outside the panel reach the scrim and dismiss; taps inside are
 * absorbed by the panel. Choosing a category reports its id and then closes the panel.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.dp
import cn.brilezo.showroom.casegallery.PabloCaseGalleryCatalog
import cn.brilezo.showroom.ui.theme.LocalBrandPalette

internal class PabloCaseCategoryPanelBoxContent(
    private val tablet: Boolean,
    private val onDismiss: () -> Unit,
    private val catalog: PabloCaseGalleryCatalog,
    private val selectedCategoryId: String,
    private val searchInitially: Boolean,
    private val onSelect: (String) -> Unit,
) {
    @Composable
    operator fun invoke(boxScope: BoxWithConstraintsScope) {
        // The side rail is used only when the tablet flag is set and the width is at least 700dp,
        // so a 650dp-wide tablet still gets the bottom sheet.
        val tabletRail = tablet && boxScope.maxWidth >= 700.dp
        val modifier = with(boxScope) {
            if (tabletRail) {
                Modifier.width(480.dp).fillMaxHeight().align(Alignment.CenterEnd)
            } else if (boxScope.maxHeight < 500.dp) {
                // Short screens under 500dp get a full-height sheet, so a 480dp-high window uses
                // all 480dp.
                Modifier.fillMaxWidth().fillMaxHeight(1f).align(Alignment.BottomCenter)
            } else {
                // Otherwise the sheet takes 94% of the height and leaves a strip of scrim visible
                // above it; for example, 800dp gives 752dp.
                Modifier.fillMaxWidth().fillMaxHeight(0.94f).align(Alignment.BottomCenter)
            }
        }
        // Dimmed scrim behind the panel; tapping it dismisses the panel.
        Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.38f)).clickable(onClick = onDismiss).clearAndSetSemantics { })
        // Only the corners facing the open screen are rounded: the left edge for the rail docked
        // on the right, and the top edge for the bottom sheet.
        val panelShape = when {
            tabletRail -> RoundedCornerShape(topStart = 24.dp, bottomStart = 24.dp)
            else -> RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)
        }
        Surface(modifier.testTag("cases.filter.panel"), panelShape, LocalBrandPalette.current.surface, tonalElevation = 0.dp) {
            // Remembered so the same source survives recomposition; with indication set to null,
            // absorbed taps show no ripple.
            val swallowTouches = remember { MutableInteractionSource() }
            Box(Modifier.fillMaxSize()) {
                // Consumes taps on the panel so they don't reach the scrim.
                Box(
                    Modifier
                        .fillMaxSize()
                        .clickable(
                            indication = null,
                            interactionSource = swallowTouches,
                            onClick = {},
                        )
                        .clearAndSetSemantics {},
                )
                // Keyed on both callbacks, so the lambda is rebuilt only when either one changes.
                val finishPick = remember(onSelect, onDismiss) {
                    { cid: String ->
                        onSelect(cid)
                        // Runs after onSelect, so the choice is reported before the panel closes.
                        onDismiss()
                    }
                }
                // Placed after the tap-absorbing box, so its controls sit on top and receive taps
                // first.
                PabloCategoryPanelContent(
                    catalog = catalog,
                    selectedCategoryId = selectedCategoryId,
                    searchInitially = searchInitially,
                    onClose = onDismiss,
                    onSelect = finishPick,
                )
            }
        }
    }
}
