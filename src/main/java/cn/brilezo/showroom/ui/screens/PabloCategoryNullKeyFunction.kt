package cn.brilezo.showroom.ui.screens

// Default content type: every category item shares the same (null) type.
internal object PabloCategoryNullKeyFunction : Function1<Any?, Void?> {
    /**
     * Void? admits only null, so no category can get its own content type.
     */
    override fun invoke(value: Any?): Void? = null
}
