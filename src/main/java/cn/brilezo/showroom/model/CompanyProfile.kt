/*
 * Company text for display, with facts, stats and a source URL.
 */
package cn.brilezo.showroom.model

data class CompanyProfile(
    val title: String,
    val summary: String,
    val positioning: String,
    val facts: List<String>,
    val stats: List<BrandStat>,
    val sourceUrl: String,
)
