/*
 * Pairs an optional search query with its results, which default to no query and an empty list.
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.model.SearchResult

internal data class SearchMatches(val query: String? = null, val items: List<SearchResult> = emptyList())
