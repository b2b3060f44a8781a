/*
 * Groups the chapter, milestone and partner lists; each one may be null, which is separate from
 * being empty.
 */
package cn.brilezo.showroom.model

data class ManagedBrand(
    val chapters: List<ManagedBrandChapter>? = null,
    val milestones: List<ManagedBrandMilestone>? = null,
    val materialPartners: List<ManagedMaterialPartner>? = null
)
