/*
 * Builds the site-wide result list from the experience's searchResults, dropping case-related
 * routes when the showroom can't be used.
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.model.AppRoute
import cn.brilezo.showroom.model.BrandExperience
import cn.brilezo.showroom.model.FeatureKind
import cn.brilezo.showroom.model.SearchResult
import cn.brilezo.showroom.model.searchResults

/** 全站搜索结果列表构建。 */
internal fun filterSearchResults(
    experience: BrandExperience,
    canUseShowroom: Boolean
): List<cn.brilezo.showroom.model.SearchResult> {
    val raw = experience.searchResults
    // 不能使用展厅时，排除案例相关的结果
    return raw.filter { result ->
        val route = result.route
        // && binds tighter than ||, so with canUseShowroom false both CASES features and
        // ProjectCase routes fail the filter.
        canUseShowroom ||
            !(route is AppRoute.Feature && route.kind == FeatureKind.CASES) &&
            route !is AppRoute.ProjectCase
    }
}
