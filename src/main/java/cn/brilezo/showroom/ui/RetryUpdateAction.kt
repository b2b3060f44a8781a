/*
 * Adapts the update manager's retry call into a plain no-argument callback.
 */
package cn.brilezo.showroom.ui

import cn.brilezo.showroom.services.PabloAppUpdateManager

internal class RetryUpdateAction(
    private val manager: PabloAppUpdateManager,
) : () -> Unit {
    override fun invoke() {
        manager.retry()
    }
}
