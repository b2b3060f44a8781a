/*
 * Holds the arguments of a document screen as a composable callback that runs composeBody again
 * with them.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.runtime.Composer
import cn.brilezo.showroom.model.BrandExperience
import cn.brilezo.showroom.ui.components.ContentLoadState

class DocumentScreensLambda7(
    private val experience: BrandExperience,
    private val onDocument: (String) -> Unit,
    private val onOpen: () -> Unit,
    private val state: ContentLoadState,
    private val onRetry: () -> Unit,
    private val onDismiss: () -> Unit,
    private val flags: Int,
    private val changedFlags: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // The stored values go first in a fixed order, then the composer and int the caller passes
        // in; flags and changedFlags pass through as they are.
        cn.brilezo.showroom.ui.screens.`composeBody`(experience, onDocument, onOpen, state, onRetry, onDismiss, flags, changedFlags, p1, p2);
    }
}
