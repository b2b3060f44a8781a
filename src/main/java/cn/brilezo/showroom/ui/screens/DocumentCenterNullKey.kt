/*
 * Because the content type is the same null, all grid cells share one reuse pool.
 */
package cn.brilezo.showroom.ui.screens

/**
 * 默认的 contentType：对任意条目都返回 null。
 */
object DocumentCenterNullKey : (Any?) -> Nothing? {
    override fun invoke(p1: Any?) = null
}
