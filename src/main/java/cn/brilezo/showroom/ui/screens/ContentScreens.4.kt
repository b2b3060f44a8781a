package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import cn.brilezo.showroom.casegallery.PabloCaseGalleryRepository
import cn.brilezo.showroom.data.PabloBirkleyProductMedia
import cn.brilezo.showroom.model.BrandExperience
import cn.brilezo.showroom.ui.components.BrandPageBackground
import cn.brilezo.showroom.ui.components.DestinationTopBar
import cn.brilezo.showroom.ui.theme.LocalBrandPalette

/**
 * Callers may pass their own state to scroll the rail from outside; otherwise one is remembered
 * here.
 */
@Composable
fun PabloBirkleyMediaRail(
    media: List<PabloBirkleyProductMedia>,
    selectedIndex: Int,
    productTitle: String,
    onSelect: (Int) -> Unit,
    state: LazyListState = rememberLazyListState(),
) {
    // Read once, outside the lazy scope, and passed to every item.
    val palette = LocalBrandPalette.current
    LazyRow(
        modifier = Modifier.testTag("product.detail.media.rail"),
        state = state,
        contentPadding = androidx.compose.foundation.layout.PaddingValues(horizontal = 2.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // The element is ignored; each item gets the whole list and its index, so it can compare
        // against selectedIndex and report that index through onSelect.
        itemsIndexed(media) { index, _ ->
            PabloBirkleyMediaRailItem(media, index, selectedIndex, palette, onSelect, productTitle)
        }
    }
}

@Composable
fun CaseGalleryScreen(repository: PabloCaseGalleryRepository, onBack: () -> Unit, onCase: (String, String) -> Unit) = PabloCaseGalleryScreen(repository, onBack, onCase)

@Composable
private fun LegacyCaseGalleryScreen(experience: BrandExperience, onBack: () -> Unit, onCase: (String) -> Unit) = BrandPageBackground {
    Column(
        modifier = Modifier.fillMaxSize(),
    ) {
        DestinationTopBar("智慧展厅", onBack)
        // verticalScroll follows fillMaxSize, so the body sees an unbounded maxHeight; only its
        // width constraints are finite.
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
        ) {
            LegacyCaseGalleryBody(experience, onCase)
        }
    }
}
