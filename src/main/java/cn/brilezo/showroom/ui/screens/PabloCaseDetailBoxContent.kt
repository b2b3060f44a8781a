package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cn.brilezo.showroom.model.ProjectCase
import cn.brilezo.showroom.ui.theme.BrandPalette

@Composable
private fun BoxWithConstraintsScope.PabloCaseDetailFocusLayer(palette: BrandPalette, project: ProjectCase) {
    // maxWidth comes from the enclosing BoxWithConstraints, so side padding follows the container
    // width: 16dp below 700dp, 28dp otherwise.
    val narrow = maxWidth < 700.dp
    LazyColumn(
        modifier = Modifier.fillMaxSize().navigationBarsPadding(),
        contentPadding = PaddingValues(
            start = if (narrow) 16.dp else 28.dp,
            top = 22.dp,
            end = if (narrow) 16.dp else 28.dp,
            bottom = 28.dp,
        ),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Fixed string keys keep the image and the copy as stable items, so each keeps its own
        // state across recompositions.
        item(key = "detail-image") { PabloCaseDetailImage(palette, project) }
        item(key = "detail-copy") { PabloCaseDetailCopy(project, palette) }
    }
}
