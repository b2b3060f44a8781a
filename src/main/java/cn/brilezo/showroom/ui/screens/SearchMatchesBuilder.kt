/*
 * Filters search results against a normalized query; an empty query keeps the whole source list
 * unfiltered.
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.model.SearchResult

internal fun buildSearchMatches(
    normalized: String,
    source: List<SearchResult>
): SearchMatches {
    val matches = if (normalized.isEmpty()) source else source.filter { it.matches(normalized) }
    return SearchMatches(normalized, matches)
}
