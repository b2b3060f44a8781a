package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cn.brilezo.showroom.ui.theme.LocalBrandPalette

// Wide-screen layout: places the hero panel beside a scrollable column that holds the supplied content.
@Composable
private fun LoginWideLayout(content: @Composable () -> Unit) {
    val p = LocalBrandPalette.current
    // Only vertical safe-drawing insets apply; horizontally there is just the fixed 24dp padding.
    Row(
        modifier =
            Modifier
                .fillMaxSize()
                .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Vertical))
                .padding(24.dp),
        horizontalArrangement = Arrangement.spacedBy(32.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Weights sum to 2, so the hero gets 57.5% of the width left after padding and gap; a
        // 1000dp row leaves 920dp, split about 529dp and 391dp.
        LoginHero(
            compact = false,
            modifier = Modifier.weight(1.15f).fillMaxHeight(),
        )
        // Only this pane takes imePadding, so the keyboard shrinks the form side while the hero
        // keeps its full height.
        Box(
            modifier = Modifier.weight(0.85f).fillMaxHeight().imePadding().background(p.background),
            contentAlignment = Alignment.Center,
        ) {
            // widthIn precedes fillMaxWidth, capping the column at 480dp so the Box can center it;
            // padding after verticalScroll scrolls with the content.
            Column(
                modifier =
                    Modifier
                        .widthIn(max = 480.dp)
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 8.dp, vertical = 28.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                content()
            }
        }
    }
}
