package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import cn.brilezo.showroom.ui.theme.LocalBrandPalette

// Decorative backdrop behind an AI integration card, one motif per visual style.
@Composable
private fun AiIntegrationCardBackground(
    style: AiIntegrationVisualStyle,
    modifier: Modifier = Modifier
) {
    val palette = LocalBrandPalette.current
    Canvas(modifier = modifier) {
    when (style) {
        AiIntegrationVisualStyle.DREAMER -> {
            val light = !palette.isDark
            val halo = Offset(size.width * 0.84f, size.height * 0.10f)
            // Gradient radius equals circle radius, so the accent fades to fully transparent
            // exactly at the circle's rim, centred near the top-right corner.
            val haloRadius = maxOf(size.width, size.height) * 0.72f
            drawCircle(
                brush = Brush.radialGradient(
                    listOf(palette.accent.copy(alpha = if (light) 0.15f else 0.22f), Color.Transparent),
                    center = halo,
                    radius = haloRadius
                ),
                radius = haloRadius,
                center = halo
            )
            // Arcs use 1.08 of the shorter side and start 0.38 of that above the top, so they run
            // past the card edges. Adding inset to topLeft while shrinking size by twice the inset
            // keeps the three rings concentric.
            val curveSize = minOf(size.width, size.height) * 1.08f
            // Only three rings keep alpha positive: dark 0.18, 0.145, 0.11; light 0.13, 0.105,
            // 0.08.
            repeat(3) { i ->
                val inset = i * curveSize * 0.085f
                drawArc(
                    color = palette.accent.copy(alpha = if (palette.isDark) 0.18f - i * 0.035f else 0.13f - i * 0.025f),
                    startAngle = 105f,
                    sweepAngle = 150f,
                    useCenter = false,
                    topLeft = Offset(size.width - curveSize + inset, -curveSize * 0.38f + inset),
                    size = Size(curveSize - inset * 2, curveSize - inset * 2),
                    style = Stroke(width = 1.dp.toPx())
                )
            }
        }

        AiIntegrationVisualStyle.PAI -> {
            val grid = palette.accent.copy(alpha = if (palette.isDark) 0.075f else 0.065f)
            // Dividing by 9 with i + 1 draws only interior lines and skips both edges. The 5 rows
            // over 6 do the same.
            repeat(8) { i ->
                val x = size.width * (i + 1) / 9f
                drawLine(grid, Offset(x, 0f), Offset(x, size.height), strokeWidth = 1.dp.toPx())
            }
            repeat(5) { i ->
                val y = size.height * (i + 1) / 6f
                drawLine(grid, Offset(0f, y), Offset(size.width, y), strokeWidth = 1.dp.toPx())
            }
            val circuit = palette.accent.copy(alpha = if (palette.isDark) 0.30f else 0.22f)
            // This must stay at the crossing of the two circuit lines below.
            val junction = Offset(size.width * 0.76f, size.height * 0.22f)
            drawLine(
                circuit,
                Offset(size.width * 0.57f, size.height * 0.22f),
                Offset(size.width * 0.94f, size.height * 0.22f),
                strokeWidth = 1.dp.toPx()
            )
            drawLine(
                circuit,
                Offset(size.width * 0.76f, size.height * 0.08f),
                Offset(size.width * 0.76f, size.height * 0.38f),
                strokeWidth = 1.dp.toPx()
            )
            drawCircle(
                palette.accent.copy(alpha = if (palette.isDark) 0.52f else 0.42f),
                radius = 2.dp.toPx(),
                center = junction
            )
        }

        AiIntegrationVisualStyle.KU -> {
            val form = minOf(size.width, size.height) * 0.52f
            // Offsets are smaller than the square, so each one runs past the right and bottom
            // edges.
            repeat(2) { i ->
                drawRect(
                    color = palette.primaryText.copy(alpha = if (palette.isDark) 0.09f else 0.06f),
                    topLeft = Offset(size.width - form * (0.55f + i * 0.16f), size.height - form * (0.64f + i * 0.16f)),
                    size = Size(form, form),
                    style = Stroke(width = 1.dp.toPx())
                )
            }
        }
    }
    }
}
