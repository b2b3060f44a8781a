/*
 * Adapts the update manager's download call into a plain no-argument callback.
 */
package cn.brilezo.showroom.ui

import cn.brilezo.showroom.services.PabloAppUpdateManager

internal class DownloadUpdateAction(
    private val manager: PabloAppUpdateManager,
) : () -> Unit {
    override fun invoke() {
        manager.download()
    }
}
