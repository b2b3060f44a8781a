/*
 * Builds the legacy case gallery page: a brand background holding a column with a titled top bar
 * above a scrollable area that renders the gallery body. Back presses go to onBack, and case
 * selections pass their string id to onCase.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import cn.brilezo.showroom.model.BrandExperience
import cn.brilezo.showroom.ui.components.BrandPageBackground
import cn.brilezo.showroom.ui.components.DestinationTopBar

@Composable
private fun LegacyCaseGalleryScreen(experience: BrandExperience, onBack: () -> Unit, onCase: (String) -> Unit) = BrandPageBackground {
    Column(
        modifier = Modifier.fillMaxSize(),
    ) {
        DestinationTopBar("智慧展厅", onBack)
        // The scroll state is remembered, so the scroll position survives recomposition.
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
        ) {
            // Only the body receives onCase; back navigation stays with the top bar.
            LegacyCaseGalleryBody(experience, onCase)
        }
    }
}
