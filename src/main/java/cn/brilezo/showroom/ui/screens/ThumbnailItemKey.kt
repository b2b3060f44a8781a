/*
 * Builds item keys by passing each index and its item to key.
 */
package cn.brilezo.showroom.ui.screens

class ThumbnailItemKey(
    private val key: (Int, Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
