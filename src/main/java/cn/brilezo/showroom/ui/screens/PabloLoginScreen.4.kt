package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.brilezo.showroom.R
import cn.brilezo.showroom.model.Brand
import cn.brilezo.showroom.ui.components.BrandLogo
import cn.brilezo.showroom.ui.theme.BrandShape
import cn.brilezo.showroom.ui.theme.LocalBrandPalette

// Hero section of the login screen: background image, a gradient, the brand logo
// and the headline text.
@Composable
private fun LoginHero(compact: Boolean, square: Boolean = false, modifier: Modifier = Modifier) {
    val palette = LocalBrandPalette.current
    // Clip comes before background so the fill follows the shape. With square set, the corners
    // have zero radius.
    Box(
        modifier = modifier
            .clip(if (square) RoundedCornerShape(0.dp) else BrandShape.hero)
            .background(palette.surface)
            .testTag("login.hero"),
        contentAlignment = Alignment.TopStart,
    ) {
        // Decorative, so it has no content description. Crop fills the whole box at the cost of
        // trimming edges.
        Image(
            painter = painterResource(R.drawable.pablo_hero),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        // Drawn after the image so it tints it. Alpha runs 0.38 at the top, 0.18 at 48% height and
        // 0.92 at the bottom, so the headline at the bottom sits on the darkest band.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        0f to Color(0xFF090705).copy(alpha = 0.38f),
                        0.48f to Color(0xFF100E0C).copy(alpha = 0.18f),
                        1f to Color(0xFF100E0C).copy(alpha = 0.92f),
                    ),
                ),
        )
        // SpaceBetween with two children pins the logo to the top edge and the text block to the
        // bottom edge.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = if (compact) 22.dp else 32.dp,
                    top = if (compact) 22.dp else 32.dp,
                    end = if (compact) 22.dp else 32.dp,
                    bottom = if (compact) 26.dp else 32.dp,
                ),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start,
        ) {
            BrandLogo(
                Brand.PABLO,
                Modifier.width(if (compact) 122.dp else 168.dp).height(if (compact) 36.dp else 46.dp),
                tint = Color(0xFFF8F4EC),
            )
            // Compact stacks the eyebrow and tagline flush right. The wide layout keeps them
            // left-aligned and adds a descriptive line.
            if (compact) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.End,
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(9.dp),
                    ) {
                        // A 28x3dp accent bar drawn in the same colour as the eyebrow text beside
                        // it.
                        Box(
                            modifier = Modifier
                                .width(28.dp)
                                .height(3.dp)
                                .clip(CircleShape)
                                .background(Color(0xFFC99A68)),
                        )
                        Text(
                            text = "数字展厅",
                            modifier = Modifier.testTag("login.hero-eyebrow"),
                            color = Color(0xFFC99A68),
                            style = MaterialTheme.typography.labelMedium,
                            letterSpacing = 1.8.sp,
                        )
                    }
                    // With softWrap off and maxLines 1, the tagline stays on one line and never
                    // wraps. Unlike the wide layout, it has two spaces between its halves.
                    Text(
                        text = "艺术筑家  一脉相承",
                        modifier = Modifier.testTag("login.hero-tagline"),
                        color = Color(0xFFF8F4EC),
                        style = MaterialTheme.typography.headlineMedium,
                        textAlign = TextAlign.End,
                        softWrap = false,
                        maxLines = 1,
                    )
                }
            } else {
                // Caps the text block at 520dp so lines stay short on wide screens.
                Column(
                    modifier = Modifier.widthIn(max = 520.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Pill-shaped chip: a translucent dark fill with a faint white outline.
                    Surface(
                        shape = CircleShape,
                        color = Color(0xFF100E0C).copy(alpha = 0.66f),
                        border = BorderStroke(1.dp, Color.White.copy(alpha = 0.18f)),
                    ) {
                        Text(
                            text = "数字展厅",
                            modifier = Modifier.padding(horizontal = 14.dp, vertical = 7.dp),
                            color = Color(0xFFF4EFEC),
                            style = MaterialTheme.typography.labelLarge,
                        )
                    }
                    Text(
                        text = "艺术筑家 一脉相承",
                        style = MaterialTheme.typography.displayMedium,
                        color = Color(0xFFF8F4EC),
                    )
                    Text(
                        text = "连接品牌内容、智慧展厅与门店服务，让每一次沟通更从容。",
                        style = MaterialTheme.typography.bodyLarge,
                        color = Color(0xFFE0D8CD),
                    )
                }
            }
        }
    }
}
