/*
 * Turns an item content-type function into a lookup by list index.
 */
package cn.brilezo.showroom.ui.screens

private class SectionRailContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
