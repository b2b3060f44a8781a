/*
 * Builds a no-argument callback that reports the given category's id to onSelectCategory.
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.casegallery.PabloCaseGalleryCategory

private fun pabloCaseCategorySelection(
    category: PabloCaseGalleryCategory,
    onSelectCategory: (String) -> Unit,
): () -> Unit = {
    onSelectCategory(category.id)
}
