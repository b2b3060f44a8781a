/*
 * Wraps a per-item content-type function so it can be called with an index, returning
 * contentType(items[p1]).
 */
package cn.brilezo.showroom.ui.screens

private class IndexedContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(p1: Int) = contentType(items[p1])
}
