/*
 * Captures the browser screen's context, profile, flags, scripts, state, picker slot, result
 * launcher and callbacks in a one-argument function object. Invoking it forwards every captured
 * value to inAppBrowserScreenLambda4 and returns that call's result. The argument it receives is
 * cast to Context and passed separately as viewContext, so it may differ from the captured
 * context. Callbacks are typed as (Any?) -> Any?, so their argument types are checked only where
 * they are finally called.
 */
package cn.brilezo.showroom.ui.screens

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

internal class InAppBrowserScreenLambda4(
    private val context: Context,
    private val kuDesignProfile: String,
    private val onAddressChanged: (Any?) -> Any?,
    private val mode: Int,
    private val enablePaiLoginCustomization: Boolean,
    private val enableDreamerViewportCompatibility: Boolean,
    private val paiExperienceScripts: PaiExperienceScripts,
    private val onFailure: (Any?) -> Any?,
    private val title: String,
    private val state: MutableState<Any?>,
    private val slot: KuAiPickerSlot<Any?>,
    private val onNavigationStateChanged: (Any?) -> Any?,
    private val onRenderProcessLost: () -> Any?,
    private val onReportProgress: (Any?, Any?) -> Any?,
    private val onImageRequest: (Any?) -> Any?,
    private val onWebViewDisposed: () -> Any?,
    private val launcher: ManagedActivityResultLauncher<Any?, Any?>,
) : (Any?) -> Any? {
    /**
     * The argument must be a Context; any other value, or null, makes the cast throw before
     * anything is forwarded.
     */
    override fun invoke(p1: Any?): Any? = inAppBrowserScreenLambda4(
        context = context,
        kuDesignProfile = kuDesignProfile,
        onAddressChanged = onAddressChanged,
        mode = mode,
        enablePaiLoginCustomization = enablePaiLoginCustomization,
        enableDreamerViewportCompatibility = enableDreamerViewportCompatibility,
        paiExperienceScripts = paiExperienceScripts,
        onFailure = onFailure,
        title = title,
        state = state,
        slot = slot,
        onNavigationStateChanged = onNavigationStateChanged,
        onRenderProcessLost = onRenderProcessLost,
        onReportProgress = onReportProgress,
        onImageRequest = onImageRequest,
        onWebViewDisposed = onWebViewDisposed,
        launcher = launcher,
        viewContext = p1 as Context,
    )
}
