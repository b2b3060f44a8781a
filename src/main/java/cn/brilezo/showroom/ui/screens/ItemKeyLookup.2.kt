/*
 * Turns an item-only key function into an index-based lookup over items.
 */
package cn.brilezo.showroom.ui.screens

private class IndexedItemKeyLookup<T>(
    private val key: (T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
