/*
 * Builds a lazy-list item key by passing an index and its element to the supplied key function.
 */
package cn.brilezo.showroom.ui.screens

private class BreadcrumbItemKey(
    private val key: (Int, Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
