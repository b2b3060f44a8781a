/*
 * Draws the document library screen: a header with a label, a title and a description, above an
 * adaptive grid of the experience's listed documents. One width breakpoint, taken from the
 * BoxWithConstraints scope, sets the side padding, the top padding, the heading style and the
 * minimum cell width together. DocumentItem draws each grid cell and receives the filtered list,
 * the onDocument callback and that cell's index.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import cn.brilezo.showroom.model.BrandExperience

/**
 * Implemented as a composable lambda type with a BoxWithConstraintsScope receiver, so callers can
 * hand an instance to a BoxWithConstraints, which supplies the scope whose maxWidth drives the
 * layout.
 */
private class DocumentCenterContent(
    private val experience: BrandExperience,
    private val onDocument: (String) -> Unit,
    private val scheme: ColorScheme
) : @Composable BoxWithConstraintsScope.() -> Unit {
    @Composable
    override fun invoke(scope: BoxWithConstraintsScope) {
        // Widths of 720dp or more use the wide layout. For example, an 800dp width gives 48dp side
        // padding and a 300dp minimum cell.
        val wide = scope.maxWidth >= 720.dp

        // The same value pads the header and the grid's sides, so the header text lines up with
        // the first column.
        val gridPadding = if (wide) 48.dp else 20.dp

        Column(
            Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                Modifier.padding(
                    start = gridPadding,
                    top = if (wide) 34.dp else 22.dp,
                    end = gridPadding,
                    bottom = 22.dp
                )
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box(Modifier.size(6.dp).clip(CircleShape).background(scheme.primary))
                    Spacer(Modifier.width(10.dp))
                    Text(
                        "PRESENTATION LIBRARY",
                        color = scheme.primary,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.labelMedium
                    )
                }
                Spacer(Modifier.height(13.dp))
                Text(
                    "随时打开，现场讲解",
                    color = scheme.onBackground,
                    fontWeight = FontWeight.SemiBold,
                    style = if (wide) MaterialTheme.typography.headlineLarge else MaterialTheme.typography.headlineMedium
                )
                Spacer(Modifier.height(8.dp))
                Text(
                    "品牌、产品与合作资料按需加载，最近阅览内容自动缓存，适合门店接待与外勤招商讲解。",
                    color = scheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            // Only documents flagged isListed appear, and the filtered list, not the full one, is
            // what DocumentItem indexes into.
            val docs = experience.documents.filter { it.isListed }
            val horizontal = Arrangement.spacedBy(16.dp)
            val vertical = Arrangement.spacedBy(16.dp)
            // Adaptive fits as many columns as the minimum width allows. On the 800dp example,
            // 704dp remains after the 48dp sides, room for two 300dp cells plus the 16dp gap but
            // not three.
            val cells = GridCells.Adaptive(if (wide) 300.dp else 260.dp)
            // The grid has no top padding because the header column's 22dp bottom padding already
            // separates them.
            val contentPadding = PaddingValues(start = gridPadding, end = gridPadding, bottom = 34.dp)
            LazyVerticalGrid(
                columns = cells,
                modifier = Modifier.fillMaxSize(),
                contentPadding = contentPadding,
                reverseLayout = false,
                verticalArrangement = vertical,
                horizontalArrangement = horizontal
            ) {
                // Lazy grids reject duplicate keys, so ids must be unique among listed documents.
                items(docs, key = { it.id }) {
                    // indexOf scans the filtered list for an equal element, giving this item's
                    // position within docs.
                    val index = docs.indexOf(it)
                    DocumentItem(docs, onDocument, index)
                }
            }
        }
    }
}
