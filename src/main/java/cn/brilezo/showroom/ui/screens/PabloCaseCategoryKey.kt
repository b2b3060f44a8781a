/*
 * Turns a per-category key function into a key lookup by list index.
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.casegallery.PabloCaseGalleryCategory

private fun pabloCaseCategoryKey(
    items: List<PabloCaseGalleryCategory>,
    key: (PabloCaseGalleryCategory) -> Any,
): (Int) -> Any = { index ->
    key(items[index])
}
