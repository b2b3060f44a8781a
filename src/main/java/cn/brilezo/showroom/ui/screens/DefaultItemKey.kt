/*
 * Key selector that ignores its argument and always returns null.
 */
package cn.brilezo.showroom.ui.screens

internal object DefaultItemKey : (Any?) -> Any? { override fun invoke(item: Any?): Any? = null }
