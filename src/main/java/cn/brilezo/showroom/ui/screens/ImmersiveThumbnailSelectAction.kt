/*
 * Binds a thumbnail index to a selection callback as a no-argument action.
 */
package cn.brilezo.showroom.ui.screens

private class ImmersiveThumbnailSelectAction(
    private val onSelectThumbnail: (Int) -> Unit,
    private val index: Int,
) : () -> Unit {
    override fun invoke() = onSelectThumbnail(index)
}
