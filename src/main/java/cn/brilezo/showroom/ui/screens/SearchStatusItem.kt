/*
 * Shows a one-line status text above the search results, tagged global.search.status for UI tests.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import cn.brilezo.showroom.model.SearchResult
import cn.brilezo.showroom.ui.theme.BrandPalette

@Composable
internal fun LazyItemScope.SearchStatusItem(
    searching: Boolean,
    normalized: String,
    results: List<SearchResult>,
    palette: BrandPalette
) {
    // searching takes priority; otherwise an empty query labels the list as all content, e.g. 12
    // results gives "全部内容 · 12", and a non-empty query with 12 results gives "找到 12 项内容".
    val label = when {
        searching -> "正在搜索…"
        normalized.isEmpty() -> "全部内容 · ${results.size}"
        else -> "找到 ${results.size} 项内容"
    }
    Text(
        text = label,
        modifier = Modifier
            .padding(horizontal = 4.dp, vertical = 2.dp)
            .testTag("global.search.status"),
        style = MaterialTheme.typography.bodySmall,
        color = palette.secondaryText
    )
}
