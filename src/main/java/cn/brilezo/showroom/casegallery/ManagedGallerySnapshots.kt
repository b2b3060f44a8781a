/*
 * Caches one result per operation, each with its inputs. decode reuses the catalog only for the
 * same JsonObject instance. project reuses it only for the same catalog instance and an equal
 * policy.
 */
package cn.brilezo.showroom.casegallery

import com.google.gson.JsonObject

// Keeps the last decoded and projected catalogs so repeated calls with the same input are reused.
class ManagedGallerySnapshots {
    private var raw: JsonObject? = null
    private var decoded: PabloCaseGalleryCatalog? = null
    private var projectedSource: PabloCaseGalleryCatalog? = null
    private var projectedPolicy: Pair<List<Pair<String, String>>, Map<String, String>>? = null
    private var projected: PabloCaseGalleryCatalog? = null

    @Synchronized
    fun decode(value: JsonObject): PabloCaseGalleryCatalog {
        // This is an identity check, so an equal but new JsonObject is decoded again. If decoding
        // throws, the earlier cache stays intact.
        decoded?.takeIf { raw === value }?.let { return it }
        val next = PabloCaseGalleryRepository.decodeManagedGallery(value)
        raw = value
        decoded = next
        return next
    }

    @Synchronized
    fun project(
        catalog: PabloCaseGalleryCatalog,
        policy: Pair<List<Pair<String, String>>, Map<String, String>>,
    ): PabloCaseGalleryCatalog {
        // The policy is compared by value, so a rebuilt but equal policy still hits the cache.
        // @Synchronized keeps the three fields in step.
        projected?.takeIf { projectedSource === catalog && projectedPolicy == policy }?.let { return it }
        val next = projectManagedShowroom(catalog, policy)
        projectedSource = catalog
        projectedPolicy = policy
        projected = next
        return next
    }
}
