package cn.brilezo.showroom.data

/**
 * 代表 AI 学习页中的一个分类。
 */
data class AiLearningCategory(
    val id: String,
    val title: String,
    val sourceOrder: Int
)
