/*
 * Lazy-list item that shows the empty-video placeholder, always for the case category, stretched
 * to full width with the given horizontal inset applied on both sides.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import cn.brilezo.showroom.model.VideoCategory

@Composable
internal fun LazyItemScope.EmptyVideoStateItem(
    inset: Dp,
) {
    EmptyVideoState(
        category = VideoCategory.CASE,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = inset),
    )
}
