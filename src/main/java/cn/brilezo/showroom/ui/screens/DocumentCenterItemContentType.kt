/*
 * Turns an item-based contentType function into the index-based form a lazy grid asks for; an
 * out-of-range index throws.
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.model.PresentationDocument

/**
 * 按下标取出条目，交给 contentType 计算内容类型。
 */
class DocumentCenterItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<PresentationDocument>,
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? = contentType(items[p1])
}
