package cn.brilezo.showroom.data

/**
 * 代表 AI 学习页中的一个课程项。
 */
data class AiLearningLesson(
    val id: String,
    val categoryId: String,
    val categoryTitle: String,
    val title: String,
    val description: String,
    val posterUrl: String,
    val videoUrl: String,
    val durationSeconds: Int,
    val aspectRatio: Float,
    val sourceOrder: Int,
    val tags: List<String>
)
