/*
 * Builds one fixed BrandExperience that the app shows as its showcase content: a hero banner, a
 * company profile with stats, product and case lists taken from catalog objects, a video list and
 * a catalog of presentation documents. The whole value sits in a lazily initialized companion
 * property, so it is assembled once, on the first call to either accessor, and then shared by
 * every repository instance. Most documents are built through two private factories, pabloBundle
 * and pabloArticle, which supply the source type, asset paths and defaults so each list entry
 * states only what differs. Nothing is read from disk or network here; URLs and asset paths are
 * only stored as strings.
 */
package cn.brilezo.showroom.data

import cn.brilezo.showroom.R
import cn.brilezo.showroom.model.Brand
import cn.brilezo.showroom.model.BrandExperience
import cn.brilezo.showroom.model.BrandStat
import cn.brilezo.showroom.model.BrandVideo
import cn.brilezo.showroom.model.CompanyProfile
import cn.brilezo.showroom.model.DocumentAccess
import cn.brilezo.showroom.model.DocumentKind
import cn.brilezo.showroom.model.DocumentSection
import cn.brilezo.showroom.model.DocumentSource
import cn.brilezo.showroom.model.HeroStory
import cn.brilezo.showroom.model.PageBundleFormat
import cn.brilezo.showroom.model.PresentationDocument
import cn.brilezo.showroom.model.VideoSource
import cn.brilezo.showroom.services.PABLO_BRAND_BROCHURE_PAGE_COUNT

/**
 * Holds no per-instance state, so any number of repositories can be created and all of them hand
 * out the one object built in the companion.
 */
class ExperienceRepository {
    /**
     * Public accessor; the first call from anywhere runs the lazy initializer below, and later
     * calls return that same instance.
     */
    fun compiledExperience(): BrandExperience = pablo
    /**
     * Module-internal accessor that reads the same property as compiledExperience, so the two can
     * never return different data.
     */
    internal fun experience(): BrandExperience = pablo

    /**
     * Keeping the data and the factories in the companion, all private, means the content can only
     * be reached through the two accessors above.
     */
    companion object {
        /**
         * Kotlin's default lazy is synchronized: the first reader builds the value while other
         * threads wait, and all of them then get the same instance. If the block throws, for
         * instance while a catalog object is initializing, the exception reaches the caller,
         * nothing is cached, and the next access runs the whole block again.
         */
        private val pablo: BrandExperience by lazy {
            // The brand constant becomes the first argument of the BrandExperience built at the
            // end of this block.
            val brand = Brand.PABLO
            // The title's embedded newline forces a two-line heading. The drawable is the same one
            // used as the first video's cover, so changing it changes both places.
            val hero = HeroStory(
                eyebrow = "PABLO · 智慧门店",
                title = "艺术筑家\n一脉相承",
                subtitle = "整家产品制造 · 智慧门店解决方案",
                actionTitle = "探索空间",
                imageRes = R.drawable.pablo_hero,
            )
            // Each BrandStat is built by position from a stable string key followed by two display
            // strings. The middle value is free text, a year in one entry and a place in another,
            // so it should not be treated as a number. This list reaches BrandExperience only
            // through the profile below.
            val stats = listOf(
                BrandStat("art-origin", "1881", "艺术源流"),
                BrandStat("brand-center", "香港", "大中华区品牌中心"),
                BrandStat("operations", "河北", "生产研发与运营"),
                BrandStat("national-strategy", "百厂万店", "全国化战略"),
            )
            // The profile carries the stats list and three short fact lines. Its source URL is
            // stored as a plain string and is never opened or checked here.
            val profile = CompanyProfile(
                title = "艺术筑家，一脉相承",
                summary = "帕伯罗家居源自法国艺术，专为中国家庭而来。法国帕伯罗家居（中国）有限公司在香港成立，作为大中华区核心品牌授权与管理中心；帕伯罗河北家具有限公司是大中华区唯一授权的生产、研发与市场运营主体。",
                positioning = "以百年法国艺术文脉为根，将结构美学、现代简约设计语言与东方人居智慧融合，用国际品质、亲民定价和明码实价服务中国家庭。",
                facts = listOf(
                    "香港大中华区核心品牌授权与管理中心",
                    "河北唯一授权生产、研发与市场运营主体",
                    "百厂万店全国化战略与全球优质供应链",
                ),
                stats = stats,
                sourceUrl = "https://www.showroom-brand.example/about/company/",
            )
            // Reading this property initializes the product catalog object the first time the lazy
            // block runs; the list is passed on exactly as that object exposes it.
            val products = PabloProductCatalog.products
            // Case entries come from their catalog object in the same way; the case videos come
            // from a separate catalog and are appended to the video list below.
            val cases = PabloCaseCatalog.cases
            // Eight brand-level films come first and the case videos are appended with the plus
            // operator, so the combined list keeps the fixed films ahead of the case videos. The
            // first five entries take a cover from a drawable resource and the last three from a
            // remote poster URL; each entry sets only one of the two. Duration is free display
            // text: the first entry holds a label rather than a minutes:seconds time. Every source
            // here is VideoSource.Remote.
            val videos = listOf(
                BrandVideo(
                    id = "pablo-brand-film",
                    title = "帕伯罗企业与产品",
                    subtitle = "整家产品制造能力",
                    coverRes = R.drawable.pablo_hero,
                    duration = "品牌影片",
                    source = VideoSource.Remote(
                        "https://media.showroom-brand.example/videos/brand/brand-film/master.mp4",
                    ),
                ),
                BrandVideo(
                    id = "pablo-industrial-park",
                    title = "200亩智造产业园",
                    subtitle = "智能产线、规模制造与品质交付",
                    coverRes = R.drawable.pablo_video_industrial_park_cover,
                    duration = "01:12",
                    source = VideoSource.Remote(
                        "https://media.showroom-brand.example/videos/brand/industrial-park/master.mp4",
                    ),
                ),
                BrandVideo(
                    id = "pablo-jinyoung-interview",
                    title = "進榮 JINYOUNG · 品牌访谈",
                    subtitle = "环保饰面材料与技术创新理念",
                    coverRes = R.drawable.pablo_video_jinyoung_interview_cover,
                    duration = "01:08",
                    source = VideoSource.Remote(
                        "https://media.showroom-brand.example/videos/brand/supplier-interview/master.mp4",
                    ),
                ),
                BrandVideo(
                    id = "pablo-pmma-demo",
                    title = "PMMA 高性能饰面 · 现场实测",
                    subtitle = "耐污、耐划与表面性能演示",
                    coverRes = R.drawable.pablo_video_pmma_demo_cover,
                    duration = "03:02",
                    source = VideoSource.Remote(
                        "https://media.showroom-brand.example/videos/brand/pmma-demo/master.mp4",
                    ),
                ),
                BrandVideo(
                    id = "pablo-jinyoung-partnership",
                    title = "進榮 JINYOUNG · 战略合作签约",
                    subtitle = "双方合作签约与饰面材料展示纪实",
                    coverRes = R.drawable.pablo_video_jinyoung_partnership_cover,
                    duration = "01:01",
                    source = VideoSource.Remote(
                        "https://media.showroom-brand.example/videos/brand/supplier-partnership/master.mp4",
                    ),
                ),
                BrandVideo(
                    id = "pablo-factory-showroom-tour",
                    title = "帕伯罗展厅与智造工厂",
                    subtitle = "从空间展示到全屋定制制造实景",
                    coverUrl = "https://media.showroom-brand.example/videos/brand/factory-showroom-tour/poster.jpg",
                    duration = "00:17",
                    source = VideoSource.Remote(
                        "https://media.showroom-brand.example/videos/brand/factory-showroom-tour/master.mp4",
                    ),
                ),
                BrandVideo(
                    id = "pablo-whole-home-quality",
                    title = "帕伯罗整家定制品质实拍",
                    subtitle = "智能工厂、进口五金与厨房系统",
                    coverUrl = "https://media.showroom-brand.example/videos/brand/whole-home-quality/poster.jpg",
                    duration = "00:31",
                    source = VideoSource.Remote(
                        "https://media.showroom-brand.example/videos/brand/whole-home-quality/master.mp4",
                    ),
                ),
                BrandVideo(
                    id = "bosnie-italian-whole-home",
                    title = "博西尼意式整家空间",
                    subtitle = "高端展厅、进口板材与五金系统实景",
                    coverUrl = "https://media.showroom-brand.example/videos/brand/italian-whole-home/poster.jpg",
                    duration = "00:31",
                    source = VideoSource.Remote(
                        "https://media.showroom-brand.example/videos/brand/italian-whole-home/master.mp4",
                    ),
                ),
            ) + PabloCaseVideoCatalog.videos
            // Entries are grouped by section. For pabloBundle entries the id is also the asset
            // folder name unless assetId is given. For example, id "pablo_color_guide" resolves to
            // directory library/pablo/pablo_color_guide with manifest
            // pablo_color_guide_manifest.json, so renaming an id also moves the files it expects.
            // pabloBundle defaults access to PUBLIC_PRESENTATION, so bundles that omit access,
            // such as the storefront gallery, are public. Page counts are typed in by hand and
            // must match the assets on disk, except for the first brochure, which takes its count
            // from a constant shared with the services package.
            val documents = listOf(
                PresentationDocument(
                    id = "pablo-brand",
                    title = "帕伯罗企业介绍",
                    subtitle = "企业概况与制造能力",
                    typeLabel = "品牌画册",
                    pageCount = PABLO_BRAND_BROCHURE_PAGE_COUNT,
                    kind = DocumentKind.BRAND,
                    section = DocumentSection.BRAND_CREDENTIALS,
                    access = DocumentAccess.PUBLIC_PRESENTATION,
                ),
                pabloBundle(
                    id = "pablo_storefront_gallery",
                    title = "帕伯罗门店形象集",
                    subtitle = "终端门店门头与形象应用参考",
                    typeLabel = "门店形象",
                    pageCount = 6,
                    kind = DocumentKind.BRAND,
                    section = DocumentSection.BRAND_CREDENTIALS,
                ),
                pabloBundle(
                    id = "pablo_brand_poster",
                    title = "帕伯罗品牌宣传",
                    subtitle = "全屋一体化整家定制推广视觉",
                    typeLabel = "品牌海报",
                    pageCount = 1,
                    kind = DocumentKind.BRAND,
                    section = DocumentSection.BRAND_CREDENTIALS,
                    access = DocumentAccess.INTERNAL_REFERENCE,
                    notice = "对外使用前须确认肖像、品牌联合推广授权及素材有效期。",
                ),
                pabloBundle(
                    id = "pablo_brand_honors",
                    title = "帕伯罗品牌荣誉与资质",
                    subtitle = "科技创新、质量信用与行业荣誉资料",
                    typeLabel = "品牌资质",
                    pageCount = 4,
                    kind = DocumentKind.BRAND,
                    section = DocumentSection.BRAND_CREDENTIALS,
                    access = DocumentAccess.INTERNAL_REFERENCE,
                    notice = "所示证书有效期均已届满，仅作历史荣誉档案；对外使用前请核验并补充最新有效文件。",
                ),
                PresentationDocument(
                    id = "pablo_kneiff_intro",
                    title = "克尼夫品牌与设计介绍",
                    subtitle = "克尼夫品牌官方网站",
                    typeLabel = "材料品牌",
                    pageCount = 0,
                    kind = DocumentKind.PRODUCT,
                    source = DocumentSource.Website("https://www.couteau.cn/"),
                    section = DocumentSection.PRODUCT_MATERIALS,
                ),
                pabloBundle(
                    id = "pablo_insurance_certificate",
                    title = "克尼夫板材产品承保资料",
                    subtitle = "产品承保信息现场核对页",
                    typeLabel = "承保资料",
                    pageCount = 1,
                    kind = DocumentKind.BRAND,
                    section = DocumentSection.BRAND_CREDENTIALS,
                    notice = "承保期 2026.06.19—2027.06.18，请以原件及最新保单状态为准。",
                ),
                pabloBundle(
                    id = "pablo_eucalyptus_customs",
                    title = "桉木板材进口报关凭证",
                    subtitle = "供应链材料溯源核对资料",
                    typeLabel = "溯源凭证",
                    pageCount = 1,
                    kind = DocumentKind.BRAND,
                    section = DocumentSection.BRAND_CREDENTIALS,
                    access = DocumentAccess.RESTRICTED_ARCHIVE,
                    notice = "供应链溯源资料，仅供核对；不得描述为帕伯罗自主进口证明。",
                ),
                pabloBundle(
                    id = "pablo_jinyoung_archive",
                    title = "進榮（JINYOUNG）供应商材料档案",
                    subtitle = "供应商证明、采购与检测资料汇编",
                    typeLabel = "供应商档案",
                    pageCount = 12,
                    kind = DocumentKind.BRAND,
                    section = DocumentSection.BRAND_CREDENTIALS,
                    access = DocumentAccess.RESTRICTED_ARCHIVE,
                ),
                PresentationDocument(
                    id = "pablo-product",
                    title = "帕伯罗门墙柜应用技术手册",
                    subtitle = "门墙柜一体化 · 高清产品与技术跨页",
                    typeLabel = "技术手册",
                    pageCount = 58,
                    kind = DocumentKind.PRODUCT,
                    source = DocumentSource.PageBundle(
                        assetDirectory = "manuals/pablo_technical",
                    ),
                    section = DocumentSection.PRODUCT_MATERIALS,
                    access = DocumentAccess.PUBLIC_PRESENTATION,
                ),
                pabloBundle(
                    id = "pablo_pmma_materials",
                    title = "PMMA 饰面材料与花色图册",
                    subtitle = "帕伯罗选用材料资料 · 结构、性能与花色",
                    typeLabel = "材料图册",
                    pageCount = 19,
                    kind = DocumentKind.PRODUCT,
                    section = DocumentSection.PRODUCT_MATERIALS,
                ),
                pabloBundle(
                    id = "pablo_whole_home_guide",
                    title = "全屋定制空间规划攻略",
                    subtitle = "全屋空间、收纳与规划培训参考",
                    typeLabel = "空间课程",
                    pageCount = 23,
                    kind = DocumentKind.PRODUCT,
                    section = DocumentSection.DESIGN_ACADEMY,
                    notice = "培训参考；空间尺度及习俗内容需结合项目复核。",
                ),
                pabloBundle(
                    id = "pablo_ergonomics_course",
                    title = "人体工程学尺寸课程",
                    subtitle = "家居尺度与使用体验培训",
                    typeLabel = "尺寸课程",
                    pageCount = 14,
                    kind = DocumentKind.PRODUCT,
                    section = DocumentSection.DESIGN_ACADEMY,
                    notice = "原素材未注明数据来源，尺寸仅供方案参考，落地前须现场复核。",
                ),
                pabloArticle(
                    id = "pablo-ergonomics-reference",
                    title = "人体工程学尺寸速查",
                    subtitle = "常用空间与家具尺寸内部速查",
                    typeLabel = "尺寸文章",
                    assetPath = "library/pablo/articles/pablo_ergonomics_reference.txt",
                    section = DocumentSection.DESIGN_ACADEMY,
                    access = DocumentAccess.INTERNAL_REFERENCE,
                    notice = "原稿含疑似错字、重复数据且无来源，待专业校对，不作为权威标准。",
                ),
                pabloBundle(
                    id = "pablo_color_guide",
                    title = "全屋定制色彩搭配 · 2026版",
                    subtitle = "空间色彩关系与搭配方法",
                    typeLabel = "色彩课程",
                    pageCount = 24,
                    kind = DocumentKind.PRODUCT,
                    section = DocumentSection.DESIGN_ACADEMY,
                    notice = "趋势与配色内容具有时效性，发布前请复核。",
                ),
                pabloBundle(
                    id = "pablo_feng_shui_culture",
                    title = "家居风水文化参考",
                    subtitle = "传统居住文化内部培训资料",
                    typeLabel = "文化参考",
                    pageCount = 20,
                    kind = DocumentKind.PRODUCT,
                    section = DocumentSection.DESIGN_ACADEMY,
                    access = DocumentAccess.INTERNAL_REFERENCE,
                    notice = "文化性培训材料，不构成科学、建筑或专业结论；发布前须审核。",
                ),
                PresentationDocument(
                    id = "pablo-project",
                    title = "工程与合作方案",
                    subtitle = "案例风格与门店合作方向",
                    typeLabel = "合作资料",
                    pageCount = 3,
                    kind = DocumentKind.COOPERATION,
                    section = DocumentSection.SALES_ENABLEMENT,
                    access = DocumentAccess.PUBLIC_PRESENTATION,
                ),
                pabloBundle(
                    id = "pablo_partner_policy",
                    title = "智慧门店合作政策图解",
                    subtitle = "合作档位、权益与支持内容参考",
                    typeLabel = "合作政策",
                    pageCount = 1,
                    kind = DocumentKind.COOPERATION,
                    section = DocumentSection.SALES_ENABLEMENT,
                    access = DocumentAccess.INTERNAL_REFERENCE,
                    notice = "合作档位、权益与分红为内部历史素材，最终以最新签署政策为准。",
                ),
                pabloArticle(
                    id = "pablo-live-scripts",
                    title = "帕伯罗直播话术模板",
                    subtitle = "通用场与香山康芯板专场提词",
                    typeLabel = "直播话术",
                    assetPath = "library/pablo/articles/pablo_live_scripts.txt",
                    section = DocumentSection.SALES_ENABLEMENT,
                    access = DocumentAccess.INTERNAL_REFERENCE,
                    notice = "内部模板；价格、赠品、环保、质保及交付承诺必须按当期政策审核后使用。",
                ),
                pabloArticle(
                    id = "pablo-short-video-scripts",
                    title = "短视频字幕文案 · 40组",
                    subtitle = "10—15 秒短视频字幕内部模板",
                    typeLabel = "内容脚本",
                    assetPath = "library/pablo/articles/pablo_short_video_scripts.txt",
                    section = DocumentSection.SALES_ENABLEMENT,
                    access = DocumentAccess.INTERNAL_REFERENCE,
                    notice = "发布前完成商标、广告用语与活动政策审核。",
                ),
                pabloArticle(
                    id = "pablo-pronunciation-guide",
                    title = "意大利家具品牌读音指南",
                    subtitle = "品牌名称读音与行业交流参考",
                    typeLabel = "培训卡片",
                    assetPath = "library/pablo/articles/pablo_pronunciation_guide.txt",
                    section = DocumentSection.SALES_ENABLEMENT,
                    access = DocumentAccess.INTERNAL_REFERENCE,
                    notice = "仅作内部培训，不代表与所列品牌存在合作或授权关系。",
                ),
                pabloBundle(
                    id = "pablo_contractor_pricing",
                    title = "明码实价与装企报价标准",
                    subtitle = "2026.06.22 版本 · 内部价格",
                    typeLabel = "装企报价",
                    pageCount = 7,
                    kind = DocumentKind.COOPERATION,
                    section = DocumentSection.STORE_OPERATIONS,
                    access = DocumentAccess.RESTRICTED_ARCHIVE,
                    notice = "最终以公司最新书面政策为准。",
                ),
                pabloBundle(
                    id = "pablo_measurement_book",
                    title = "帕伯罗全屋量尺与需求记录本",
                    subtitle = "全屋量尺、需求访谈与现场记录",
                    typeLabel = "交付工具",
                    pageCount = 15,
                    kind = DocumentKind.COOPERATION,
                    section = DocumentSection.ORDER_DELIVERY,
                    access = DocumentAccess.INTERNAL_REFERENCE,
                ),
                pabloArticle(
                    id = "pablo-order-workflow",
                    title = "帕伯罗下单与交付流程",
                    subtitle = "三类客户、三种模式与统一结算流程",
                    typeLabel = "流程指南",
                    assetPath = "library/pablo/articles/pablo_order_workflow.txt",
                    section = DocumentSection.ORDER_DELIVERY,
                    access = DocumentAccess.INTERNAL_REFERENCE,
                    notice = "含收款、供应链、客户台账与财务结算规则，仅限内部执行参考。",
                    relatedDocumentId = "pablo-order-flow-overview",
                    relatedActionTitle = "查看全流程图",
                ),
                pabloBundle(
                    id = "pablo-order-flow-overview",
                    title = "帕伯罗下单全流程图",
                    subtitle = "横向全链路流程总览",
                    typeLabel = "流程全图",
                    pageCount = 1,
                    kind = DocumentKind.COOPERATION,
                    section = DocumentSection.ORDER_DELIVERY,
                    access = DocumentAccess.INTERNAL_REFERENCE,
                    isListed = false,
                    assetId = "pablo_order_flow_overview",
                ),
                pabloBundle(
                    id = "guatai_brand_manual",
                    title = "呱台酱酒品牌资料手册",
                    subtitle = "品牌故事、酿造工艺与跨界合作介绍",
                    typeLabel = "品牌手册",
                    pageCount = 8,
                    kind = DocumentKind.BRAND,
                    section = DocumentSection.GUATAI_WINE,
                    access = DocumentAccess.INTERNAL_REFERENCE,
                    notice = "资料依据品牌方提供文件整理，仅供内部展示与沟通；涉及品牌背书、资质、经营数据及活动承诺的内容，对外使用前须经品牌与法务复核。未成年人不得饮酒。",
                ),
                pabloBundle(
                    id = "guatai_product_gallery",
                    title = "呱台酱酒产品视觉图集",
                    subtitle = "产品包装、酱酒质感与场景影像",
                    typeLabel = "产品图集",
                    pageCount = 18,
                    kind = DocumentKind.PRODUCT,
                    section = DocumentSection.GUATAI_WINE,
                    access = DocumentAccess.INTERNAL_REFERENCE,
                    notice = "资料依据品牌方提供文件整理，仅供内部展示与沟通；涉及品牌背书、资质、经营数据及活动承诺的内容，对外使用前须经品牌与法务复核。未成年人不得饮酒。",
                ),
                pabloBundle(
                    id = "guatai_campaign_posters",
                    title = "呱台酱酒产品海报",
                    subtitle = "品牌传播、产品卖点与联合推广视觉",
                    typeLabel = "活动海报",
                    pageCount = 5,
                    kind = DocumentKind.COOPERATION,
                    section = DocumentSection.GUATAI_WINE,
                    access = DocumentAccess.INTERNAL_REFERENCE,
                    notice = "资料依据品牌方提供文件整理，仅供内部展示与沟通；涉及品牌背书、资质、经营数据及活动承诺的内容，对外使用前须经品牌与法务复核。未成年人不得饮酒。",
                ),
            )
            // Arguments are passed by position, so their order must follow BrandExperience's
            // parameters. Because this is the last expression in the lazy block, this object is
            // the cached value that both accessors return.
            BrandExperience(brand, hero, profile, products, cases, videos, documents)
        }

        // Single-page bundle stored under library/pablo/<assetId> with its own manifest file.
        private fun pabloBundle(
            id: String,
            title: String,
            subtitle: String,
            typeLabel: String,
            pageCount: Int,
            kind: DocumentKind,
            section: DocumentSection,
            access: DocumentAccess = DocumentAccess.PUBLIC_PRESENTATION,
            notice: String? = null,
            isListed: Boolean = true,
            assetId: String = id,
        ): PresentationDocument = PresentationDocument(
            id = id,
            title = title,
            subtitle = subtitle,
            typeLabel = typeLabel,
            pageCount = pageCount,
            kind = kind,
            source = DocumentSource.PageBundle(
                assetDirectory = "library/pablo/$assetId",
                manifestFileName = "${assetId}_manifest.json",
                format = PageBundleFormat.SINGLE_PAGES,
            ),
            section = section,
            access = access,
            notice = notice,
            isListed = isListed,
        )

        /**
         * Wraps a single text asset as a document. pageCount is always 1 and kind is always
         * COOPERATION, whatever the section, so an article filed under DESIGN_ACADEMY still
         * reports COOPERATION. Unlike pabloBundle, access and notice have no defaults and must be
         * given each time. isListed is left to the constructor's default. The optional related id
         * and action title go into the Article source as they are; for example, the order-workflow
         * entry passes both to offer a jump to its flow chart, while the other articles pass
         * neither.
         */
        private fun pabloArticle(
            id: String,
            title: String,
            subtitle: String,
            typeLabel: String,
            assetPath: String,
            section: DocumentSection,
            access: DocumentAccess,
            notice: String,
            relatedDocumentId: String? = null,
            relatedActionTitle: String? = null,
        ): PresentationDocument = PresentationDocument(
            id = id,
            title = title,
            subtitle = subtitle,
            typeLabel = typeLabel,
            pageCount = 1,
            kind = DocumentKind.COOPERATION,
            source = DocumentSource.Article(
                assetPath = assetPath,
                relatedDocumentId = relatedDocumentId,
                relatedActionTitle = relatedActionTitle,
            ),
            section = section,
            access = access,
            notice = notice,
        )
    }
}
