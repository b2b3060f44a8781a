package cn.brilezo.showroom.ui.screens

import androidx.compose.runtime.Composable

@Composable
internal fun FranceToChinaSection(
    compact: Boolean
) {
    CompanySectionHeader(
        eyebrow = "FROM FRANCE TO CHINA",
        title = "跨越山海，落地中国",
        body = "国际品牌中心守护艺术血统，中国智造让艺术走进真实生活。"
    )

    // compact reaches only the landing section; the header takes no compact flag.
    CompanyLandingSection(compact = compact)
}

/**
 * The brand centre in Hong Kong and the maker in Hebei, as the brand brochure tells it.
 */
@Composable
internal fun CompanyLandingSection(compact: Boolean) {
    CompanyCoordinates(
        listOf(
            CompanyCoordinate("香港", "大中华区品牌中心", "核心品牌授权与管理中心，守护品牌纯正血统。"),
            CompanyCoordinate("河北", "生产研发与运营", "大中华区唯一授权的生产、研发与市场运营主体。"),
        ),
        compact,
    )
}
