/*
 * Holds a fixed list of two AI service entries, one for image generation and one for chat and
 * planning.
 */
package cn.brilezo.showroom.ui.screens


/**
 * Each entry has a distinct serviceId, and its currentModel appears in its own models list.
 */
val AI_DESIGN_INTEGRATIONS = listOf(
    AiIntegration(
        serviceId = "doubao",
        provider = "豆包",
        capability = "效果图生成",
        category = "即梦 Seedream 5.0",
        status = "即梦开放平台",
        coverage = "适合方案草图与概念图",
        credential = "在即梦用户中心创建并复制 API Key",
        currentModel = "即梦 Seedream 5.0",
        models = listOf("即梦 Seedream 5.0"),
    ),
    AiIntegration(
        serviceId = "deepseek",
        provider = "DeepSeek",
        capability = "聊天与规划",
        category = "DeepSeek 官方 API",
        status = "官方直连",
        coverage = "设计综述、方案规划与统稿",
        credential = "在 DeepSeek Platform 创建 API Key",
        currentModel = "deepseek-v4-pro",
        models = listOf("deepseek-v4-pro", "deepseek-v4-flash"),
    ),
)
