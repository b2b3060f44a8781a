/*
 * Function that ignores its argument and returns null for every input.
 */
package cn.brilezo.showroom.ui.screens

object PabloCategoryBreadcrumbDefaultKey : (Any) -> Any? {
    override fun invoke(it: Any): Any? = null
}
