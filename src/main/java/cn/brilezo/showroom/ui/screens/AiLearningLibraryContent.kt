/*
 * Renders the AI learning library inside a BoxWithConstraintsScope, choosing padding and grid
 * column width from the box's maxWidth. A Column stacks a header, a scrollable row of category
 * chips and then one body: a loading placeholder, a blocking error, an empty message or a lesson
 * grid. The chips write the chosen id into the shared selectedCategory state, and the lessons list
 * is shown exactly as passed in. A refresh notice is drawn over the bottom of the box once the
 * catalog holds lessons.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import cn.brilezo.showroom.data.AiLearningCatalog
import cn.brilezo.showroom.data.AiLearningLesson
import cn.brilezo.showroom.ui.components.ContentLoadState
import cn.brilezo.showroom.ui.components.ContentLoadFeedback
import cn.brilezo.showroom.ui.components.ContentLoadingPlaceholder
import cn.brilezo.showroom.ui.components.ContentRefreshNotice
import cn.brilezo.showroom.ui.components.DestinationHeader
import cn.brilezo.showroom.ui.theme.BrandPalette

internal class AiLearningLibraryContent(
    private val catalog: AiLearningCatalog,
    private val loadState: ContentLoadState,
    private val onRetry: () -> Unit,
    private val lessons: List<AiLearningLesson>,
    private val palette: BrandPalette,
    private val onLesson: (AiLearningLesson) -> Unit,
    private val selectedCategory: MutableState<String>,
) : @Composable BoxWithConstraintsScope.() -> Unit {
    @Composable
    override fun invoke(boxScope: BoxWithConstraintsScope) {
        // Below 700dp wide the side padding is 16dp, otherwise 28dp, so a 650dp box gets 16dp and
        // an 800dp box gets 28dp.
        val adaptivePadding = if (boxScope.maxWidth < 700.dp) 16.dp else 28.dp
        val introductionPadding = if (boxScope.maxWidth < 600.dp) 12.dp else 16.dp
        // This checks the whole catalog, not the lessons list, so the load state decides by
        // whether any content has arrived at all.
        val hasLearningPlans = catalog.lessons.isNotEmpty()
        Column(
            Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            DestinationHeader(
                          eyebrow = "PABLO AI ACADEMY",
                          title = "先学会，再创造",
                          subtitle = "选择设计工具，学习实用操作技巧。",
                          modifier = Modifier
                              .fillMaxWidth()
                              .padding(start = adaptivePadding, top = introductionPadding, end = adaptivePadding)
                              .testTag("ai.learning.introduction"),
                      )
            // Horizontal scrolling lets a long list of categories run past the screen edge instead
            // of wrapping.
            Row(
                Modifier
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState())
                    .padding(start = adaptivePadding, top = 12.dp, end = adaptivePadding, bottom = 14.dp),
                horizontalArrangement = Arrangement.spacedBy(9.dp),
                verticalAlignment = Alignment.Top,
            ) {
                (listOf("all" to "全部") + catalog.categories.map { it.id to it.title }).forEach { (id, label) ->
                    val selected = id == selectedCategory.value
                    // The "all" entry goes in front of the catalog categories. A chip is selected
                    // when its id equals selectedCategory, and a click stores that id so the
                    // screen recomposes with the new selection.
                    FilterChip(
                        selected = selected,
                        onClick = { selectedCategory.value = id },
                        label = { Text(label) },
                        colors = FilterChipDefaults.filterChipColors(
                            containerColor = palette.surface.copy(alpha = 0.76f),
                            labelColor = palette.secondaryText,
                            selectedContainerColor = palette.accent,
                            selectedLabelColor = if (palette.isDark) palette.background else Color.White,
                        ),
                        border = FilterChipDefaults.filterChipBorder(
                            enabled = true,
                            selected = selected,
                            borderColor = palette.hairline,
                            selectedBorderColor = Color.Transparent,
                        ),
                    )
                }
            }
            // The error feedback is passed hasContent = false because it only appears when the
            // load state reports a blocking error for the current catalog.
            if (loadState.showsBlockingError(hasLearningPlans)) {
                ContentLoadFeedback(
                    state = loadState,
                    hasContent = false,
                    onRetry = onRetry,
                    modifier = Modifier.padding(horizontal = adaptivePadding),
                )
            }
            // The placeholder takes precedence, and the blocking-error branch draws nothing more
            // so the feedback above is not shown twice.
            if (loadState.showsPlaceholder(hasLearningPlans)) {
                ContentLoadingPlaceholder(modifier = Modifier.padding(horizontal = adaptivePadding))
            } else if (loadState.showsBlockingError(hasLearningPlans)) {
                // The blocking recovery state is already visible above.
            } else if (lessons.isEmpty()) {
                // This can appear while the catalog still has lessons, when the passed lessons
                // list is empty, for example because of the chosen category.
                Text("暂无课程", modifier = Modifier.padding(horizontal = adaptivePadding, vertical = 24.dp), color = palette.secondaryText, style = MaterialTheme.typography.bodyMedium)
            } else {
                // Adaptive columns fit as many cells of at least 300dp or 340dp as there is room
                // for. A 1000dp box leaves 944dp after 28dp padding on each side, and (944 + 18) /
                // (340 + 18) gives 2 columns. weight(1f) hands the grid the rest of the Column's
                // height. Keying items by lesson id keeps each card tied to its lesson when the
                // list changes, so ids must be unique.
                LazyVerticalGrid(
                    columns = GridCells.Adaptive(if (boxScope.maxWidth < 700.dp) 300.dp else 340.dp),
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .navigationBarsPadding()
                        .testTag("ai.learning.grid"),
                    contentPadding = PaddingValues(start = adaptivePadding, top = 4.dp, end = adaptivePadding, bottom = 72.dp),
                    verticalArrangement = Arrangement.spacedBy(18.dp),
                    horizontalArrangement = Arrangement.spacedBy(18.dp),
                ) { items(lessons, key = { it.id }) { AiLearningLessonCard(it) { onLesson(it) } } }
            }
        }
        // The notice is drawn after the Column so it sits on top of it. It is aligned through
        // boxScope because align is only available in the box scope.
        if (catalog.lessons.isNotEmpty()) {
            ContentRefreshNotice(
                state = loadState,
                onRetry = onRetry,
                modifier = with(boxScope) { Modifier.align(Alignment.BottomCenter) },
            )
        }
    }
}
