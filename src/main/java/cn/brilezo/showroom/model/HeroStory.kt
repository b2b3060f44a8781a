/*
 * Holds four text fields, an Int image resource and an optional URL that defaults to null.
 */
package cn.brilezo.showroom.model

data class HeroStory(
    val eyebrow: String,
    val title: String,
    val subtitle: String,
    val actionTitle: String,
    val imageRes: Int,
    val imageUrl: String? = null
)
