package cn.brilezo.showroom.data

/**
 * 代表一个完整的 AI 学习内容集合。
 */
data class AiLearningCatalog(
    val title: String,
    val categories: List<AiLearningCategory>,
    val lessons: List<AiLearningLesson>
)
