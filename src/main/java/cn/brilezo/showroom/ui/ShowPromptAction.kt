/*
 * Turns the update manager's prompt into a plain () -> Unit callback.
 */
package cn.brilezo.showroom.ui

import cn.brilezo.showroom.services.PabloAppUpdateManager

private class ShowPromptAction(
    private val manager: PabloAppUpdateManager,
) : () -> Unit {
    override fun invoke() {
        manager.showPrompt()
    }
}
