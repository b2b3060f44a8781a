package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowForward
import androidx.compose.material.icons.outlined.PlayCircleOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.unit.dp
import cn.brilezo.showroom.ui.theme.BrandShape
import cn.brilezo.showroom.ui.theme.LocalBrandPalette

// Tappable AI learning center banner: a bordered gradient card with an icon,
// a title block and an arrow; the layout tightens on narrow widths.
@Composable
fun AiLearningCenterEntry(onClick: () -> Unit) {
    val palette = LocalBrandPalette.current
    // Based on the device's smallest width, so rotation doesn't change it; it only sets the card's
    // outer padding, while the inner layout uses isNarrow below.
    val isCompact = LocalConfiguration.current.smallestScreenWidthDp < 600
    // Remembered so the same source survives recomposition. With indication = null the tap shows
    // no ripple.
    val interactionSource = remember { MutableInteractionSource() }

    // Modifier order matters: clip comes before background so the gradient follows the card shape,
    // and clickable comes before padding so the padded area also accepts taps.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(BrandShape.card)
            .background(
                Brush.horizontalGradient(
                    listOf(
                        palette.elevatedSurface,
                        palette.accentDeep.copy(alpha = if (palette.isDark) 0.72f else 0.54f),
                    ),
                ),
            )
            .border(1.dp, palette.accent.copy(alpha = 0.24f), BrandShape.card)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick,
            )
            .padding(horizontal = if (isCompact) 16.dp else 22.dp, vertical = 20.dp)
            .testTag("ai.design.learning.entry"),
    ) {
        BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
            // Measured inside the card padding, so it reflects the real row width. For example, a
            // 560dp card with 22dp padding on each side leaves 516dp, which counts as narrow.
            val isNarrow = maxWidth < 520.dp
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(if (isNarrow) 10.dp else 18.dp),
            ) {
                Box(
                    modifier = Modifier
                        .size(if (isNarrow) 40.dp else 54.dp)
                        .clip(RoundedCornerShape(if (isNarrow) 15.dp else 17.dp))
                        .background(palette.accent.copy(alpha = if (palette.isDark) 0.18f else 0.12f)),
                    contentAlignment = Alignment.Center,
                ) {
                    // contentDescription is null because the adjacent title already names the
                    // card.
                    Icon(
                        imageVector = Icons.Outlined.PlayCircleOutline,
                        contentDescription = null,
                        modifier = Modifier.size(if (isNarrow) 25.dp else 28.dp),
                        tint = palette.accent,
                    )
                }

                // weight(1f) gives the text column all leftover width, which keeps the arrow pill
                // pinned to the end of the row.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(5.dp),
                ) {
                    Text(
                        text = "AI LEARNING",
                        color = palette.accent,
                        style = MaterialTheme.typography.labelMedium,
                    )
                    Text(
                        text = "AI 学习中心",
                        color = palette.primaryText,
                        style = MaterialTheme.typography.titleLarge.copy(lineBreak = LineBreak.Heading),
                        modifier = Modifier.testTag("ai.design.learning.title"),
                    )
                    // On narrow widths a shorter summary is used to limit line wrapping beside the
                    // icon and the pill.
                    Text(
                        text = if (isNarrow) {
                            "AI 出图与汇报课程"
                        } else {
                            "先掌握 AI 出图与交互式汇报，再开始方案创作"
                        },
                        color = palette.secondaryText,
                        style = MaterialTheme.typography.bodySmall.copy(lineBreak = LineBreak.Heading),
                        modifier = Modifier.testTag("ai.design.learning.summary"),
                    )
                }

                Row(
                    modifier = Modifier
                        .clip(CircleShape)
                        .background(palette.surface.copy(alpha = 0.74f))
                        .padding(horizontal = if (isNarrow) 8.dp else 14.dp, vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(7.dp),
                ) {
                    // The label is dropped on narrow widths. The arrow keeps its own
                    // contentDescription, so screen readers still announce the action.
                    if (!isNarrow) {
                        Text(
                            text = "查看学习课程",
                            color = palette.primaryText,
                            style = MaterialTheme.typography.labelLarge,
                        )
                    }
                    Icon(
                        imageVector = Icons.AutoMirrored.Outlined.ArrowForward,
                        contentDescription = "进入 AI 学习中心",
                        modifier = Modifier.size(17.dp),
                        tint = palette.accent,
                    )
                }
            }
        }
    }
}

/**
 * In each entry, currentModel is one of the values in models.
 */
val AI_DESIGN_INTEGRATIONS = listOf(
    AiIntegration(
        serviceId = "doubao",
        provider = "豆包",
        capability = "效果图生成",
        category = "即梦 Seedream 5.0",
        status = "即梦开放平台",
        coverage = "适合方案草图与概念图",
        credential = "在即梦用户中心创建并复制 API Key",
        currentModel = "即梦 Seedream 5.0",
        models = listOf("即梦 Seedream 5.0"),
    ),
    AiIntegration(
        serviceId = "deepseek",
        provider = "DeepSeek",
        capability = "聊天与规划",
        category = "DeepSeek 官方 API",
        status = "官方直连",
        coverage = "设计综述、方案规划与统稿",
        credential = "在 DeepSeek Platform 创建 API Key",
        currentModel = "deepseek-v4-pro",
        models = listOf("deepseek-v4-pro", "deepseek-v4-flash"),
    ),
)
