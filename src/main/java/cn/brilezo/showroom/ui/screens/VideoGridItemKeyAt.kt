/*
 * Wraps a per-item key lambda as an index-based lookup; the index must be within items.
 */
package cn.brilezo.showroom.ui.screens

class VideoGridItemKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
