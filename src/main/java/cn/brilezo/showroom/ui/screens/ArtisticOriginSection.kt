package cn.brilezo.showroom.ui.screens

import androidx.compose.runtime.Composable

@Composable
internal fun ArtisticOriginSection(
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

/**
 * From the painter's birth in Málaga to Cubism in Paris, as the brand brochure tells it.
 */
@Composable
internal fun CompanyOriginTimeline(compact: Boolean) {
    CompanyCoordinates(
        listOf(
            CompanyCoordinate("1881", "马拉加", "现代艺术巨匠帕布罗·毕加索诞生于西班牙马拉加。"),
            CompanyCoordinate("20世纪初", "巴黎", "以颠覆性的立体主义思潮震撼世界，开创全新的美学时代。"),
        ),
        compact,
    )
}
