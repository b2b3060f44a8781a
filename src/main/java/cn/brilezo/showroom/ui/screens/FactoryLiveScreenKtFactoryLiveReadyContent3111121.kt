/*
 * Wraps FactoryLiveReadyContent's player-event handler as a two-argument callback: it captures the
 * token-failure callback, the verification-code map, the selected camera and three state holders,
 * and each call supplies a String and a FactoryPlayerEvent.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import cn.brilezo.showroom.services.FactoryCamera
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Intrinsics

/** Function reference to the local handlePlayerEvent of FactoryLiveReadyContent. */
internal class FactoryLiveScreenKtFactoryLiveReadyContent3111121 internal constructor(
    internal val onAccessTokenFailure: Function0<Boolean>,
    internal val verificationCodes: SnapshotStateMap<String, String>,
    internal val selectedCamera: FactoryCamera,
    internal val currentSelectedCameraId: State<String>,
    internal val playerState: MutableState<FactoryPlayerState>,
    internal val verificationRequestedFor: MutableState<String>
) : FunctionReferenceImpl(
    2,
    Intrinsics.Kotlin::class.java,
    "handlePlayerEvent",
    "FactoryLiveReadyContent\$handlePlayerEvent(Lkotlin/jvm/functions/Function0;Landroidx/compose/runtime/snapshots/SnapshotStateMap;Lcn/brilezo/showroom/services/FactoryCamera;Landroidx/compose/runtime/State;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Ljava/lang/String;Lcn/brilezo/showroom/ui/screens/FactoryPlayerEvent;)V",
    0
), Function2<String, FactoryPlayerEvent, Unit> {

    /**
     * Captured values go first and the call's String and event last, matching the handler's
     * declared order; the arity, name and signature given to FunctionReferenceImpl describe this
     * same target to Kotlin reflection.
     */
    override fun invoke(p0: String, p1: FactoryPlayerEvent) {
        FactoryLiveScreenKt.`FactoryLiveReadyContent$handlePlayerEvent`(
            this.onAccessTokenFailure,
            this.verificationCodes,
            this.selectedCamera,
            this.currentSelectedCameraId,
            this.playerState,
            this.verificationRequestedFor,
            p0,
            p1
        )
    }
}
