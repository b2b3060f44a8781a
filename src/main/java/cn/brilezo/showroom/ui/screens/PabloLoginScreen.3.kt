package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import cn.brilezo.showroom.ui.theme.LocalBrandPalette

// Compact layout of the login screen: a hero header above a rounded content block
// whose sheet scrolls and holds the supplied form.
@Composable
private fun LoginCompactLayout(
    heroHeight: Dp,
    expanded: Boolean,
    form: @Composable () -> Unit,
) {
    val palette = LocalBrandPalette.current

    // The system-bar insets are applied first, so the 28dp or 14dp gap is measured from the bars,
    // not the screen edge.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()
            .navigationBarsPadding()
            .padding(horizontal = if (expanded) 28.dp else 14.dp, vertical = if (expanded) 28.dp else 12.dp),
        contentAlignment = Alignment.Center,
    ) {
        Surface(
            modifier = Modifier
                .then(
                    if (expanded) {
                        // widthIn comes before fillMaxWidth so filling stops at 720dp. The outer
                        // Box centres the capped block on wide or tall windows.
                        Modifier
                            .widthIn(max = 720.dp)
                            .fillMaxWidth()
                            .heightIn(max = 1020.dp)
                            .fillMaxHeight()
                    } else {
                        Modifier.fillMaxSize()
                    },
                )
                .shadow(elevation = 22.dp, shape = RoundedCornerShape(24.dp), clip = false)
                .testTag("login.content-block"),
            shape = RoundedCornerShape(24.dp),
            color = palette.elevatedSurface,
            border = BorderStroke(1.dp, palette.hairline),
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
            ) {
                // The fixed heroHeight is taken off the top, and the sheet gets only the
                // remainder.
                LoginHero(
                    expanded = true,
                    compact = true,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(heroHeight),
                )
                // This is a 1dp divider in the same hairline colour as the border.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(palette.hairline),
                )
                // weight(1f) gives the sheet whatever height is left after the hero and divider.
                // imePadding comes before verticalScroll so the scroll viewport shrinks while the
                // keyboard is open. The inner padding comes after it, so it scrolls with the form.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .imePadding()
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 22.dp, vertical = 24.dp)
                        .testTag("login.sheet"),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // This caps the form at 440dp even when the block is 720dp wide.
                    Box(
                        modifier = Modifier.widthIn(max = 440.dp),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        form()
                    }
                }
            }
        }
    }
}
