/*
 * Checks search over one small hand-built experience: filterSearchResults first drops what may not
 * be listed, then buildSearchMatches matches the query. Result ids carry a prefix for their kind,
 * such as product-, case- or feature-.
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.model.Brand
import cn.brilezo.showroom.model.BrandExperience
import cn.brilezo.showroom.model.CompanyProfile
import cn.brilezo.showroom.model.DocumentKind
import cn.brilezo.showroom.model.HeroStory
import cn.brilezo.showroom.model.PresentationDocument
import cn.brilezo.showroom.model.ProductSeries
import cn.brilezo.showroom.model.ProjectCase
import org.junit.Assert.assertEquals
import org.junit.Test

class SearchMatchingTest {
    /**
     * One product, one case and two documents, one of them unlisted, and nothing else.
     */
    private val experience = BrandExperience(
        brand = Brand.PABLO,
        hero = HeroStory("", "", "", "", 0),
        company = CompanyProfile("", "", "", emptyList(), emptyList(), ""),
        products = listOf(ProductSeries("oak", "原木柜", "柜体", "全屋定制", description = "", highlights = emptyList())),
        cases = listOf(ProjectCase("loft", "城市公寓", "现代", "客厅", description = "")),
        videos = emptyList(),
        documents = listOf(
            PresentationDocument("brochure", "品牌画册", "", "PDF", 1, DocumentKind.entries.first()),
            PresentationDocument("draft", "内部草稿", "", "PDF", 1, DocumentKind.entries.first(), isListed = false),
        ),
    )

    /**
     * Filters first, then matches, as the screen does, and returns only the ids.
     */
    private fun ids(query: String, canUseShowroom: Boolean = true) =
        buildSearchMatches(query, filterSearchResults(experience, canUseShowroom)).items.map { it.id }

    @Test
    fun matchesTitlesSubtitlesAndKeywords() {
        assertEquals(listOf("product-oak"), ids("原木"))
        // Matches a feature's title, not content from the fixture.
        assertEquals(listOf("feature-products"), ids("产品中心"))
        assertEquals(listOf("case-loft"), ids("客厅"))
        // Matched through a keyword that appears in no title here.
        assertEquals(listOf("feature-aiDesign"), ids("kujiale"))
        assertEquals(emptyList<String>(), ids("不存在的内容"))
    }

    @Test
    fun emptyQueryListsEverythingButUnlistedDocumentsAndCasesWithoutShowroom() {
        // Six features, the product, the case and the listed document make nine; the unlisted
        // draft is left out.
        assertEquals(6 + 1 + 1 + 1, ids("").size)
        assertEquals(emptyList<String>(), ids("草稿"))
        // Without showroom access the case is dropped before matching.
        assertEquals(emptyList<String>(), ids("城市公寓", canUseShowroom = false))
        // The feature that matches this text is dropped as well.
        assertEquals(emptyList<String>(), ids("智慧展厅", canUseShowroom = false))
    }
}
