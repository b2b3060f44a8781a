/*
 * Draws one page of the exhibition pager as a full-size clickable image that opens the case
 * together with the category it was browsed in. The image fills the page width at its own aspect
 * ratio and is clipped to the page. The image's own content description is null, so the Box's
 * button description is the one announced.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription

import cn.brilezo.showroom.casegallery.PabloCaseGalleryCategory
import cn.brilezo.showroom.casegallery.PabloCaseGalleryItem

@Composable
internal fun PagerScope.PabloCaseExhibitionPage(
    items: List<PabloCaseGalleryItem>,
    page: Int,
    selectedCategory: PabloCaseGalleryCategory,
    onCase: (String, String) -> Unit,
) {
    // If the page index has no item, for example after the list shrinks, the page draws nothing
    // instead of throwing.
    val item = items.getOrNull(page) ?: return
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clipToBounds()
            .testTag("cases.exhibition.open.${item.id}")
            .clickable { onCase(item.id, selectedCategory.id) }
            .semantics(mergeDescendants = false) {
                role = Role.Button
                contentDescription = "${item.title}，打开全屏查看完整图片"
            },
        contentAlignment = Alignment.TopStart,
    ) {
        PabloRemoteCaseImage(
            imageUrl = item.displayUrl,
            contentDescription = null,
            contentScale = ContentScale.FillWidth,
            modifier = Modifier
                .fillMaxSize()
                .clipToBounds()
                .testTag("cases.exhibition.image.${item.id}")
                .semantics { stateDescription = "等比满宽预览，点击查看完整图片" },
            retryTestTag = "cases.exhibition.retry.${item.id}",
            showRetryLabel = true,
            retryImageUrl = item.thumbnailUrl,
        )
    }
}
