/*
 * One milestone made of five required strings, with its index kept as text.
 */
package cn.brilezo.showroom.model

data class ManagedBrandMilestone(
    val index: String,
    val marker: String,
    val place: String,
    val title: String,
    val body: String
)
