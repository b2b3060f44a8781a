/*
 * Zero-argument callback that, when invoked, passes its stored category's id to the given
 * selection handler.
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.data.PabloCaseVideoCategory

private class CategorySelectAction(
    private val onCategorySelected: (String) -> Unit,
    private val category: PabloCaseVideoCategory,
) : () -> Unit {
    override fun invoke() {
        onCategorySelected(category.id)
    }
}
