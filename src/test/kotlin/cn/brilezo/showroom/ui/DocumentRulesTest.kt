package cn.brilezo.showroom.ui

import cn.brilezo.showroom.model.DocumentKind
import cn.brilezo.showroom.model.DocumentSource
import cn.brilezo.showroom.model.PageBundleFormat
import cn.brilezo.showroom.model.PageBundleLayout
import cn.brilezo.showroom.model.PageBundleManifest
import cn.brilezo.showroom.model.PageBundlePaging
import cn.brilezo.showroom.model.PageHalf
import cn.brilezo.showroom.model.PresentationDocument
import cn.brilezo.showroom.data.ExperienceRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The document rules: page-bundle paging and spreads, and routing by source. */
@RunWith(RobolectricTestRunner::class)
class DocumentRulesTest {
    private val spreads = PageBundleManifest("m", 1, "m", 3, 6, 1200, 800, "p%03d.jpg", "t%03d.jpg", "")

    @Test
    fun printSpreadsPageAsSpreadsOnWideScreensAndAsSinglePagesOtherwise() {
        assertEquals(PageBundleLayout.SPREAD, PageBundlePaging.layoutForViewport(spreads, 1200, 800))
        assertEquals(PageBundleLayout.SINGLE_PAGE, PageBundlePaging.layoutForViewport(spreads, 700, 900))
        assertEquals(3, PageBundlePaging.displayCount(spreads, PageBundleLayout.SPREAD))
        // Single pages open on the cover's right half and end on its left half.
        val single = PageBundleLayout.SINGLE_PAGE
        assertEquals(PageHalf.RIGHT, PageBundlePaging.pageAt(spreads, single, 0).half)
        assertEquals(PageHalf.LEFT, PageBundlePaging.pageAt(spreads, single, 5).half)
        assertEquals(1, PageBundlePaging.pageAt(spreads, single, 1).spreadIndex)
        // Turning to spreads keeps the page; back to single pages finds it again.
        val canonical = PageBundlePaging.canonicalIndex(spreads, single, 2)
        assertEquals(1, PageBundlePaging.displayIndexFromCanonical(spreads, PageBundleLayout.SPREAD, canonical))
        assertEquals(2, PageBundlePaging.displayIndexFromCanonical(spreads, single, canonical))
        assertEquals(3, PageBundlePaging.displayIndexForSpread(spreads, single, 2))
        val pages = spreads.copy(singlePageCount = 3, format = PageBundleFormat.SINGLE_PAGES)
        assertEquals(PageBundleLayout.SINGLE_PAGE, PageBundlePaging.layoutForViewport(pages, 1200, 800))
    }

    @Test
    fun documentsRouteByTheirSource() {
        val bundled = ExperienceRepository().compiledExperience()
        fun doc(id: String, source: DocumentSource) = PresentationDocument(id, "标题 $id", "", "", 1, DocumentKind.BRAND, source)
        val experience = bundled.copy(
            documents = listOf(
                doc("web", DocumentSource.Website("https://www.couteau.cn/")),
                doc("a/b", DocumentSource.PublicAsset("https://static.showroom.example/x.pdf", "application/pdf")),
                doc("gen", DocumentSource.Generated),
            ),
        )
        assertEquals(
            "browser?title=%E6%A0%87%E9%A2%98%20web&url=https%3A%2F%2Fwww.couteau.cn%2F",
            experience.documentRoute("web"),
        )
        assertEquals("document/a%2Fb", experience.documentRoute("a/b"))
        assertEquals("document/gen", experience.documentRoute("gen"))
        assertEquals("document/unknown", experience.documentRoute("unknown"))
    }
}
