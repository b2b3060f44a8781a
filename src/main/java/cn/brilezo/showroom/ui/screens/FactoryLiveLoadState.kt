/*
 * A sealed set of load states for the factory live view, so an exhaustive when must handle each
 * one, from the privacy gate and device loading to an empty result, a ready camera list or a
 * failure.
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.services.FactoryCamera

internal sealed interface FactoryLiveLoadState {
    data object Initializing : FactoryLiveLoadState
    data object PrivacyRequired : FactoryLiveLoadState
    data object LoadingDevices : FactoryLiveLoadState
    data object NoDevices : FactoryLiveLoadState
    /**
     * Ready carries the full camera list together with the one camera currently selected.
     */
    data class Ready(
        val cameras: List<FactoryCamera>,
        val selectedCamera: FactoryCamera
    ) : FactoryLiveLoadState
    /** retryable is false where asking again gives the same answer (no permission). */
    data class Failed(val message: String, val retryable: Boolean = true) : FactoryLiveLoadState
}
