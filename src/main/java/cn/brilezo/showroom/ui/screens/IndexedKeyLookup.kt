/*
 * Wraps an item-based key function so it can be called with an index, returning key(items[p1]).
 */
package cn.brilezo.showroom.ui.screens

private class IndexedKeyLookup(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(p1: Int) = key(items[p1])
}
