/*
 * Returns a collection's title, the same value the chips use for selection.
 */
package cn.brilezo.showroom.ui.screens

internal object PabloCollectionTitleAccessor : Function1<PabloProductCollection, Any> {
    override fun invoke(value: PabloProductCollection): Any = value.title
}
