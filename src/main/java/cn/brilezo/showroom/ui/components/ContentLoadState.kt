/*
 * Turns three loading flags and whether content already exists into two display decisions: draw a
 * placeholder, or draw a full-page error.
 */
package cn.brilezo.showroom.ui.components

/** 页面加载状态：占位只属于第一次加载，刷新不能把旧内容整页伪装成占位。 */
data class ContentLoadState(
    val loading: Boolean = false,
    val refreshing: Boolean = false,
    val error: Boolean = false,
) {
    fun showsPlaceholder(hasContent: Boolean): Boolean = loading && !hasContent

    /**
     * A load or refresh in progress hides the error page; for example, error=true with
     * refreshing=true gives false.
     */
    fun showsBlockingError(hasContent: Boolean): Boolean = error && !hasContent && !loading && !refreshing
}
