/*
 * Turns a per-camera key function into one that takes an index, reading the camera at that index.
 * The index must lie within items.
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.services.FactoryCamera

private class ItemKeyAt(
    private val key: (FactoryCamera) -> Any,
    private val items: List<FactoryCamera>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
