/*
 * Adapts a per-item content-type function to lookup by index, using the item at that index.
 */
package cn.brilezo.showroom.ui.screens

private class FactoryRecordingShelfContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = this.contentType.invoke(this.items[index])
}
