package cn.brilezo.showroom.ui.screens

/** 产品详情的文案模型：标题、分类、可选副标题与描述，以及要点列表。 */
data class PabloProductDetailCopy(
    val title: String,
    val category: String,
    val subtitle: String?,
    val description: String?,
    val highlights: List<String>,
)
