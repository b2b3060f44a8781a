/*
 * Adapts the update manager's dismissPrompt call into a plain no-argument callback.
 */
package cn.brilezo.showroom.ui

import cn.brilezo.showroom.services.PabloAppUpdateManager

internal class DismissPromptAction(
    private val manager: PabloAppUpdateManager,
) : () -> Unit {
    override fun invoke() {
        manager.dismissPrompt()
    }
}
