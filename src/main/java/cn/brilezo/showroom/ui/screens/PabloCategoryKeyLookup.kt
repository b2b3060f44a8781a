/*
 * Turns a per-category key function into an index-based key lookup over the given list of
 * categories.
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.data.PabloProductCategory

internal class PabloCategoryKeyLookup(
    private val key: Function1<PabloProductCategory, Any>,
    private val items: List<PabloProductCategory>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
