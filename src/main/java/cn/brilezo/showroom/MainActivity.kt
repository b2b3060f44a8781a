/*
 * Hosts the Compose UI and keeps the system bars matched to its theme: onCreate applies the dark
 * style before content is set, then hands applySystemBarAppearance to PabloApp so later theme
 * changes restyle both bars.
 */
package cn.brilezo.showroom

import android.graphics.Color
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.remember
import cn.brilezo.showroom.ui.PabloApp

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applySystemBarAppearance(darkTheme = true)
        setContent {
            // Keyed on the activity, so recomposition keeps passing the same function reference.
            PabloApp(onDarkThemeChanged = remember(this) { ::applySystemBarAppearance })
        }
    }

    fun applySystemBarAppearance(darkTheme: Boolean) {
        val style = if (darkTheme) {
            SystemBarStyle.dark(Color.TRANSPARENT)
        } else {
            // Both bars get transparent scrims, so content draws behind them.
            SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
        }
        enableEdgeToEdge(
            statusBarStyle = style,
            navigationBarStyle = style,
        )
    }
}
