/*
 * Holds every argument of a FactoryLive screen call, the modifier and the changed, changed1 and
 * defaults integers included, and forwards them to factoryLiveScreenRestart whenever it is invoked
 * with a Composer and an integer.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import cn.brilezo.showroom.services.EzvizFactoryLiveService
import cn.brilezo.showroom.services.FactoryCamera

/**
 * Sixteen captured values plus the two invoke arguments make eighteen positional arguments, whose
 * order must match the callee exactly.
 */
class FactoryLiveScreenKtExternalSyntheticLambda5(
    val camera: FactoryCamera,
    val service: EzvizFactoryLiveService,
    val text: String,
    val flag: Boolean,
    val playerState: FactoryPlayerState,
    val number: Int,
    val secondFlag: Boolean,
    val onValue: Function1<*, *>,
    val onPair: Function2<*, *, *>,
    val firstCallback: Function0<*>,
    val onOtherValue: Function1<*, *>,
    val secondCallback: Function0<*>,
    val modifier: Modifier,
    val changed: Int,
    val changed1: Int,
    val defaults: Int
) : Function2<Composer, Int, Any?> {
    /**
     * The changedFlags given here travels after the composer, separately from the captured changed
     * and changed1 values.
     */
    override fun invoke(composer: Composer, changedFlags: Int): Any? {
        return FactoryLiveScreenKt.factoryLiveScreenRestart(
            this.camera,
            this.service,
            this.text,
            this.flag,
            this.playerState,
            this.number,
            this.secondFlag,
            this.onValue,
            this.onPair,
            this.firstCallback,
            this.onOtherValue,
            this.secondCallback,
            this.modifier,
            this.changed,
            this.changed1,
            this.defaults,
            composer,
            changedFlags
        )
    }
}
