package cn.brilezo.showroom.ui.screens

import kotlin.jvm.internal.Lambda

/** Maps an item index to the content type computed by [contentType] for that item. */
class FactoryLiveScreenKtFactoryCameraRailLambda81Lambda80Lambda79InlinedItemsDefault3(
    internal val contentType: Function1<Any?, Any?>,
    internal val items: List<*>
) : Lambda<Any?>(1), Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // Items that yield equal content types may reuse each other's compositions. index must lie
        // within items.
        return this.contentType.invoke(this.items[index])
    }
}
