package cn.brilezo.showroom.ui.screens

// Maps a lazy list index to the key of the item at that index.
class ItemKeyLambda(
    private val key: Function1<Any?, Any?>,
    private val items: List<*>
) : Function1<Int, Any?> {

    /**
     * The index must lie within items, or items[index] throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? {
        return key.invoke(items[index])
    }
}
