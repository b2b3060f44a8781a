package cn.brilezo.showroom.ui.screens

import kotlin.jvm.internal.Lambda

/** Default content type for the camera rail items: always null. */
object FactoryLiveScreenKtFactoryCameraRailLambda81Lambda80Lambda79InlinedItemsDefault1 :
    Lambda<Void?>(1), Function1<Any?, Void?> {
    /**
     * A null type for every item lets all rail items share one reuse pool.
     */
    override fun invoke(item: Any?): Void? {
        return null
    }
}
