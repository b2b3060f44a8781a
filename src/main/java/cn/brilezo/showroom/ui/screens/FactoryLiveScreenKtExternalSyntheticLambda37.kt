/*
 * Captures seventeen values, including the brand palette, the Ready load state and the device
 * Configuration, and hands them with a LazyListScope to factoryLiveReadyListContent to build the
 * list for the ready state.
 */
package cn.brilezo.showroom.ui.screens

import android.content.res.Configuration
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import cn.brilezo.showroom.services.EzvizFactoryLiveService
import cn.brilezo.showroom.services.FactoryCamera
import cn.brilezo.showroom.ui.theme.BrandPalette

/**
 * Ready and configuration are fixed at construction, so the list only sees a different Ready value
 * or Configuration through a new instance; the state holders are shared references whose current
 * values are read by whatever reads them.
 */
class FactoryLiveScreenKtExternalSyntheticLambda37(
    val camera: FactoryCamera,
    val service: EzvizFactoryLiveService,
    val text: String,
    val flag: Boolean,
    val state: State<*>,
    val firstCallback: Function0<*>,
    val secondCallback: Function0<*>,
    val firstMutableState: MutableState<*>,
    val intState: MutableIntState,
    val secondMutableState: MutableState<*>,
    val stateMap: SnapshotStateMap<*, *>,
    val thirdMutableState: MutableState<*>,
    val palette: BrandPalette,
    val ready: FactoryLiveLoadState.Ready,
    val onValue: Function1<*, *>,
    val configuration: Configuration,
    val onOtherValue: Function1<*, *>
) : Function1<LazyListScope, Any?> {
    /**
     * Passes the seventeen values in declaration order followed by the scope, keeping the order
     * the callee declares, and returns its result.
     */
    override fun invoke(scope: LazyListScope): Any? {
        return FactoryLiveScreenKt.factoryLiveReadyListContent(
            this.camera,
            this.service,
            this.text,
            this.flag,
            this.state,
            this.firstCallback,
            this.secondCallback,
            this.firstMutableState,
            this.intState,
            this.secondMutableState,
            this.stateMap,
            this.thirdMutableState,
            this.palette,
            this.ready,
            this.onValue,
            this.configuration,
            this.onOtherValue,
            scope
        )
    }
}
