/*
 * Icon choice for a case category, one constant per category.
 */
package cn.brilezo.showroom.data

enum class PabloCaseCategoryIcon {
    EUROPEAN,
    AMERICAN,
    MODERN,
    LUXURY,
    CHINESE,
    ITALIAN,
    NATURAL,
    MINIMAL
}
