/*
 * Turns a per-item contentType function into an index lookup over items.
 */
package cn.brilezo.showroom.ui.screens

private class LazyItemsContentType<T>(
    private val items: List<T>,
    private val contentType: (T) -> Any?
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
