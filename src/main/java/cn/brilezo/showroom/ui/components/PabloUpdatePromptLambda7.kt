/*
 * Stores the update prompt's inputs so they can be replayed as a (Composer, Int) -> Unit call.
 * Each invoke passes every stored value, plus the composer and changed bits given at that moment,
 * to recomposeUpdatePrompt.
 */
package cn.brilezo.showroom.ui.components

import androidx.compose.runtime.Composer
import cn.brilezo.showroom.services.PabloAppUpdateState

class PabloUpdatePromptLambda7(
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
     * The constructor-time changedFlags and the per-call changed value are kept apart and both
     * forwarded unchanged.
     */
    override fun invoke(composer: Composer, changed: Int) {
        recomposeUpdatePrompt(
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
