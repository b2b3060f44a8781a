/*
 * Packs a live service, camera, handler, text, flag and two state holders into a
 * DisposableEffectScope function that hands them all to factoryLiveEffectBody.
 */
package cn.brilezo.showroom.ui.screens

import android.os.Handler
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import cn.brilezo.showroom.services.EzvizFactoryLiveService
import cn.brilezo.showroom.services.FactoryCamera

/**
 * All seven values are fixed at construction, so only the scope differs between invocations.
 */
class FactoryLiveScreenKtExternalSyntheticLambda24(
    val service: EzvizFactoryLiveService,
    val camera: FactoryCamera,
    val handler: Handler,
    val text: String,
    val flag: Boolean,
    val state: State<*>,
    val mutableState: MutableState<*>
) : Function1<DisposableEffectScope, Any?> {
    /**
     * The scope is appended after the seven captured arguments, and the body's result is returned
     * unchanged.
     */
    override fun invoke(scope: DisposableEffectScope): Any? {
        return FactoryLiveScreenKt.factoryLiveEffectBody(
            this.service,
            this.camera,
            this.handler,
            this.text,
            this.flag,
            this.state,
            this.mutableState,
            scope
        )
    }
}
