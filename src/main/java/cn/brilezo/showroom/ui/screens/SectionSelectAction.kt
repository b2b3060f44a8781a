/*
 * Binds one section to a selection callback, giving a no-argument action that passes that section.
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.model.DocumentSection

private class SectionSelectAction(
    private val onSectionSelected: (DocumentSection) -> Unit,
    private val section: DocumentSection,
) : () -> Unit {
    override fun invoke() {
        onSectionSelected(section)
    }
}
