/*
 * Returns a category's id, in the key-function shape PabloCategoryKeyLookup accepts.
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.data.PabloProductCategory

internal object PabloCategoryIdAccessor : Function1<PabloProductCategory, Any> {
    override fun invoke(value: PabloProductCategory): Any = value.id
}
