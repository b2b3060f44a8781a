/*
 * Function object that returns a video category's id as its string key.
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.data.PabloCaseVideoCategory

private object CategoryIdGetter : (PabloCaseVideoCategory) -> String {
    override fun invoke(category: PabloCaseVideoCategory): String = category.id
}
