/*
 * Renders the sticky filter strip above the library list, on the palette background. The strip
 * shows either a category skeleton, a plain label or the section rail, depending on the load
 * flags. The index and scope passed to invoke are unused.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import cn.brilezo.showroom.model.DocumentSection
import cn.brilezo.showroom.model.PresentationDocument
import cn.brilezo.showroom.ui.components.ContentLoadState
import cn.brilezo.showroom.ui.theme.BrandPalette

/**
 * Holds snapshot values only, so selection changes reach the strip through onSelected and a
 * rebuilt instance.
 */
internal class LibraryStickyHeader(
    private val palette: BrandPalette,
    private val loading: Boolean,
    private val failed: Boolean,
    private val inset: Dp,
    private val documents: List<PresentationDocument>,
    private val loadState: ContentLoadState,
    private val selectedSection: DocumentSection,
    private val onSelected: (DocumentSection) -> Unit,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(palette.background)
                .testTag("pablo.library.filters.sticky"),
        ) {
            Box(
                modifier = Modifier.padding(vertical = 8.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // Order matters: loading is checked before failed, so if both are true the
                // skeleton wins. The rail shows only when neither flag is set. Its second argument
                // is true when documents exist, or when loadState is neither loading nor in error;
                // for example, an empty list with loadState.loading true gives false.
                when {
                    loading -> LibraryCategorySkeleton(false)
                    // On failure a fixed, non-interactive label replaces the rail, held at 48dp
                    // height and vertically centred by wrapContentHeight.
                    failed -> Text(
                        text = "资料分类",
                        style = MaterialTheme.typography.bodySmall,
                        color = palette.secondaryText,
                        modifier = Modifier
                            .height(48.dp)
                            .padding(horizontal = inset)
                            .wrapContentHeight(),
                    )

                    else -> SectionRail(
                        documents,
                        documents.isNotEmpty() || !loadState.loading && !loadState.error,
                        selectedSection,
                        onSelected,
                    )
                }
            }
        }
    }
}
