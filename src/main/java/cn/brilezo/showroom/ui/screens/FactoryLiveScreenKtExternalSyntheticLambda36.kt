/*
 * Captures thirteen screen values, among them the camera, service, two callbacks, several state
 * holders and a snapshot map, and turns them into a LazyListScope builder that defers to
 * factoryLiveListContent.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import cn.brilezo.showroom.services.EzvizFactoryLiveService
import cn.brilezo.showroom.services.FactoryCamera

/**
 * Values are forwarded positionally and several share a star-projected type, so a swapped pair
 * here would still compile; keep the order identical to factoryLiveListContent's parameters.
 */
class FactoryLiveScreenKtExternalSyntheticLambda36(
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
    val onValue: Function1<*, *>
) : Function1<LazyListScope, Any?> {
    /**
     * The scope goes last, and the callee's result is returned as is.
     */
    override fun invoke(scope: LazyListScope): Any? {
        return FactoryLiveScreenKt.factoryLiveListContent(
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
            this.onValue,
            scope
        )
    }
}
