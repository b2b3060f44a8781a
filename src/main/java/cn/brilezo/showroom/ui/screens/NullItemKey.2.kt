package cn.brilezo.showroom.ui.screens

/**
 * Key selector that returns null for every item, whatever its value.
 */
private object NullItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
