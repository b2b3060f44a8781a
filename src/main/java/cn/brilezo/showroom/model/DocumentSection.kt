/*
 * Defines seven fixed document sections as companion constants of a data class, with an enum-like
 * ordered entries list, a name lookup and a default section for each kind. Each section carries a
 * Chinese display title and subtitle, plus an ordinal equal to its position in entries.
 */
package cn.brilezo.showroom.model

data class DocumentSection(
    val name: String,
    val title: String,
    val subtitle: String,
    val ordinal: Int,
) {
    companion object {
        val BRAND_CREDENTIALS = DocumentSection(
            name = "BRAND_CREDENTIALS",
            title = "品牌与资质",
            subtitle = "品牌形象、材料溯源与资质证明",
            ordinal = 0,
        )
        val PRODUCT_MATERIALS = DocumentSection(
            name = "PRODUCT_MATERIALS",
            title = "产品与材料",
            subtitle = "产品应用、工艺与核心材料",
            ordinal = 1,
        )
        val DESIGN_ACADEMY = DocumentSection(
            name = "DESIGN_ACADEMY",
            title = "设计课堂",
            subtitle = "尺寸、色彩与空间专业知识",
            ordinal = 2,
        )
        val SALES_ENABLEMENT = DocumentSection(
            name = "SALES_ENABLEMENT",
            title = "招商与销售",
            subtitle = "合作政策、直播与内容脚本",
            ordinal = 3,
        )
        val STORE_OPERATIONS = DocumentSection(
            name = "STORE_OPERATIONS",
            title = "门店运营",
            subtitle = "报价、经销商与日常经营工具",
            ordinal = 4,
        )
        val ORDER_DELIVERY = DocumentSection(
            name = "ORDER_DELIVERY",
            title = "下单与交付",
            subtitle = "量尺、下单与供应链协同流程",
            ordinal = 5,
        )
        val GUATAI_WINE = DocumentSection(
            name = "GUATAI_WINE",
            title = "呱台酱酒",
            subtitle = "品牌介绍、产品视觉与跨界合作资料",
            ordinal = 6,
        )

        /**
         * Ordered by ordinal, so entries[i].ordinal == i for 0 through 6. valueOf scans this list,
         * so a section left out of it cannot be found by name.
         */
        val entries: List<DocumentSection> = listOf(
            BRAND_CREDENTIALS,
            PRODUCT_MATERIALS,
            DESIGN_ACADEMY,
            SALES_ENABLEMENT,
            STORE_OPERATIONS,
            ORDER_DELIVERY,
            GUATAI_WINE,
        )

        // Looks a section up by its name; throws if none matches.
        fun valueOf(name: String): DocumentSection =
            entries.firstOrNull { it.name == name } ?: error("Unknown document section")

        /**
         * Maps each kind to a starting section; for example, COOPERATION gives SALES_ENABLEMENT,
         * ordinal 3. The when is exhaustive over the enum, so a new kind fails to compile until it
         * is mapped here.
         */
        fun defaultFor(kind: DocumentKind): DocumentSection = when (kind) {
            DocumentKind.BRAND -> BRAND_CREDENTIALS
            DocumentKind.PRODUCT -> PRODUCT_MATERIALS
            DocumentKind.COOPERATION -> SALES_ENABLEMENT
        }
    }
}
