package cn.brilezo.showroom.ui.screens

import androidx.compose.runtime.Composable

@Composable
private fun ArtisticOriginSection(
    compact: Boolean
) {
    // Emits two siblings with no wrapper, so the caller's layout decides how they stack.
    CompanySectionHeader(
        eyebrow = "ARTISTIC ORIGIN",
        title = "艺术源流",
        body = "从马拉加的艺术萌芽，到巴黎的世纪革新。"
    )

    CompanyOriginTimeline(compact = compact)
}
