/*
 * Describes a brand by its raw key, two names and a logo drawable; PABLO is the one entry.
 */
package cn.brilezo.showroom.model

import androidx.annotation.DrawableRes
import cn.brilezo.showroom.R

enum class Brand(
    val rawValue: String,
    val englishName: String,
    val chineseName: String,
    @param:DrawableRes val logoRes: Int
) {
    PABLO("pablo", "PABLO", "帕伯罗", R.drawable.pablo_logo);

    val id: Brand get() = this
    /**
     * Joins English and Chinese names with a space, e.g. "PABLO 帕伯罗".
     */
    val displayName: String get() = "$englishName $chineseName"
}
