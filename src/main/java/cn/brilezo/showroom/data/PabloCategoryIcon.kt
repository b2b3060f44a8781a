/*
 * Enumerates the icons a category can be shown with.
 */
package cn.brilezo.showroom.data

enum class PabloCategoryIcon {
    CARPENTER,
    INVENTORY2,
    GRIDVIEW,
    VIEWINAR,
    SOFT_FURNISHING,
    FINISHED_PRODUCTS,
    HARDWARE,
}
