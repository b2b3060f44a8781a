/*
 * Renders a case detail view. It is a callable object: invoke takes the enclosing
 * BoxWithConstraintsScope and lays out, from top to bottom, an image pager with page dots, a
 * header, the description and a row of tags. The width from that scope picks compact or wide
 * padding and hero height. The remembered pager state is also read by the dot row, so swiping
 * redraws the highlighted dot. project.imageCount sets both the page count and the number of dots,
 * so the two stay in step.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import cn.brilezo.showroom.model.ProjectCase
import cn.brilezo.showroom.ui.components.DestinationHeader
import cn.brilezo.showroom.ui.theme.BrandPalette
import cn.brilezo.showroom.ui.theme.BrandShape

/**
 * Holds the case and palette, and is drawn by calling the instance with a BoxWithConstraintsScope.
 */
private class LegacyCaseDetailBoxContent(
    private val project: ProjectCase,
    private val palette: BrandPalette,
) {
    @Composable
    operator fun invoke(boxScope: BoxWithConstraintsScope) {
        // The layout is compact only when the width is strictly under 700.dp. For example, a width
        // of 600.dp gives 16.dp padding and a 380.dp hero, while exactly 700.dp gives 28.dp
        // padding and a 500.dp hero.
        val compact = boxScope.maxWidth < 700.dp
        // The page count is passed as a lambda, so the pager reads imageCount again rather than
        // fixing it at first composition.
        val pagerState = rememberPagerState(pageCount = { project.imageCount })

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(if (compact) 16.dp else 28.dp)
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.spacedBy(22.dp),
        ) {
            // Clip comes before background, so both the surface colour and the pager pages are cut
            // to the hero shape.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(if (compact) 380.dp else 500.dp)
                    .clip(BrandShape.hero)
                    .background(palette.elevatedSurface),
                contentAlignment = Alignment.TopStart,
            ) {
                // The pager is drawn first, so the dot row declared after it paints on top.
                HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
                    CaseImagePage(project, page)
                }
                // The dots sit bottom-centre on a translucent black pill. The inner padding gives
                // the pill its size around the dots.
                Row(
                    Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 16.dp)
                        .clip(CircleShape)
                        .background(Color.Black.copy(alpha = 0.45f))
                        .padding(horizontal = 10.dp, vertical = 7.dp),
                    horizontalArrangement = Arrangement.spacedBy(7.dp),
                ) {
                    // The dot for currentPage grows from 6.dp to 8.dp and takes the accent colour.
                    // With zero images, only the empty pill is drawn.
                    repeat(project.imageCount) { index ->
                        val selected = pagerState.currentPage == index
                        Box(
                            modifier = Modifier
                                .size(if (selected) 8.dp else 6.dp)
                                .background(
                                    if (selected) palette.accent else Color.White.copy(alpha = 0.55f),
                                    CircleShape,
                                ),
                        )
                    }
                }
            }
            // The eyebrow joins style and space with a middle dot, and the subtitle embeds the
            // image count.
            DestinationHeader(
                eyebrow = "${project.style} · ${project.space}",
                title = project.title,
                subtitle = "空间实景 · ${project.imageCount} 张图片",
            )
            // widthIn caps the line length at 780.dp on wide screens.
            Text(
                project.description,
                modifier = Modifier.widthIn(max = 780.dp),
                color = palette.secondaryText,
                style = MaterialTheme.typography.bodyLarge,
            )
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // The tags are style, space and a fixed third label. Padding is applied after
                // clip, background and border, so it falls inside each pill.
                for (tag in listOf(project.style, project.space, "整家定制")) {
                    Text(
                        tag,
                        modifier = Modifier
                            .clip(CircleShape)
                            .background(palette.elevatedSurface)
                            .border(1.dp, palette.hairline, CircleShape)
                            .padding(horizontal = 14.dp, vertical = 9.dp),
                        color = palette.primaryText,
                        style = MaterialTheme.typography.labelLarge,
                    )
                }
            }
        }
    }
}
