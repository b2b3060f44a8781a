/*
 * Holds the update prompt's inputs so they can be replayed later as a (Composer, Int) -> Unit
 * call. Each invoke hands every stored value, plus the composer and changed bits supplied at that
 * moment, to recomposeUpdatePromptEarly.
 */
package cn.brilezo.showroom.ui.components

import androidx.compose.runtime.Composer
import cn.brilezo.showroom.services.PabloAppUpdateState

class PabloUpdatePromptLambda6(
    private val state: PabloAppUpdateState,
    private val timestamp: Long,
    private val version: String,
    private val onLater: () -> Unit,
    private val onDownload: () -> Unit,
    private val onInstall: () -> Unit,
    private val onRetry: () -> Unit,
    private val changedFlags: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * changedFlags is fixed when this object is built, while changed comes fresh from each call,
     * so the callee receives both as separate values.
     */
    override fun invoke(composer: Composer, changed: Int) {
        recomposeUpdatePromptEarly(
            state = state,
            timestamp = timestamp,
            version = version,
            onLater = onLater,
            onDownload = onDownload,
            onInstall = onInstall,
            onRetry = onRetry,
            changedFlags = changedFlags,
            composer = composer,
            changed = changed,
        )
    }
}
