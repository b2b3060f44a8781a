/*
 * Outcomes of an install launch: started, a permission Intent to launch first, or a failure
 * message.
 */
package cn.brilezo.showroom.services

import android.content.Intent

sealed interface PabloInstallLaunch {
    data object Started : PabloInstallLaunch
    data class PermissionRequired(val intent: Intent) : PabloInstallLaunch
    data class Failed(val message: String) : PabloInstallLaunch
}
