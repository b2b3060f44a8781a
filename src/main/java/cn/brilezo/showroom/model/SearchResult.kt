/*
 * Describes a search hit that leads to an app route.
 */
package cn.brilezo.showroom.model

data class SearchResult(
    val id: String,
    val title: String,
    val subtitle: String,
    val systemImage: String,
    val route: AppRoute,
    val keywords: List<String> = emptyList()
) {
    /**
     * True if the title, subtitle or any keyword contains the query, ignoring case; an empty query
     * matches everything.
     */
    fun matches(query: String): Boolean {
        return title.contains(query, ignoreCase = true) ||
            subtitle.contains(query, ignoreCase = true) ||
            keywords.any { it.contains(query, ignoreCase = true) }
    }
}
