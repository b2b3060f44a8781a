/*
 * Turns an item-based key function into an index-based one, so each grid key follows its document.
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.model.PresentationDocument

/**
 * 按下标取出条目，交给 key 计算键值。
 */
class DocumentCenterItemKey(
    private val key: (Any?) -> Any,
    private val items: List<PresentationDocument>,
) : (Int) -> Any {
    override fun invoke(p1: Int): Any = key(items[p1])
}
