/*
 * Content-type function that ignores its argument and always returns null.
 */
package cn.brilezo.showroom.ui.screens

private object NullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
