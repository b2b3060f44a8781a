/*
 * A key lambda that returns null for every item, so lazy layouts keep their default position-based
 * keys.
 */
package cn.brilezo.showroom.ui.screens

object VideoGridNullKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
