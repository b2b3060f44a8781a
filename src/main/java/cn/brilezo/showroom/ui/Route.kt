/*
 * Holds route patterns where braces mark arguments. The refresh policy matches only the segment
 * before '/'.
 */
package cn.brilezo.showroom.ui

internal object Route {
    const val HOME = "home"
    const val COMPANY = "company"
    const val PRODUCTS = "products"
    /**
     * The refresh policy matches the bare "product" prefix, not this full pattern.
     */
    const val PRODUCT = "product/{productId}"
    const val VIDEOS = "videos"
    const val CASE_VIDEOS = "case-videos"
    const val CASES = "cases"
    const val CASE = "case/{caseId}?categoryId={categoryId}"
    const val DOCUMENTS = "documents"
    const val DOCUMENT = "document/{documentId}"
    const val SEARCH = "search"
    const val AI = "ai"
    const val AI_LEARNING = "ai-learning"
    const val PROFILE = "profile"
    const val FACTORY_LIVE = "factory-live"
    const val BROWSER = "browser?title={title}&url={url}"
    const val KNOWLEDGE_ASSISTANT = "knowledge-assistant"
}
