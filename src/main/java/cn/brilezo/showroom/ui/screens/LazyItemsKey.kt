/*
 * Turns a per-item key function into an index lookup; out-of-range indexes throw.
 */
package cn.brilezo.showroom.ui.screens

private class LazyItemsKey<T>(
    private val items: List<T>,
    private val key: (T) -> Any
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
