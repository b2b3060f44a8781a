/*
 * Composes the case-video introduction as a full-width lazy list item that wraps a single header
 * with an eyebrow, a title and a subtitle. When videos exist, its semantics also describe it as a
 * grid cell, so accessibility services can place it within the grid.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.CollectionItemInfo
import androidx.compose.ui.semantics.collectionItemInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import cn.brilezo.showroom.model.BrandVideo
import cn.brilezo.showroom.ui.components.DestinationHeader

@Composable
internal fun LazyItemScope.CaseVideoIntroItem(
    videos: List<BrandVideo>,
    columns: Int,
    horizontalPadding: Float,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("case.video.introduction")
            .semantics(mergeDescendants = false) {
                // The introduction spans the whole grid row when there are videos.
                if (videos.isNotEmpty()) {
                    // An empty list leaves the collection info unset. Otherwise columns is used as
                    // given, so with columns = 3 the item reports row 0, column 0, columnSpan 3.
                    collectionItemInfo = CollectionItemInfo(
                        rowIndex = 0,
                        rowSpan = 1,
                        columnIndex = 0,
                        columnSpan = columns,
                    )
                }
            },
    ) {
        DestinationHeader(
            eyebrow = "PABLO \u00b7 CASE FILMS",
            title = "\u6848\u4f8b\u89c6\u9891",
            subtitle = "\u6309\u7a7a\u95f4\u7b5b\u9009\u6848\u4f8b\u5f71\u50cf\uff0c\u4e0a\u4e0b\u6ed1\u52a8\u5207\u6362\u89c6\u9891\u3002",
            modifier = Modifier
                .padding(horizontal = horizontalPadding.dp)
                .testTag("case.video.title"),
        )
    }
}
