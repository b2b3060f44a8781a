package cn.brilezo.showroom.ui.screens

// Default content type for lazy list items: always null.
class NullItemKey : Function1<Any?, Void?> {

    /**
     * Returns null for any item, so one shared INSTANCE serves every list.
     */
    override fun invoke(item: Any?): Void? {
        return null
    }

    companion object {
        @JvmField
        val INSTANCE = NullItemKey()
    }
}
