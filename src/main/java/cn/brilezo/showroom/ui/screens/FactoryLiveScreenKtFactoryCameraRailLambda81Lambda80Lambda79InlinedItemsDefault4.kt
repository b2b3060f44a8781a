/*
 * Composes one camera-rail item: it takes the camera at the given index, marks it selected by id,
 * remembers a click action bound to it and draws a FactoryCameraCard, unless change flags let the
 * previous output be kept.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.ComposeCompilerApi
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import cn.brilezo.showroom.services.FactoryCamera
import kotlin.jvm.internal.Lambda

/** Item content of the camera rail: one card per camera, marked when it is the selected one. */
@OptIn(ComposeCompilerApi::class)
class FactoryLiveScreenKtFactoryCameraRailLambda81Lambda80Lambda79InlinedItemsDefault4(
    internal val items: List<*>,
    internal val selectedCamera: FactoryCamera,
    internal val onSelectCamera: Function1<FactoryCamera, Unit>
) : Lambda<Unit>(4), Function4<LazyItemScope, Int, Composer, Int, Unit> {

    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changedFlags: Int) {
        sourceInformation(composer, "C178@8826L22:LazyDsl.kt#428nma")
        var dirty: Int
        // If the caller left the scope bits unsettled, ask the composer: 4 means changed, 2 means
        // same.
        if ((changedFlags and 6) == 0) {
            dirty = (if (composer.changed(scope)) 4 else 2) or changedFlags
        } else {
            dirty = changedFlags
        }
        // Same check for the index: 32 means changed, 16 means same.
        if ((changedFlags and 0x30) == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        // Only dirty and 0x93 equal to 146 (scope same 2, index same 16, 128 set, bit 1 clear) can
        // skip; for example 0x92 may skip, while 0x94 runs.
        if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -632812321,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)"
                )
            }
            // Throws ClassCastException if the list holds anything else at this index.
            val camera = this.items[index] as FactoryCamera
            composer.startReplaceGroup(1068706631)
            // Matching by id marks a different instance with the selected id as selected.
            val isSelected = camera.id == this.selectedCamera.id
            composer.startReplaceGroup(727215631)
            // The non-short-circuit or runs both changed checks every time.
            val invalid = composer.changed(this.onSelectCamera) or composer.changed(camera)
            var remembered = composer.rememberedValue()
            // Composer.Empty means nothing is remembered yet, as on first composition.
            if (invalid || remembered === Composer.Empty) {
                remembered = CameraSelectAction(this.onSelectCamera, camera)
                composer.updateRememberedValue(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val onClick = remembered as Function0<Unit>
            composer.endReplaceGroup()
            FactoryLiveScreenKt.FactoryCameraCard(camera, isSelected, onClick, null, false, composer, 24576, 8)
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
