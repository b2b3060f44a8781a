/*
 * A displayed figure whose value is kept as text beside its label.
 */
package cn.brilezo.showroom.model

data class BrandStat(val id: String, val value: String, val label: String)
