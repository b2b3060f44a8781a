package cn.brilezo.showroom.ui.screens

/**
 * Gives every item a null key, so no item has its own identity.
 */
private class NullItemKey<T>(
    private val items: List<T>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Accessed only so that an out-of-range index still fails
        items[index]
        return null
    }
}
