/*
 * Supplies the content of each lazy-list item as a composable function object that takes the
 * item's index. Each call looks up the camera at that index and draws it as a compact card of
 * fixed width. The card is marked selected when its id equals the selected camera's id.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cn.brilezo.showroom.services.FactoryCamera

private class CameraItemContent(
    private val items: List<FactoryCamera>,
    private val selectedCamera: FactoryCamera,
    private val onSelectCamera: (FactoryCamera) -> Unit,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun LazyItemScope.invoke(index: Int) {
        // The index must lie within items, or the lookup throws.
        val camera = items[index]
        // The click action is remembered against the callback and the camera, so recomposition
        // reuses it until either one changes.
        FactoryCameraCard(
            camera = camera,
            selected = camera.id == selectedCamera.id,
            onClick = remember(onSelectCamera, camera) { CameraSelectAction(onSelectCamera, camera) },
            modifier = Modifier.width(164.dp),
            compact = true,
        )
    }
}
