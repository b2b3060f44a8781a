/*
 * Resolves the content type for a collection index by applying the given function to that list
 * entry.
 */
package cn.brilezo.showroom.ui.screens

internal class PabloCollectionContentTypeLookup(
    private val contentType: Function1<PabloProductCollection, Any?>,
    private val items: List<PabloProductCollection>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
