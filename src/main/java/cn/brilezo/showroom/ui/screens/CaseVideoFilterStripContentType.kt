/*
 * Wraps a per-item content-type lambda as an index-based lookup over a fixed list.
 */
package cn.brilezo.showroom.ui.screens

class CaseVideoFilterStripContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
