package cn.brilezo.showroom.ui.screens

import androidx.compose.runtime.Composable
import cn.brilezo.showroom.model.BrandExperience
import cn.brilezo.showroom.ui.components.ContentLoadState

/**
 * These URLs are the entry points the AI_DESIGN_INTEGRATIONS cards open; the list shows them in
 * its own order, not this declaration order.
 */
const val DREAMER_DESIGN_URL = "https://xr.3vjia.com/dreamer/"
const val KU_DESIGN_URL = "https://www.kujiale.com/pub/site/ai-draw?scene=ai-decoration"
const val PAI_DESIGN_URL = "https://layoutai.3vjia.com/editor/design"

// External AI design tools offered as entry points.
private val AI_DESIGN_INTEGRATIONS = listOf(
  AiIntegration(
    displayName = "梦享家",
    title = "AI 云设计与空间方案",
    description = "进入梦享家，快速开展户型设计、空间搭配与方案沟通。",
    url = DREAMER_DESIGN_URL,
    visualStyle = AiIntegrationVisualStyle.DREAMER,
  ),
  AiIntegration(
    displayName = "派设计",
    title = "AI 设计与整家展示",
    description = "三维家和星河家居联合研发，支持空间设计、材质搭配与方案汇报。",
    url = PAI_DESIGN_URL,
    visualStyle = AiIntegrationVisualStyle.PAI,
  ),
  AiIntegration(
    displayName = "酷设计",
    title = "AI 空间设计",
    description = "酷家乐和星河家居联合研发，支持空房设计与空间风格转换。",
    url = KU_DESIGN_URL,
    visualStyle = AiIntegrationVisualStyle.KU,
  ),
)

/**
 * Passes every argument through unchanged. Callers without loading or action handling may omit
 * state, which gets a fresh ContentLoadState, and onAction, which does nothing.
 */
@Composable
fun ProductsScreen(
  experience: BrandExperience,
  onBack: () -> Unit,
  onProduct: (String) -> Unit,
  state: ContentLoadState = ContentLoadState(),
  onAction: () -> Unit = {},
) = PabloProductCatalogScreen(experience, onBack, onProduct, state, onAction)
