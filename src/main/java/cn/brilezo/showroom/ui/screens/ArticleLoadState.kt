/*
 * Models article loading as in progress, ready with its blocks, or failed with a message.
 */
package cn.brilezo.showroom.ui.screens

internal sealed interface ArticleLoadState {
    data object Loading : ArticleLoadState
    data class Ready(val blocks: List<ArticleBlock>) : ArticleLoadState
    data class Error(val message: String) : ArticleLoadState
}
