package cn.brilezo.showroom.data

import cn.brilezo.showroom.model.BrandVideo

data class PabloCaseVideoLibrary(
    val catalogVersion: String,
    val categories: List<PabloCaseVideoCategory>,
    val videos: List<BrandVideo>,
) {
    /**
     * The "all" id returns every video, uncategorized ones included; an unknown id returns an
     * empty list.
     */
    fun videosFor(categoryId: String): List<BrandVideo> =
        if (categoryId == ALL_CATEGORY_ID) {
            videos
        } else {
            videos.filter { it.caseCategoryId == categoryId }
        }

    companion object {
        const val ALL_CATEGORY_ID = "all"
    }
}
