/*
 * Checks the case-gallery module against the decoder
 * PabloCaseGalleryRepository.decodeManagedGallery, loading it from the modules folder named by
 * ManagedModulesTest.MODULES. decode reads and parses the file again on every call and applies the
 * given mutation before decoding, so one broken case never carries into the next. The test first
 * checks lookups on the unchanged catalogue, then expects each single-rule break to throw, and
 * finally accepts an empty projection.
 */
package cn.brilezo.showroom.casegallery

import cn.brilezo.showroom.data.ManagedModulesTest
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import java.io.File

/** The rules a schema-2 gallery catalogue must keep, each broken once on the CDN sample. */
class PabloCaseGalleryCatalogTest {
    private fun decode(change: JsonObject.() -> Unit = {}) = PabloCaseGalleryRepository.decodeManagedGallery(
        JsonParser.parseString(
            File(System.getProperty("user.dir"), "${ManagedModulesTest.MODULES}/case-gallery.json").readText(),
        ).asJsonObject.apply(change),
    )

    /**
     * Throws if the named array is missing or has no element at that index.
     */
    private fun JsonObject.at(array: String, index: Int): JsonObject = getAsJsonArray(array)[index].asJsonObject

    @Test
    fun schema2CatalogueRules() {
        val catalog = decode()
        assertEquals(2, catalog.itemsForCategory("living").size)
        // displayPath gives the labels from the top of the tree down to the category, here two
        // levels.
        assertEquals(listOf("客厅", "现代 客厅"), catalog.displayPath("living-modern"))
        // A query with two spaces between its terms still finds living-modern alone.
        assertEquals(listOf("living-modern"), catalog.searchCategories("现代  客厅").map { it.id })
        // Each lambda breaks exactly one rule: a variant URL with a different processing query,
        // URLs moved into the legacy folder, no featured list, a wrong category path, a false
        // direct count, a false leaf flag, or a duplicate item id.
        val broken = listOf<JsonObject.() -> Unit>(
            // Variants must be the original with the fixed processing query.
            { at("items", 0).addProperty("thumbnailUrl", at("items", 0)["originalUrl"].asString + "?x-oss-process=image/resize,l_100") },
            // The legacy case-gallery folder is schema 1 only.
            {
                val item = at("items", 0)
                listOf("originalUrl", "thumbnailUrl", "displayUrl").forEach { key ->
                    item.addProperty(key, item[key].asString.replace("/pablo/picture-gallery/", "/pablo/case-gallery/"))
                }
            },
            { remove("featuredCategoryIds") },
            { at("categories", 2).add("path", JsonArray().apply { add("全部"); add("现代客厅") }) },
            { at("categories", 1).addProperty("directCount", 1) },
            { at("categories", 1).addProperty("isLeaf", true) },
            { at("items", 1).addProperty("id", at("items", 0)["id"].asString) },
        )
        // Each broken copy must throw IllegalArgumentException specifically, not just any
        // exception.
        broken.forEach { change -> assertThrows(IllegalArgumentException::class.java) { decode(change) } }
        // An empty managed projection is an empty catalogue, not an error.
        val empty = JsonObject().apply { add("categories", JsonArray()); add("items", JsonArray()) }
        assertEquals(0, PabloCaseGalleryRepository.decodeManagedGallery(empty).items.size)
    }
}
