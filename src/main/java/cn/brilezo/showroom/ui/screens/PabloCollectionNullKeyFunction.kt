package cn.brilezo.showroom.ui.screens

// Default content type: every collection item shares the same (null) type.
internal object PabloCollectionNullKeyFunction : Function1<Any?, Void?> {
    /**
     * Void? admits only null, so no collection can get its own content type.
     */
    override fun invoke(value: Any?): Void? = null
}
