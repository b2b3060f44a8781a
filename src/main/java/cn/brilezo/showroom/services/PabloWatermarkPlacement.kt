/*
 * Holds a watermark rectangle as float left, top, width and height values.
 */
package cn.brilezo.showroom.services

data class PabloWatermarkPlacement(
    val left: Float,
    val top: Float,
    val width: Float,
    val height: Float,
)
