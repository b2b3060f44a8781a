/*
 * Turns an (index, item) key function into an index-only lookup over items.
 */
package cn.brilezo.showroom.ui.screens

private class IndexedItemKey<T>(
    private val key: (Int, T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
