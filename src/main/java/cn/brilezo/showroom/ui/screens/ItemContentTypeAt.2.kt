/*
 * Maps a list position to a content type by applying contentType to items[index].
 */
package cn.brilezo.showroom.ui.screens

class ItemContentTypeAt(
    private val contentType: (Int) -> Any?,
    private val items: List<Int>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
