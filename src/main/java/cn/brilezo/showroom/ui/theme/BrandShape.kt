/*
 * Shared rounded shapes whose corner radius shrinks from hero (24dp) to card (18dp) to compactCard
 * (14dp).
 */
package cn.brilezo.showroom.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

object BrandShape {
    val hero = RoundedCornerShape(24.dp)

    val card = RoundedCornerShape(18.dp)

    val compactCard = RoundedCornerShape(14.dp)
}
