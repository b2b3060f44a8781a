/*
 * Key function that ignores its argument and always returns null.
 */
package cn.brilezo.showroom.ui.screens

private val NullItemKey: (Any?) -> Nothing? = { _: Any? ->
    null
}
