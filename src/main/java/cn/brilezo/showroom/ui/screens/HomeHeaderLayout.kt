/*
 * Decides whether the home header shows dealer identity from the device's smallest width in dp,
 * not the current window's. On API 30 and up that width comes from the maximum window bounds
 * divided by density. Older releases read the application configuration. The pure helper makes the
 * final 600 dp check.
 */
package cn.brilezo.showroom.ui.screens

import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext

@Composable
internal fun homeHeaderShowsDealerIdentity(): Boolean {
    val configuration = LocalConfiguration.current
    val context = LocalContext.current
    val physicalSmallestWidthDp = if (Build.VERSION.SDK_INT >= 30) {
        val windowManager = context.getSystemService(WindowManager::class.java)
        val metrics = if (windowManager == null) {
            null
        } else {
            windowManager.maximumWindowMetrics
        }
        val bounds = if (windowManager == null || metrics == null) {
            null
        } else {
            metrics.bounds
        }
        // For example, 320 dpi divided by 160 gives 2.0, so bounds of 1600x2560 px give 800 dp and
        // identity shows.
        val density = configuration.densityDpi / DisplayMetrics.DENSITY_DEFAULT.toFloat()
        if (bounds == null || density <= 0f) {
            0
        } else {
            (minOf(bounds.width(), bounds.height()) / density).toInt()
        }
    } else {
        context.applicationContext.resources.configuration.smallestScreenWidthDp
    }
    return shouldShowHomeDealerIdentity(
        deviceSmallestWidthDp = physicalSmallestWidthDp,
        currentSmallestWidthDp = configuration.smallestScreenWidthDp
    )
}

internal fun shouldShowHomeDealerIdentity(
    deviceSmallestWidthDp: Int,
    currentSmallestWidthDp: Int = 0
): Boolean {
    // A width of 0, as when bounds are unavailable, falls back to the current configuration's
    // smallest width.
    val deviceWidth = deviceSmallestWidthDp.takeIf { it > 0 } ?: currentSmallestWidthDp
    return deviceWidth >= 600
}
