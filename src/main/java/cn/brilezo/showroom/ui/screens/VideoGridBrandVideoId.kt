/*
 * A shared function object that returns a BrandVideo's id unchanged.
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.model.BrandVideo

object VideoGridBrandVideoId {
    fun get(video: BrandVideo): String = video.id
}
