/*
 * Shared Compose building blocks that give branded screens a common look: a page backdrop, logo,
 * top bar, headings, empty-state card, main button and bottom inset spacer. Each composable reads
 * its colors from LocalBrandPalette.current when it runs, so they must sit under a provider of
 * that palette. The premiumPanel modifier gives the rounded, outlined surface that EmptyState
 * builds on. DestinationTopBar emits the bar and its hairline divider as two siblings, so they
 * stack only inside a vertical parent.
 */
package cn.brilezo.showroom.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.Business
import androidx.compose.material.icons.outlined.Collections
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material.icons.outlined.GridView
import androidx.compose.material.icons.outlined.PlayCircleOutline
import androidx.compose.material.icons.outlined.ViewInAr
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.brilezo.showroom.R
import cn.brilezo.showroom.model.Brand
import cn.brilezo.showroom.model.FeatureKind
import cn.brilezo.showroom.ui.theme.LocalBrandPalette

/**
 * Extends the receiver chain, so any modifiers the caller set earlier apply outside the clip; a
 * null background adds the identity Modifier and leaves the panel see-through.
 */
fun Modifier.premiumPanel(
    radius: Dp = 18.dp,
    background: Color? = null,
    borderColor: Color
): Modifier {
    // One shape serves both clip and border so the 1dp stroke follows the same corners that bound
    // the fill.
    val shape = RoundedCornerShape(radius)
    return clip(shape)
        .then(background?.let { Modifier.background(it) } ?: Modifier)
        .border(BorderStroke(1.dp, borderColor), shape)
}

/**
 * The base gradient holds palette.background for the top 62% of the height and then blends into
 * palette.surface over the last 38%.
 */
@Composable
fun BrandPageBackground(content: @Composable () -> Unit) {
    val palette = LocalBrandPalette.current
    Box(
        Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    0f to palette.background,
                    0.62f to palette.background,
                    1f to palette.surface
                )
            )
    ) {
        // A 260dp band fading from the accent at 9% alpha to transparent; Box stacks children in
        // order, so it paints over the base gradient and under content.
        Box(
            Modifier
                .fillMaxWidth()
                .height(260.dp)
                .background(Brush.verticalGradient(listOf(palette.accent.copy(alpha = 0.09f), Color.Transparent)))
        )
        // Content is placed top-start in the same Box and overlaps both layers, so it must lay
        // itself out across the whole screen.
        content()
    }
}

fun brandLogoResource(brand: Brand, @Suppress("UNUSED_PARAMETER") darkTheme: Boolean, @Suppress("UNUSED_PARAMETER") variant: BrandLogoVariant): Int {
    return R.drawable.pablo_logo
}

/**
 * The drawable is tinted with one flat color and fitted inside the modifier's bounds with its
 * aspect ratio kept; the brand's displayName is the accessibility label.
 */
@Composable
fun BrandLogo(
    brand: Brand,
    modifier: Modifier = Modifier,
    color: Color? = null,
    variant: BrandLogoVariant = BrandLogoVariant.ADAPTIVE
) {
    val palette = LocalBrandPalette.current
    // An explicit color wins; otherwise the logo follows the palette's primary text color, so it
    // tracks light and dark palettes.
    val logoColor = color ?: palette.primaryText
    Image(
        painter = painterResource(brandLogoResource(brand, palette.isDark, variant)),
        contentDescription = brand.displayName,
        modifier = modifier,
        contentScale = ContentScale.Fit,
        colorFilter = ColorFilter.tint(logoColor)
    )
}

/**
 * An exhaustive when over the enum with no else branch, so a new FeatureKind entry fails to
 * compile until it gets an icon here.
 */
fun featureIcon(kind: FeatureKind): ImageVector = when (kind) {
    FeatureKind.COMPANY -> Icons.Outlined.Business
    FeatureKind.PRODUCTS -> Icons.Outlined.GridView
    FeatureKind.CASES -> Icons.Outlined.Collections
    FeatureKind.VIDEOS -> Icons.Outlined.PlayCircleOutline
    FeatureKind.DOCUMENTS -> Icons.Outlined.Description
    FeatureKind.AI_DESIGN -> Icons.Outlined.ViewInAr
}

@Composable
fun DestinationTopBar(title: String, onBack: () -> Unit, actions: @Composable RowScope.() -> Unit = {}) {
    val palette = LocalBrandPalette.current
    // The translucent background is applied before statusBarsPadding so it extends behind the
    // status bar, and the 64dp height applies inside that padding, making the bar 64dp plus the
    // inset tall.
    Row(
        Modifier
            .fillMaxWidth()
            .background(palette.background.copy(alpha = 0.97f))
            .statusBarsPadding()
            .height(64.dp)
            .padding(horizontal = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Remembered so the same source survives recompositions; paired with indication = null,
        // pressing the back button shows no ripple.
        val backInteraction = remember { MutableInteractionSource() }
        // The 11dp padding comes last, so the circle, border and fill enclose the icon plus
        // padding; border sits outside background in the chain and draws its stroke over the fill.
        Box(
            Modifier
                .clip(CircleShape)
                .clickable(interactionSource = backInteraction, indication = null, onClick = onBack)
                .border(1.dp, palette.hairline, CircleShape)
                .background(palette.elevatedSurface)
                .padding(11.dp),
            contentAlignment = Alignment.Center
        ) {
            // This string is the label accessibility services read for the back button.
            Icon(Icons.AutoMirrored.Outlined.ArrowBack, "返回", tint = palette.primaryText)
        }
        // weight(1f) gives the title only the width left after the back button and actions, so a
        // long title ellipsizes on one line instead of pushing the actions off.
        Text(
            title,
            Modifier
                .weight(1f)
                .padding(horizontal = 16.dp),
            palette.primaryText,
            style = MaterialTheme.typography.titleMedium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        // The default empty lambda leaves this inner row with no width, so the title takes the
        // full remainder.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) { actions() }
    }
    // Emitted outside the Row, so it lands beneath the bar only when the caller stacks children
    // vertically.
    Box(Modifier.fillMaxWidth().height(1.dp).background(palette.hairline))
}

@Composable
fun DestinationHeader(eyebrow: String, title: String, subtitle: String, modifier: Modifier = Modifier) {
    val palette = LocalBrandPalette.current
    Column(modifier, verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.Start) {
        // uppercase() uses the root locale; the explicit size, spacing and weight override
        // labelMedium.
        Text(eyebrow.uppercase(), color = palette.accent, style = MaterialTheme.typography.labelMedium, fontSize = 11.sp, letterSpacing = 2.2.sp, fontWeight = FontWeight.Bold)
        Text(title, color = palette.primaryText, style = MaterialTheme.typography.displayMedium)
        Text(subtitle, color = palette.secondaryText, style = MaterialTheme.typography.bodyMedium)
    }
}

@Composable
fun SectionHeading(eyebrow: String, title: String, detail: String, modifier: Modifier = Modifier) {
    val palette = LocalBrandPalette.current
    // Row measures the unweighted detail text first, so a long detail shrinks the weighted title
    // column; bottom alignment keeps the detail level with the title's lower edge.
    Row(modifier.fillMaxWidth(), verticalAlignment = Alignment.Bottom, horizontalArrangement = Arrangement.SpaceBetween) {
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(7.dp)) {
            Text(eyebrow, color = palette.accent, fontSize = 10.sp, letterSpacing = 2.5.sp, fontWeight = FontWeight.Bold)
            Text(title, color = palette.primaryText, style = MaterialTheme.typography.headlineLarge)
        }
        Spacer(Modifier.width(16.dp))
        // Capped at one line so the detail cannot grow taller than the heading beside it.
        Text(detail, color = palette.secondaryText, style = MaterialTheme.typography.bodySmall, maxLines = 1)
    }
}

@Composable
fun EmptyState(title: String, message: String, icon: ImageVector = Icons.Outlined.Description, modifier: Modifier = Modifier) {
    val palette = LocalBrandPalette.current
    // Padding follows premiumPanel, so the 28dp lies inside the border and the panel keeps its
    // default 18dp radius.
    Column(
        modifier
            .fillMaxWidth()
            .premiumPanel(background = palette.elevatedSurface, borderColor = palette.hairline)
            .padding(28.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null description marks the icon as decorative; the title text carries the meaning.
        Icon(icon, null, tint = palette.accent)
        Text(title, Modifier.fillMaxWidth(), color = palette.primaryText, style = MaterialTheme.typography.titleLarge, textAlign = TextAlign.Center)
        // LineBreak.Heading balances line lengths so a centered multi-line message avoids a lone
        // short last line.
        Text(
            message,
            Modifier.fillMaxWidth(),
            color = palette.secondaryText,
            style = MaterialTheme.typography.bodyMedium.copy(lineBreak = LineBreak.Heading),
            textAlign = TextAlign.Center
        )
    }
}

/**
 * The filled accent button of a page's main action.
 */
@Composable
fun PabloPrimaryButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true) {
    // Only container and content colors are overridden, so a disabled button falls back to
    // ButtonDefaults' disabled colors; the 48dp minimum height keeps a usable touch target.
    val palette = LocalBrandPalette.current
    Button(
        onClick = onClick,
        modifier = modifier.heightIn(min = 48.dp),
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(containerColor = palette.prominentAccent, contentColor = Color.White)
    ) { Text(text) }
}

/**
 * The spacer's height equals the current navigation bar inset, which is zero when no bar is shown,
 * so it can close any scrolling list safely.
 */
@Composable
fun NavigationBarSpacer() { Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.navigationBars)) }
