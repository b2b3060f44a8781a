/*
 * Turns a per-item key function into lookup by index; the index must be within items.
 */
package cn.brilezo.showroom.ui.screens

private class FactoryRecordingShelfKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = this.key.invoke(this.items[index])
}
