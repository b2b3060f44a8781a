package cn.brilezo.showroom.services

/**
 * Chapters below pick entries from this list by index. Reordering, inserting or removing entries
 * silently changes which text each chapter shows. Entries 0 and 8 are used by no chapter.
 */
val pabloBrandBrochureApprovedParagraphs: List<String> = listOf(
    "帕伯罗家居！艺术筑家，一脉相承，帕伯罗家居，源自法国艺术，专为中国家庭而来。",
    "时光回溯到1881年，现代艺术巨匠帕布罗·毕加索诞生于西班牙马拉加，年少成名的他，怀揣对艺术的极致追求，远赴世界艺术中心法国巴黎深耕创作。20世纪初，毕加索以颠覆性的立体主义思潮震撼世界，开创了全新的美学时代，他的创作思想、结构美学与生活哲思，深深融入法国艺术文脉，影响了全球百年生活美学的走向。",
    "百年流转，这份源自法国的艺术灵魂，跨越山海，来到中国。为致敬与传承毕加索的艺术精神与法国设计基因，法国帕伯罗家居（中国）有限公司在香港正式成立，作为大中华区核心品牌授权与管理中心，以国际化运营体系、全球审美视野和严苛管理标准，守护品牌纯正血统，让艺术理念一脉相承。",
    "帕伯罗河北家具有限公司，作为大中华区唯一授权的生产、研发与市场运营主体，深度承接百年法国艺术文脉，将毕加索的结构美学、现代简约的设计语言、自由舒适的生活主张，与东方人居智慧、中国家庭生活习惯完美融合，让国际艺术真正落地中国，让高端家居不再遥不可及。",
    "帕伯罗家居始终坚守国际品质、亲民定价、明码实价的核心经营理念，创新打造“百厂万店”全国化战略模式，整合全球优质供应链与百家精工制造基地，凭借规模化、标准化、透明化的产业优势，砍掉多余溢价，省去所有中间环节，用国际大牌的标准打磨每一件产品，用亲民实在的价格服务每一位大众，让中国消费者都能轻松拥有高性价比、高颜值、高品质的正宗国际大牌家居。",
    "从西班牙的艺术萌芽，到法国巴黎的世纪辉煌；从香港国际品牌中心的严谨授权，到河北智造的精工落地；从百厂联动的硬核实力，到万店服务的全国覆盖，帕伯罗家居以艺术为根，以匠心为本，以诚信为魂，让百年法国艺术走进寻常百姓家，让好家居，不负好生活。",
    "选材方面，帕伯罗家居严选国际大牌品质用料，采用韩国进荣、英国克扶板材，搭配百隆五金、韩国LG、奥地利凯德等全球知名配件，品质有保障，使用更安心。",
    "现在福利来袭，好酒配好柜，真的很实惠！活动期间，买帕伯罗全屋定制，就送呱台酱酒，呱台酱酒口感醇厚，不止好喝，更显品质生活。",
    "选择帕伯罗家居，就是选择艺术与品质兼具的理想家居生活，国际大牌明码实价，省心又划算，",
)

/**
 * The body is taken verbatim from the approved list. Only the title is written per chapter.
 */
data class PabloBrandBrochureParagraph(
    val title: String,
    val body: String,
)

/**
 * The kicker is an English label and the title a Chinese heading. The paragraphs are listed in
 * display order.
 */
data class PabloBrandBrochureChapter(
    val kicker: String,
    val title: String,
    val subtitle: String,
    val paragraphs: List<PabloBrandBrochureParagraph>,
)

/**
 * Four chapters that use approved entries 1 through 7 in ascending order, each exactly once.
 */
val pabloBrandBrochureChapters: List<PabloBrandBrochureChapter> = listOf(
    PabloBrandBrochureChapter(
        kicker = "ARTISTIC ORIGIN",
        title = "艺术源流",
        subtitle = "从马拉加的艺术萌芽，到巴黎的世纪革新。",
        paragraphs = listOf(
            PabloBrandBrochureParagraph(
                title = "1881 · 马拉加  →  20世纪初 · 巴黎",
                body = pabloBrandBrochureApprovedParagraphs[1],
            ),
        ),
    ),
    PabloBrandBrochureChapter(
        kicker = "FROM FRANCE TO CHINA",
        title = "跨越山海，落地中国",
        subtitle = "国际品牌中心守护艺术血统，中国智造让艺术走进真实生活。",
        paragraphs = listOf(
            PabloBrandBrochureParagraph(
                title = "百年流转 · HONG KONG",
                body = pabloBrandBrochureApprovedParagraphs[2],
            ),
            PabloBrandBrochureParagraph(
                title = "HEBEI · 精工智造",
                body = pabloBrandBrochureApprovedParagraphs[3],
            ),
        ),
    ),
    PabloBrandBrochureChapter(
        kicker = "CENTURY-OLD ART · NATIONAL SERVICE",
        title = "百厂万店",
        subtitle = "规模化、标准化、透明化，把国际品质与亲民实价同时带给中国家庭。",
        paragraphs = listOf(
            PabloBrandBrochureParagraph(
                title = "国际品质 · 亲民定价 · 明码实价",
                body = pabloBrandBrochureApprovedParagraphs[4],
            ),
            PabloBrandBrochureParagraph(
                title = "一脉相承的品牌旅程",
                body = pabloBrandBrochureApprovedParagraphs[5],
            ),
        ),
    ),
    PabloBrandBrochureChapter(
        kicker = "GLOBAL MATERIALS · PABLO BENEFIT",
        title = "全球选材与生活礼遇",
        subtitle = "国际品质用料与品质生活礼遇，共同构成安心、体面的整家体验。",
        paragraphs = listOf(
            PabloBrandBrochureParagraph(
                title = "全球品质选材",
                body = pabloBrandBrochureApprovedParagraphs[6],
            ),
            PabloBrandBrochureParagraph(
                title = "品质生活礼遇",
                body = pabloBrandBrochureApprovedParagraphs[7],
            ),
        ),
    ),
)

/**
 * A second name for the same list, not a separate copy.
 */
val pabloBrandBrochureParagraphs: List<String> = pabloBrandBrochureApprovedParagraphs

/**
 * A fixed constant that is not derived from the four chapters above, so editing the chapter list
 * leaves it unchanged.
 */
const val PABLO_BRAND_BROCHURE_PAGE_COUNT = 6
const val PABLO_BRAND_BROCHURE_CACHE_VERSION = 3
