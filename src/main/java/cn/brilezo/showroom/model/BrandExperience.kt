/*
 * Bundles all content shown for one brand; the four trailing properties are optional and default
 * to null rather than empty.
 */
package cn.brilezo.showroom.model

import cn.brilezo.showroom.data.PabloProductCategory

data class BrandExperience(
    val brand: Brand,
    val hero: HeroStory,
    val company: CompanyProfile,
    val products: List<ProductSeries>,
    val cases: List<ProjectCase>,
    val videos: List<BrandVideo>,
    val documents: List<PresentationDocument>,
    val productCategories: List<PabloProductCategory>? = null,
    val managedBrand: ManagedBrand? = null,
    val documentSections: List<DocumentSection>? = null,
    val materialCollections: List<PabloMaterialCollection>? = null,
) {
    /**
     * The brand doubles as the id; declared in the body, it stays out of generated equals and
     * copy.
     */
    val id: Brand get() = brand
}
