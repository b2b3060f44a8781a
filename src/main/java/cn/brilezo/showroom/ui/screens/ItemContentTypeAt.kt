/*
 * Turns a per-camera content-type function into one that takes an index, looking up the camera at
 * that index. An index outside items throws.
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.services.FactoryCamera

private class ItemContentTypeAt(
    private val contentType: (FactoryCamera) -> Any?,
    private val items: List<FactoryCamera>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
