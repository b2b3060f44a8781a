package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.services.FactoryCamera

private sealed interface FactoryLiveLoadState {
    data object Initializing : FactoryLiveLoadState
    data object PrivacyRequired : FactoryLiveLoadState
    data object LoadingDevices : FactoryLiveLoadState
    data object NoDevices : FactoryLiveLoadState
    /**
     * selectedCamera is non-null, so Ready needs an actual camera; NoDevices covers the empty
     * case.
     */
    data class Ready(
        val cameras: List<FactoryCamera>,
        val selectedCamera: FactoryCamera
    ) : FactoryLiveLoadState
    data class Failed(val message: String) : FactoryLiveLoadState
}
