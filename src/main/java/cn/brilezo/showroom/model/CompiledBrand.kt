package cn.brilezo.showroom.model

/**
 * The brand this build is compiled for.
 */
object CompiledBrand {
    /**
     * This value is fixed in code, so serving another brand needs a rebuild.
     */
    val current = Brand.PABLO
}
