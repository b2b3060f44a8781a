package cn.brilezo.showroom.ui.screens

// Default content type for lazy items: none
private object DefaultContentType : (Any?) -> Any? {
    /**
     * Returns null for every item, so all items share one content type.
     */
    override fun invoke(p1: Any?): Any? = null
}
