/*
 * Maps a list position to a key by applying key to items[index].
 */
package cn.brilezo.showroom.ui.screens

class ItemKeyAt(
    private val key: (Int) -> Any,
    private val items: List<Int>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
