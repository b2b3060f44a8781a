package cn.brilezo.showroom.ui.screens

import kotlin.jvm.internal.Lambda

/** Maps an item index to the key computed by [key] for that item. */
class FactoryLiveScreenKtFactoryCameraRailLambda81Lambda80Lambda79InlinedItemsDefault2(
    internal val key: Function1<Any?, Any?>,
    internal val items: List<*>
) : Lambda<Any?>(1), Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // index must lie within items. Duplicate keys are rejected by the lazy list.
        return this.key.invoke(this.items[index])
    }
}
