/*
 * Draws the portrait-layout camera picker as one panel: a header with the camera count and a
 * reload button, then a horizontally scrolling row of camera cards. Cameras come from the ready
 * load state. Taps are passed up through onSelectCamera and onRetry, so the caller keeps the
 * selection state.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import cn.brilezo.showroom.services.FactoryCamera
import cn.brilezo.showroom.ui.components.premiumPanel
import cn.brilezo.showroom.ui.theme.BrandPalette

@Composable
internal fun LazyItemScope.FactoryLivePortraitDevices(
    palette: BrandPalette,
    state: FactoryLiveLoadState.Ready,
    selected: FactoryCamera?,
    onSelectCamera: (FactoryCamera) -> Unit,
    onRetry: () -> Unit
) {
    // premiumPanel is applied before the vertical padding, so the 12dp spacing sits inside the
    // panel's background and border.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .premiumPanel(background = palette.elevatedSurface, borderColor = palette.hairline)
            .padding(vertical = 12.dp)
            .testTag("factory.live.devices.portrait"),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weight makes the title take up the free width, which pushes the count label and
            // reload button to the right edge.
            Text(
                "镜头选择",
                color = palette.primaryText,
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.weight(1f)
            )
            // Shows how many cameras the ready state holds, for example "3 路画面" for three cameras.
            Text(
                "${state.cameras.size} 路画面",
                color = palette.secondaryText,
                style = MaterialTheme.typography.bodySmall
            )
            Spacer(Modifier.width(4.dp))
            IconButton(
                onClick = onRetry,
                modifier = Modifier
                    .size(36.dp)
                    .testTag("factory.live.devices.reload")
            ) {
                FactoryReloadIcon(palette)
            }
        }
        // The horizontal padding here is 12dp, not the header's 14dp, so the first card starts
        // slightly left of the title.
        LazyRow(
            contentPadding = PaddingValues(horizontal = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Camera ids are the item keys and must be unique, because duplicate keys make LazyRow
            // fail. A card is highlighted when it equals selected, so a null selection highlights
            // none.
            items(state.cameras, key = { camera -> camera.id }) { camera ->
                FactoryCameraItem(
                    camera = camera,
                    selected = camera == selected,
                    onClick = { onSelectCamera(camera) }
                )
            }
        }
    }
}
