/*
 * Click handler for one search result: it hides the keyboard first, then passes the result's route
 * to onResult.
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.model.AppRoute
import cn.brilezo.showroom.model.SearchResult

internal class SearchResultClickAction(
    private val dismissKeyboard: () -> Unit,
    private val onResult: (AppRoute) -> Unit,
    private val result: SearchResult
) : () -> Unit {
    override fun invoke() {
        dismissKeyboard()
        onResult(result.route)
    }
}
