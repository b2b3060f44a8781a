/*
 * Lists three document kinds, each paired with a lowercase raw string value.
 */
package cn.brilezo.showroom.model

enum class DocumentKind(val rawValue: String) {
    BRAND("brand"),
    PRODUCT("product"),
    COOPERATION("cooperation"),
}
