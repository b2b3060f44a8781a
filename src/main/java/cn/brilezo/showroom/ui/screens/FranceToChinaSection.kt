package cn.brilezo.showroom.ui.screens

import androidx.compose.runtime.Composable

@Composable
private fun FranceToChinaSection(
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
