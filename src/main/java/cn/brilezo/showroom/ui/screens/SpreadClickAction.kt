/*
 * Click callback that reports its fixed spread index to onSpread when invoked.
 */
package cn.brilezo.showroom.ui.screens

private class SpreadClickAction(
    private val onSpread: (Int) -> Unit,
    private val spreadIndex: Int
) : () -> Unit {
    override fun invoke() {
        onSpread(spreadIndex)
    }
}
