/*
 * A content-type function that ignores its argument and always returns null.
 */
package cn.brilezo.showroom.ui.screens

private object SectionRailNoContentType : (Any?) -> Nothing? {
    override fun invoke(value: Any?): Nothing? = null
}
