/*
 * Builds the brand's colour palettes and type scale and installs them as Compose themes.
 * PabloTheme chooses a palette by brand and dark flag, turns it into a Material colour scheme, and
 * provides both the palette and the scheme to its content. ReaderChromeTheme is meant to be nested
 * inside it. It reads whatever palette is currently provided, derives an always-dark variant, and
 * re-provides that variant while keeping the enclosing typography. Code that needs colours outside
 * the Material roles reads LocalBrandPalette directly.
 */
package cn.brilezo.showroom.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.unit.sp

import cn.brilezo.showroom.model.Brand

/**
 * Dark palette for PABLO. It also serves as the default for LocalBrandPalette.
 */
private val PabloDarkPalette = BrandPalette(
    isDark = true,
    primaryText = Color(0xFFF3EFE7),
    secondaryText = Color(0xFFB9AFA1),
    accent = Color(0xFFAF8050),
    background = Color(0xFF100E0C),
    surface = Color(0xFF1A1714),
    elevatedSurface = Color(0xFF24201C),
    accentDeep = Color(0xFF684528), 
    readerAccent = Color(0xFF684528),
    prominentAccent = Color(0xFFC99A68),
    hairline = Color.White.copy(alpha = 0.13f),
)

/**
 * Light palette. Here accentDeep is a pale tone, so the light scheme pairs it with primaryText
 * rather than white.
 */
private val PabloLightPalette = BrandPalette(
    isDark = false,
    primaryText = Color(0xFF211D18),
    secondaryText = Color(0xFF6F675E),
    accent = Color(0xFF865B34),
    background = Color(0xFFEAE8E2),
    surface = Color(0xFFF7F6F2),
    elevatedSurface = Color(0xFFFFFFFF),
    accentDeep = Color(0xFFE4D5C3), 
    readerAccent = Color(0xFF684321),
    prominentAccent = Color(0xFFC99A68),
    hairline = Color(0xFF211D18).copy(alpha = 0.13f),
)

/**
 * Any read outside a provider gets the dark PABLO palette. Because the local is static, providing
 * a new value recomposes the whole provided subtree instead of tracking individual reads.
 */
val LocalBrandPalette = staticCompositionLocalOf { PabloDarkPalette }

/**
 * All explicitly set styles, including body and label styles, use LineBreak.Heading. The let block
 * below extends this to the four styles left at Material defaults, so every slot in the scale
 * breaks lines the same way.
 */
private val BrandTypography = Typography(
    displayLarge = TextStyle(fontSize = 52.sp, fontWeight = FontWeight.Normal, fontFamily = FontFamily.Serif, letterSpacing = (-0.8).sp, lineHeight = 63.sp, lineBreak = LineBreak.Heading),
    displayMedium = TextStyle(fontSize = 38.sp, fontWeight = FontWeight.Normal, fontFamily = FontFamily.Serif, lineHeight = 48.sp, lineBreak = LineBreak.Heading),
    headlineLarge = TextStyle(fontSize = 30.sp, fontWeight = FontWeight.Normal, fontFamily = FontFamily.Serif, lineHeight = 39.sp, lineBreak = LineBreak.Heading),
    headlineMedium = TextStyle(fontSize = 25.sp, fontWeight = FontWeight.Normal, fontFamily = FontFamily.Serif, lineHeight = 32.sp, lineBreak = LineBreak.Heading),
    titleLarge = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.SemiBold, fontFamily = FontFamily.SansSerif, lineHeight = 27.sp, lineBreak = LineBreak.Heading),
    titleMedium = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold, fontFamily = FontFamily.SansSerif, lineHeight = 23.sp, lineBreak = LineBreak.Heading),
    bodyLarge = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Normal, fontFamily = FontFamily.SansSerif, lineHeight = 27.sp, lineBreak = LineBreak.Heading),
    bodyMedium = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Normal, fontFamily = FontFamily.SansSerif, lineHeight = 22.sp, lineBreak = LineBreak.Heading),
    bodySmall = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Normal, fontFamily = FontFamily.SansSerif, lineHeight = 18.sp, lineBreak = LineBreak.Heading),
    labelLarge = TextStyle(fontSize = 13.sp, fontWeight = FontWeight.SemiBold, fontFamily = FontFamily.SansSerif, letterSpacing = 0.3.sp, lineHeight = 18.sp, lineBreak = LineBreak.Heading),
    labelMedium = TextStyle(fontSize = 11.sp, fontWeight = FontWeight.Medium, fontFamily = FontFamily.SansSerif, letterSpacing = 0.7.sp, lineHeight = 16.sp, lineBreak = LineBreak.Heading)
).let {
    // The styles left at their defaults also get heading line breaks
    it.copy(
        displaySmall = it.displaySmall.copy(lineBreak = LineBreak.Heading),
        headlineSmall = it.headlineSmall.copy(lineBreak = LineBreak.Heading),
        titleSmall = it.titleSmall.copy(lineBreak = LineBreak.Heading),
        labelSmall = it.labelSmall.copy(lineBreak = LineBreak.Heading),
    )
}

/**
 * The default is dark, matching PabloTheme's default.
 */
fun Brand.palette(darkTheme: Boolean = true): BrandPalette = when (this) {
    // As an expression, this when must cover every Brand value, so any new brand needs its own
    // branch here.
    Brand.PABLO -> if (darkTheme) PabloDarkPalette else PabloLightPalette
}

// Always dark: the reader accents become the main accents and the surfaces get darker.
fun BrandPalette.readerChromePalette(): BrandPalette = copy(
    isDark = true,
    accent = prominentAccent,
    accentDeep = readerAccent,
    background = Color(0xFF080706),
    surface = Color(0xFF100E0C),
    elevatedSurface = Color(0xFF1A1714),
    primaryText = Color(0xFFF3EFE7),
    secondaryText = Color(0xFFB9AFA1),
    hairline = Color.White.copy(alpha = 0.13f),
)

/**
 * The result depends on the enclosing provider. Outside PabloTheme, it derives from the dark
 * default palette.
 */
@Composable
fun ReaderChromeTheme(content: @Composable () -> Unit) {
    // Nesting is stable: applying readerChromePalette twice yields the same palette, because
    // prominentAccent and readerAccent are left untouched and every other changed field is a
    // constant.
    val palette = LocalBrandPalette.current.readerChromePalette()
    // Reuses the enclosing typography. Inside PabloTheme that is BrandTypography; with no
    // enclosing MaterialTheme it is the Material defaults.
    val typography = MaterialTheme.typography
    // Uses the same role mapping as PabloTheme's dark branch, so changes to one usually belong in
    // the other. onPrimary is the only colour set differently here.
    val colors = darkColorScheme(
        primary = palette.accent, onPrimary = Color(0xFF1B110A),
        primaryContainer = palette.accentDeep, onPrimaryContainer = Color.White,
        secondary = palette.secondaryText, onSecondary = palette.background,
        background = palette.background, onBackground = palette.primaryText,
        surface = palette.surface, onSurface = palette.primaryText,
        surfaceVariant = palette.elevatedSurface, onSurfaceVariant = palette.secondaryText,
        error = Color(0xFFE9A29C), onError = Color(0xFF2B1010),
        outline = palette.hairline, outlineVariant = palette.hairline,
        surfaceBright = palette.elevatedSurface, surfaceDim = palette.background,
        surfaceContainerLowest = palette.background, surfaceContainerLow = palette.surface,
        surfaceContainer = palette.surface, surfaceContainerHigh = palette.elevatedSurface,
        surfaceContainerHighest = palette.elevatedSurface,
    )
    // The provider wraps MaterialTheme so content sees the reader palette through
    // LocalBrandPalette and the matching scheme through MaterialTheme at the same time.
    CompositionLocalProvider(LocalBrandPalette provides palette) {
        MaterialTheme(colorScheme = colors, typography = typography, content = content)
    }
}

/**
 * The one darkTheme flag picks both the palette and the scheme builder, which keeps the two
 * consistent.
 */
@Composable
fun PabloTheme(brand: Brand, darkTheme: Boolean = true, content: @Composable () -> Unit) {
    // For example, PABLO with darkTheme = false yields PabloLightPalette.
    val palette = brand.palette(darkTheme)
    // Surface roles rise in steps. background fills the lowest container and dim slots, surface
    // fills the low and default containers, and elevatedSurface fills the high, highest and bright
    // slots.
    val colors = if (darkTheme) {
        // Fills the same roles as ReaderChromeTheme's scheme, but from the brand palette instead
        // of the reader variant.
        darkColorScheme(
            primary = palette.accent, onPrimary = Color(0xFF100808),
            primaryContainer = palette.accentDeep, onPrimaryContainer = Color.White,
            secondary = palette.secondaryText, onSecondary = palette.background,
            background = palette.background, onBackground = palette.primaryText,
            surface = palette.surface, onSurface = palette.primaryText,
            surfaceVariant = palette.elevatedSurface, onSurfaceVariant = palette.secondaryText,
            error = Color(0xFFE9A29C), onError = Color(0xFF2B1010),
            outline = palette.hairline, outlineVariant = palette.hairline,
            surfaceBright = palette.elevatedSurface, surfaceDim = palette.background,
            surfaceContainerLowest = palette.background, surfaceContainerLow = palette.surface,
            surfaceContainer = palette.surface, surfaceContainerHigh = palette.elevatedSurface,
            surfaceContainerHighest = palette.elevatedSurface,
        )
    } else {
        // On-colours here are white or primaryText against the lighter light-palette tones, and
        // the error pair is set separately from the dark one.
        lightColorScheme(
            primary = palette.accent, onPrimary = Color.White,
            primaryContainer = palette.accentDeep, onPrimaryContainer = palette.primaryText,
            secondary = palette.secondaryText, onSecondary = Color.White,
            background = palette.background, onBackground = palette.primaryText,
            surface = palette.surface, onSurface = palette.primaryText,
            surfaceVariant = palette.elevatedSurface, onSurfaceVariant = palette.secondaryText,
            error = Color(0xFF9A3E3B), onError = Color.White,
            outline = palette.hairline, outlineVariant = palette.hairline,
            surfaceBright = palette.elevatedSurface, surfaceDim = palette.background,
            surfaceContainerLowest = palette.background, surfaceContainerLow = palette.surface,
            surfaceContainer = palette.surface, surfaceContainerHigh = palette.elevatedSurface,
            surfaceContainerHighest = palette.elevatedSurface,
        )
    }

    // Provides the same palette the scheme was built from, so direct palette reads and Material
    // roles never disagree.
    CompositionLocalProvider(LocalBrandPalette provides palette) {
        // Always installs BrandTypography, unlike ReaderChromeTheme, which inherits whatever
        // typography encloses it.
        MaterialTheme(colorScheme = colors, typography = BrandTypography, content = content)
    }
}
