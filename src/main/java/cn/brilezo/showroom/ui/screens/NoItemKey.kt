package cn.brilezo.showroom.ui.screens

// Default content type for every item: none.
object NoItemKey : (Int) -> Nothing? {
    /**
     * Returns null for every index, so all items share one content type.
     */
    override fun invoke(item: Int): Nothing? = null
}
