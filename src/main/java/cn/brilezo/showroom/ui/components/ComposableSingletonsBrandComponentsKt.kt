/*
 * Holds one shared composable row-content lambda that draws nothing, for filling a row slot with
 * no content.
 */
package cn.brilezo.showroom.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object ComposableSingletonsBrandComponentsKt {
    // Empty row content.
    internal val lambda_1: @Composable RowScope.() -> Unit = {}
}
