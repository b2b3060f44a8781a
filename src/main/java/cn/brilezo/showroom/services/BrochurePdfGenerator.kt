/*
 * Renders a brand presentation document into a PDF in the app cache and returns the file, reusing
 * an earlier file whose name carries the same layout version and content digest. generate picks
 * one of three layouts: a reflowed text flow of managedBrand data for the pablo-brand document
 * when chapters exist, a fixed six-page brochure built from the paragraph and chapter lists at the
 * top of the file, or a generic three-page cover, contents and closing set chosen by DocumentKind.
 * Every page is PAGE_WIDTH by PAGE_HEIGHT, and all positions are absolute coordinates on that grid
 * with MARGIN as the side inset. Text goes through either drawWrappedText, which clips with an
 * ellipsis, or drawCompleteTextBlock, which shrinks the font and throws rather than drop any text.
 * Pages are opened and finished one at a time, and the hero bitmap is decoded once and shared by
 * the pages that draw it.
 */
package cn.brilezo.showroom.services

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import cn.brilezo.showroom.model.Brand
import cn.brilezo.showroom.model.BrandExperience
import cn.brilezo.showroom.model.DocumentKind
import cn.brilezo.showroom.model.PresentationDocument
import com.google.gson.Gson
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

/**
 * Nine paragraphs used verbatim: index 0 is printed on the brochure cover, indexes 1 to 7 are
 * referenced by pabloBrandBrochureChapters, and index 8 fills the closing page, so reordering or
 * removing an entry changes what several pages show.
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
 * Four chapters, one for each brochure inner page from page 2 to 5 in list order. Each page reads
 * its chapter by a fixed index and its paragraphs by fixed position, so chapter 0 needs at least
 * one paragraph and chapters 1 to 3 need two. Titles, subtitles, paragraph texts and most markers
 * are laid out with drawCompleteTextBlock, so text that no longer fits its box makes generation
 * throw instead of being cut.
 */
val pabloBrandBrochureChapters: List<PabloBrandBrochureChapter> = listOf(
    PabloBrandBrochureChapter(
        eyebrow = "ARTISTIC ORIGIN",
        title = "艺术源流",
        subtitle = "从马拉加的艺术萌芽，到巴黎的世纪革新。",
        paragraphs = listOf(
            PabloBrandBrochureParagraph(
                marker = "1881 · 马拉加  →  20世纪初 · 巴黎",
                text = pabloBrandBrochureApprovedParagraphs[1],
            ),
        ),
    ),
    PabloBrandBrochureChapter(
        eyebrow = "FROM FRANCE TO CHINA",
        title = "跨越山海，落地中国",
        subtitle = "国际品牌中心守护艺术血统，中国智造让艺术走进真实生活。",
        paragraphs = listOf(
            PabloBrandBrochureParagraph(
                marker = "百年流转 · HONG KONG",
                text = pabloBrandBrochureApprovedParagraphs[2],
            ),
            PabloBrandBrochureParagraph(
                marker = "HEBEI · 精工智造",
                text = pabloBrandBrochureApprovedParagraphs[3],
            ),
        ),
    ),
    PabloBrandBrochureChapter(
        eyebrow = "CENTURY-OLD ART · NATIONAL SERVICE",
        title = "百厂万店",
        subtitle = "规模化、标准化、透明化，把国际品质与亲民实价同时带给中国家庭。",
        paragraphs = listOf(
            PabloBrandBrochureParagraph(
                marker = "国际品质 · 亲民定价 · 明码实价",
                text = pabloBrandBrochureApprovedParagraphs[4],
            ),
            PabloBrandBrochureParagraph(
                marker = "一脉相承的品牌旅程",
                text = pabloBrandBrochureApprovedParagraphs[5],
            ),
        ),
    ),
    PabloBrandBrochureChapter(
        eyebrow = "GLOBAL MATERIALS · PABLO BENEFIT",
        title = "全球选材与生活礼遇",
        subtitle = "国际品质用料与品质生活礼遇，共同构成安心、体面的整家体验。",
        paragraphs = listOf(
            PabloBrandBrochureParagraph(
                marker = "全球品质选材",
                text = pabloBrandBrochureApprovedParagraphs[6],
            ),
            PabloBrandBrochureParagraph(
                marker = "品质生活礼遇",
                text = pabloBrandBrochureApprovedParagraphs[7],
            ),
        ),
    ),
)

/**
 * Same list instance as pabloBrandBrochureApprovedParagraphs; drawPabloBrandBrochure checks that
 * its size is nine before drawing anything.
 */
val pabloBrandBrochureParagraphs: List<String> = pabloBrandBrochureApprovedParagraphs

/**
 * Total shown in the "NN  /  NN" page marks of the brochure; it equals the cover plus the five
 * pages drawn by drawPabloBrandBrochure, so adding or removing a page means changing this too.
 */
const val PABLO_BRAND_BROCHURE_PAGE_COUNT = 6
/**
 * Written into the cache file name for the pablo-brand document in place of CACHE_VERSION. The
 * content digest covers data but not drawing code, so raising this number is what makes already
 * cached brochures be regenerated after a layout change.
 */
const val PABLO_BRAND_BROCHURE_CACHE_VERSION = 3

object BrochurePdfGenerator {
    /**
     * Page size in PDF units for every page, also passed as the requested decode size of the hero
     * image; all hard-coded y positions below assume this height.
     */
    private const val PAGE_WIDTH = 1240
    private const val PAGE_HEIGHT = 1754
    /**
     * Left and right inset, giving a content width of PAGE_WIDTH - MARGIN * 2 = 1032.
     */
    private const val MARGIN = 104f
    /**
     * File-name version for every document except pablo-brand; bumping it forces those PDFs to be
     * rebuilt even when their data is unchanged.
     */
    private const val CACHE_VERSION = 2

    /**
     * Synchronized on the object, so only one PDF is built at a time across threads and two
     * callers never write the same temporary file at once. Returns the published file, either
     * reused or freshly written.
     */
    @Synchronized
    @Throws(IOException::class, NoSuchAlgorithmException::class)
    fun generate(
        context: Context,
        experience: BrandExperience,
        document: PresentationDocument
    ): File {
        // The document must be one of the experience's own documents; otherwise require throws
        // IllegalArgumentException before any file is touched.
        require(experience.documents.any { it.id == document.id }) {
            "Document ${document.id} does not belong to ${experience.brand.rawValue}"
        }

        // The mkdirs result is ignored because an existing directory also yields false; the check
        // below decides, throwing IllegalStateException if the path is still not a directory.
        val directory = File(context.cacheDir, "presentation-documents").apply { mkdirs() }
        check(directory.isDirectory) { "Cannot create the document cache directory" }

        // Example: id "Pablo Brand!" lowercases to "pablo brand!", each run of other characters
        // becomes one dash giving "pablo-brand-", and trimming yields "pablo-brand". An id with no
        // ASCII letters or digits trims to empty and falls back to the kind's rawValue.
        val documentSlug = document.id
            .lowercase(Locale.ROOT)
            .replace(Regex("[^a-z0-9]+"), "-")
            .trim('-')
            .ifBlank { document.kind.rawValue }

        // Uses the same condition as the layout branch below, so the version in the file name
        // matches the layout family that draws the file.
        val brochureVariant = if (
            experience.brand == Brand.PABLO &&
            document.id == "pablo-brand"
        ) {
            PABLO_BRAND_BROCHURE_CACHE_VERSION
        } else {
            CACHE_VERSION
        }

        // The digest covers the Gson JSON of hero, company, managedBrand, the document's title and
        // subtitle, and products. A change in any of these gives a new file name and so a fresh
        // PDF; fields outside this list do not change the name.
        val digest = MessageDigest.getInstance("SHA-256")
        // Each of the 32 SHA-256 bytes is printed as two lowercase hex digits, and only the first
        // 16 characters, the first 8 bytes, are kept; a digest starting 0x3f, 0xa0 gives a name
        // part starting "3fa0".
        val sourceDigest = digest.digest(
            Gson().toJson(
                listOf(
                    experience.hero,
                    experience.company,
                    experience.managedBrand,
                    document.title,
                    document.subtitle,
                    experience.products
                )
            ).toByteArray(Charsets.UTF_8)
        ).joinToString(separator = "") { "%02x".format(it) }.take(16)

        // Name pattern is brand rawValue, slug, "-v" plus version, digest and ".pdf", for example
        // "<brand>-pablo-brand-v3-<16 hex>.pdf".
        val outputFile = File(
            directory,
            experience.brand.rawValue + "-" + documentSlug + "-v" + brochureVariant + "-" + sourceDigest + ".pdf"
        )

        // Reuse a previously generated PDF when it looks complete.
        if (outputFile.isFile && outputFile.length() > 1024L) {
            // The 1024-byte floor is the same one checked after writing, so a shorter file is
            // treated as broken and regenerated.
            return outputFile
        }

        // The temporary name starts with a dot and ends in .tmp, so it never matches a published
        // name; a leftover from an interrupted run is deleted first.
        val temporaryFile = File(directory, ".${outputFile.name}.tmp").apply {
            delete()
        }
        val palette = PdfPalette.forBrand(experience.brand)
        val pdf = PdfDocument()
        // Declared outside the try so finally can recycle it whether drawing succeeds or fails.
        var heroBitmap: Bitmap? = null

        try {
            // Decoded once at about page size; null when the hero has no image resource or it
            // cannot be decoded, and the cover and closing pages then skip the photo and its
            // gradient.
            heroBitmap = decodeSampledBitmap(
                context = context,
                resourceId = experience.hero.imageRes,
                requestedWidth = PAGE_WIDTH,
                requestedHeight = PAGE_HEIGHT
            )

            if (
                experience.brand == Brand.PABLO &&
                document.id == "pablo-brand"
            ) {
                // A managedBrand with non-null chapters switches to the reflowed text layout,
                // which draws no hero image; an absent managedBrand or null chapters fall back to
                // the fixed six-page brochure.
                if (experience.managedBrand?.chapters != null) {
                    drawManagedBrandBrochure(
                        pdf,
                        experience,
                        document,
                        palette
                    )
                } else {
                    drawPabloBrandBrochure(
                        pdf,
                        experience,
                        document,
                        palette,
                        heroBitmap
                    )
                }
            } else {
                // Generic layout: exactly three pages numbered 1 to 3, matching the default
                // totalPages of drawCoverPage, drawPageHeader and drawPageMark.
                drawCoverPage(pdf, experience, document, palette, heroBitmap)
                drawContentsPage(pdf, experience, document, palette)
                drawClosingPage(pdf, experience, document, palette)
            }

            // use closes the stream even when writeTo throws, so the temporary file is not left
            // open before the catch deletes it.
            FileOutputStream(temporaryFile).use { output ->
                pdf.writeTo(output)
            }

            // A PDF of 1024 bytes or less counts as a failure, matching the reuse check above.
            check(temporaryFile.length() > 1024L) { "The generated PDF is empty" }

            // The old file is removed first so the rename target is free.
            if (outputFile.exists()) {
                outputFile.delete()
            }

            // Publishing by rename means outputFile is never seen half written; a failed rename
            // throws and the catch removes the temporary file.
            check(temporaryFile.renameTo(outputFile)) {
                "Cannot publish the generated PDF"
            }

            return outputFile
        } catch (error: Throwable) {
            // Any failure inside the try removes the temporary file and rethrows the original
            // error unchanged.
            temporaryFile.delete()
            throw error
        } finally {
            // Runs on success and failure alike; close releases the native document, so it must
            // not be used after this point.
            heroBitmap?.recycle()
            pdf.close()
        }
    }

    /**
     * Draws page 1 for both the generic layout and the brochure. Only the brochure passes
     * totalPages and approvedPositioning, to get "01  /  06" and a positioning text that must
     * appear in full instead of the three-line clipped company positioning.
     */
    private fun drawCoverPage(
        pdf: PdfDocument,
        experience: BrandExperience,
        document: PresentationDocument,
        palette: PdfPalette,
        heroBitmap: Bitmap?,
        totalPages: Int = 3,
        approvedPositioning: String? = null
    ) = withPage(pdf, pageNumber = 1) { canvas ->
        canvas.drawColor(palette.background)

        if (heroBitmap != null) {
            // The photo fills the top 1090 units, cropped to keep its aspect ratio.
            drawCenterCrop(canvas, heroBitmap, RectF(0f, 0f, PAGE_WIDTH.toFloat(), 1090f))

            val overlay = Paint().apply {
                // The gradient runs from y 310 to 1110: transparent at the top, the
                // semi-transparent overlay at 72 percent (y 886) and solid background at the end,
                // so the photo fades into the page under the title. CLAMP repeats the end colours
                // in the parts of the rect outside that range, 30 units above and 20 below.
                shader = LinearGradient(
                    0f,
                    310f,
                    0f,
                    1110f,
                    intArrayOf(
                        Color.TRANSPARENT,
                        palette.backgroundOverlay,
                        palette.background
                    ),
                    floatArrayOf(0f, 0.72f, 1f),
                    Shader.TileMode.CLAMP
                )
            }

            canvas.drawRect(
                0f,
                280f,
                PAGE_WIDTH.toFloat(),
                1130f,
                overlay
            )
        }

        canvas.drawText(
            experience.brand.englishName + " · " + document.typeLabel,
            MARGIN,
            142f,
            textPaint(
                size = 25f,
                colorValue = palette.accent,
                style = Typeface.BOLD,
                letterSpacing = 0.16f
            )
        )

        // drawWrappedText returns the baseline one step below its last line, so a one-line title
        // at 770 yields 864 and the subtitle starts at 886; a two-line title pushes it down one
        // more 94-unit step.
        val titleBottom = drawWrappedText(
            canvas = canvas,
            text = document.title,
            x = MARGIN,
            y = 770f,
            maxWidth = PAGE_WIDTH - MARGIN * 2,
            paint = textPaint(76f, palette.textPrimary, Typeface.BOLD),
            lineHeight = 94f,
            maxLines = 2
        )

        drawWrappedText(
            canvas = canvas,
            text = document.subtitle,
            x = MARGIN,
            y = titleBottom + 22f,
            maxWidth = PAGE_WIDTH - MARGIN * 2,
            paint = textPaint(31f, palette.textSecondary, Typeface.NORMAL),
            lineHeight = 48f,
            maxLines = 2
        )

        canvas.drawRect(
            MARGIN,
            1252f,
            MARGIN + 62f,
            1258f,
            Paint().apply {
                color = palette.accent
            }
        )

        // The brochure text must be drawn whole, so it goes through drawCompleteTextBlock, which
        // shrinks from 27 to 24 to fit the 172-unit-high box and throws if it cannot. The default
        // path clips the company positioning to three lines with an ellipsis.
        if (approvedPositioning != null) {
            drawCompleteTextBlock(
                canvas = canvas,
                text = approvedPositioning,
                box = RectF(
                    MARGIN,
                    1288f,
                    PAGE_WIDTH - MARGIN,
                    1460f
                ),
                preferredTextSize = 27f,
                minimumTextSize = 24f,
                color = palette.textSecondary,
                style = Typeface.NORMAL,
                lineHeightMultiplier = 1.48f
            )
        } else {
            drawWrappedText(
                canvas = canvas,
                text = experience.company.positioning,
                x = MARGIN,
                y = 1325f,
                maxWidth = PAGE_WIDTH - MARGIN * 2,
                paint = textPaint(27f, palette.textSecondary, Typeface.NORMAL),
                lineHeight = 44f,
                maxLines = 3
            )
        }

        canvas.drawText(
            "© " + experience.brand.chineseName,
            MARGIN,
            1616f,
            textPaint(22f, palette.textMuted, Typeface.NORMAL)
        )
        // darkBackground is left at drawPageMark's default of true, which matches this dark cover.
        drawPageMark(canvas, pageNumber = 1, palette = palette, totalPages = totalPages)
    }

    /**
     * Flattens hero, company, chapters, milestones and material partners into one list of text
     * lines and flows them top to bottom across as many pages as needed, numbered from 1. It draws
     * no images, cards or page marks, only the document title at the top of each page.
     */
    private fun drawManagedBrandBrochure(
        pdf: PdfDocument,
        experience: BrandExperience,
        document: PresentationDocument,
        palette: PdfPalette
    ) {
        // Only called when managedBrand?.chapters is non-null, so the assertion holds on its one
        // call path.
        val managed = experience.managedBrand!!
        val chapters = managed.chapters.orEmpty()

        val lines = mutableListOf<String>()

        lines += experience.hero.eyebrow
        lines += experience.hero.title
        lines += experience.hero.subtitle
        lines += experience.company.title
        lines += experience.company.summary
        lines += experience.company.positioning
        // facts is a collection, so += appends each fact as its own paragraph.
        lines += experience.company.facts

        experience.company.stats.forEach {
            lines += it.label + "：" + it.value
        }

        // Each chapter adds an "index  title" heading, then eyebrow, lead, its paragraphs and its
        // bullets prefixed with a middle dot; null milestone or partner lists add nothing.
        chapters.forEach { chapter ->
            lines += "${chapter.index}  ${chapter.title}"
            lines += chapter.eyebrow
            lines += chapter.lead
            lines += chapter.paragraphs
            lines += chapter.bullets.map { "· " + it }
        }

        managed.milestones.orEmpty().forEach { milestone ->
            lines += milestone.marker + " · " + milestone.place + " · " + milestone.title
            lines += milestone.body
        }

        managed.materialPartners.orEmpty().forEach { partner ->
            lines += partner.name + " · " + partner.origin
        }

        // Blank entries are dropped so empty fields leave no extra gap.
        val source = lines.filter { it.isNotBlank() }
        // pageNumber is post-incremented at each page start, so the first page is 1 and each later
        // page takes the next number.
        var pageNumber = 1

        var page = startManagedBrandPage(
            pdf = pdf,
            pageNumber = pageNumber++,
            palette = palette,
            document = document
        )

        val paint = textPaint(
            size = 29f,
            colorValue = palette.ink,
            style = Typeface.NORMAL
        )

        // Baselines start at 160 below the running title. Each wrapped line adds 44, each source
        // line ends with 8 more and each paragraph with 24, and a new page starts once the next
        // baseline would pass 1614 (PAGE_HEIGHT - 140). An unbroken paragraph fits 34 lines per
        // page, at baselines 160 through 1612.
        val maxWidth = PAGE_WIDTH - MARGIN * 2
        var y = 160f
        val lineHeight = 44f
        val paragraphGap = 24f
        val bottom = PAGE_HEIGHT - 140f

        source.forEach { paragraph ->
            paragraph.split('\n').forEach { line ->
                var remaining = line

                // The page break is tested just before drawing a line, so a new page is started
                // only when there is a line to put on it.
                while (remaining.isNotEmpty()) {
                    if (y > bottom) {
                        pdf.finishPage(page)
                        page = startManagedBrandPage(
                            pdf = pdf,
                            pageNumber = pageNumber++,
                            palette = palette,
                            document = document
                        )
                        y = 160f
                    }

                    // breakText counts how many chars fit in 1032 units; at least one is taken so
                    // a glyph wider than the line still moves the loop forward.
                    val count = paint
                        .breakText(
                            remaining,
                            true,
                            maxWidth,
                            null
                        )
                        .coerceAtLeast(1)

                    // Never split a surrogate pair across two lines.
                    val safeCount = if (
                        count < remaining.length &&
                        remaining[count - 1].isHighSurrogate()
                    ) {
                        count - 1
                    } else {
                        count
                    }.coerceAtLeast(1)

                    page.canvas.drawText(
                        remaining.take(safeCount),
                        MARGIN,
                        y,
                        paint
                    )

                    remaining = remaining.drop(safeCount)
                    y += lineHeight
                }

                y += 8f
            }

            y += paragraphGap
        }

        // The last page, possibly only partly filled, is finished here; inside the loop a page is
        // finished only when it is replaced.
        pdf.finishPage(page)
    }

    /**
     * Starts a page with the given number, fills it with the paper colour and draws the document
     * title as a running header at baseline 82. The caller owns the returned page and must finish
     * it before starting another, since PdfDocument allows only one open page at a time.
     */
    private fun startManagedBrandPage(
        pdf: PdfDocument,
        pageNumber: Int,
        palette: PdfPalette,
        document: PresentationDocument
    ): PdfDocument.Page {
        val page = pdf.startPage(
            PdfDocument.PageInfo.Builder(
                PAGE_WIDTH,
                PAGE_HEIGHT,
                pageNumber
            ).create()
        )

        page.canvas.drawColor(palette.paper)

        page.canvas.drawText(
            document.title,
            MARGIN,
            82f,
            textPaint(
                size = 24f,
                colorValue = palette.inkMuted,
                style = Typeface.BOLD
            )
        )

        return page
    }

    /**
     * Six pages in fixed order: the shared cover with approved paragraph 0 as positioning, one
     * page per chapter, then the closing page. Each page hard-codes its own number, so the call
     * order here must match those numbers.
     */
    private fun drawPabloBrandBrochure(
        pdf: PdfDocument,
        experience: BrandExperience,
        document: PresentationDocument,
        palette: PdfPalette,
        heroBitmap: Bitmap?
    ) {
        // Guards the fixed indexes 0 to 8 used across the brochure pages, so a shorter list fails
        // here with a clear message instead of an index error partway through drawing.
        check(pabloBrandBrochureParagraphs.size == 9) {
            "The Pablo enterprise brochure must contain all nine approved paragraphs"
        }

        val coverPosition = pabloBrandBrochureApprovedParagraphs[0]
        drawCoverPage(
            pdf = pdf,
            experience = experience,
            document = document,
            palette = palette,
            heroBitmap = heroBitmap,
            totalPages = PABLO_BRAND_BROCHURE_PAGE_COUNT,
            approvedPositioning = coverPosition
        )
        drawPabloBrandOriginPage(pdf, experience, document, palette)
        drawPabloBrandLandingPage(pdf, experience, document, palette)
        drawPabloBrandStrategyPage(pdf, experience, document, palette)
        drawPabloBrandMaterialsPage(pdf, experience, document, palette)
        drawPabloBrandClosingPage(pdf, experience, document, palette, heroBitmap)
    }

    private fun drawPabloBrandOriginPage(
        pdf: PdfDocument,
        experience: BrandExperience,
        document: PresentationDocument,
        palette: PdfPalette
    ) {
        // Page 2 on the paper background: chapter 0's single paragraph in a light card, then a
        // rule across the page with three labelled dots.
        val chapter = pabloBrandBrochureChapters[0]
        withPage(pdf, pageNumber = 2) { canvas ->
            canvas.drawColor(palette.paper)
            drawPageHeader(
                canvas,
                experience,
                document,
                chapter.title,
                pageNumber = 2,
                palette = palette,
                totalPages = PABLO_BRAND_BROCHURE_PAGE_COUNT
            )
            drawPabloBrandChapterLead(canvas, chapter, palette, dark = false)

            drawPabloBrandNarrativeCard(
                canvas = canvas,
                paragraph = chapter.paragraphs[0],
                index = 1,
                rect = RectF(MARGIN, 548f, PAGE_WIDTH - MARGIN, 1268f),
                palette = palette,
                dark = false
            )

            // Dots sit at x = 122, 620 and 1118 (122 + index * 498), the last mirroring the left
            // end at PAGE_WIDTH - 122. Labels are left-aligned to the margin, centred under the
            // middle dot and right-aligned to the right margin, so none extend past the margins.
            val axisY = 1365f
            canvas.drawLine(
                122f,
                axisY,
                PAGE_WIDTH - 122f,
                axisY,
                Paint().apply {
                    color = palette.lineLight
                    strokeWidth = 2f
                }
            )

            listOf("国际品质", "亲民定价", "明码实价").forEachIndexed { index, label ->
                val x = 122f + index * 498f
                canvas.drawCircle(
                    x,
                    axisY,
                    8f,
                    Paint().apply { color = palette.accent }
                )
                val labelPaint = textPaint(20f, palette.inkMuted, Typeface.BOLD)
                val labelX = when (index) {
                    0 -> MARGIN
                    2 -> PAGE_WIDTH - MARGIN - labelPaint.measureText(label)
                    else -> x - labelPaint.measureText(label) / 2f
                }
                canvas.drawText(label, labelX, axisY + 50f, labelPaint)
            }
        }
    }

    private fun drawPabloBrandLandingPage(
        pdf: PdfDocument,
        experience: BrandExperience,
        document: PresentationDocument,
        palette: PdfPalette
    ) {
        // Page 3 on the dark background, with chapter 1's two paragraphs in dark cards numbered 01
        // and 02 and a 36-unit gap between them.
        val chapter = pabloBrandBrochureChapters[1]
        withPage(pdf, pageNumber = 3) { canvas ->
            canvas.drawColor(palette.background)
            drawPageHeader(
                canvas,
                experience,
                document,
                chapter.title,
                pageNumber = 3,
                palette = palette,
                darkBackground = true,
                totalPages = PABLO_BRAND_BROCHURE_PAGE_COUNT
            )
            drawPabloBrandChapterLead(canvas, chapter, palette, dark = true)
            drawPabloBrandNarrativeCard(
                canvas,
                chapter.paragraphs[0],
                1,
                RectF(MARGIN, 510f, PAGE_WIDTH - MARGIN, 984f),
                palette,
                dark = true
            )
            drawPabloBrandNarrativeCard(
                canvas,
                chapter.paragraphs[1],
                2,
                RectF(MARGIN, 1020f, PAGE_WIDTH - MARGIN, 1532f),
                palette,
                dark = true
            )
        }
    }

    private fun drawPabloBrandStrategyPage(
        pdf: PdfDocument,
        experience: BrandExperience,
        document: PresentationDocument,
        palette: PdfPalette
    ) {
        // Page 4: chapter 2's first paragraph goes in a highlighted statement block instead of a
        // card, and its second paragraph in a light card numbered 02, continuing the count from
        // the statement.
        val chapter = pabloBrandBrochureChapters[2]
        withPage(pdf, pageNumber = 4) { canvas ->
            canvas.drawColor(palette.paper)
            drawPageHeader(
                canvas,
                experience,
                document,
                chapter.title,
                pageNumber = 4,
                palette = palette,
                totalPages = PABLO_BRAND_BROCHURE_PAGE_COUNT
            )
            drawPabloBrandChapterLead(canvas, chapter, palette, dark = false)

            val statement = RectF(
                MARGIN,
                510f,
                PAGE_WIDTH - MARGIN,
                1038f
            )
            canvas.drawRoundRect(
                statement,
                28f,
                28f,
                Paint().apply { color = palette.accentDark }
            )
            // The marker box is 50 units high, room for one line at 23 down to 20; the body box
            // starts 122 below the statement top and stops 38 above its bottom.
            drawCompleteTextBlock(
                canvas = canvas,
                text = chapter.paragraphs[0].marker,
                box = RectF(
                    statement.left + 38f,
                    statement.top + 42f,
                    statement.right - 38f,
                    statement.top + 92f
                ),
                preferredTextSize = 23f,
                minimumTextSize = 20f,
                color = palette.accent,
                style = Typeface.BOLD,
                lineHeightMultiplier = 1.25f
            )
            drawCompleteTextBlock(
                canvas = canvas,
                text = chapter.paragraphs[0].text,
                box = RectF(
                    statement.left + 38f,
                    statement.top + 122f,
                    statement.right - 38f,
                    statement.bottom - 38f
                ),
                preferredTextSize = 29f,
                minimumTextSize = 23f,
                color = palette.textPrimary,
                style = Typeface.NORMAL,
                lineHeightMultiplier = 1.48f
            )

            drawPabloBrandNarrativeCard(
                canvas,
                chapter.paragraphs[1],
                2,
                RectF(MARGIN, 1080f, PAGE_WIDTH - MARGIN, 1515f),
                palette,
                dark = false
            )
        }
    }

    private fun drawPabloBrandMaterialsPage(
        pdf: PdfDocument,
        experience: BrandExperience,
        document: PresentationDocument,
        palette: PdfPalette
    ) {
        // Page 5 on the dark background: an upper panel with chapter 3's first paragraph and a row
        // of five name columns, then a lower panel with a round glyph badge and the second
        // paragraph.
        val chapter = pabloBrandBrochureChapters[3]
        withPage(pdf, pageNumber = 5) { canvas ->
            canvas.drawColor(palette.background)
            drawPageHeader(
                canvas,
                experience,
                document,
                chapter.title,
                pageNumber = 5,
                palette = palette,
                darkBackground = true,
                totalPages = PABLO_BRAND_BROCHURE_PAGE_COUNT
            )
            drawPabloBrandChapterLead(canvas, chapter, palette, dark = true)

            val materialsRect = RectF(MARGIN, 510f, PAGE_WIDTH - MARGIN, 947f)
            canvas.drawRoundRect(
                materialsRect,
                26f,
                26f,
                Paint().apply { color = palette.surface }
            )
            // This marker is drawn on one line with plain drawText; it is neither wrapped nor
            // fitted to a box.
            canvas.drawText(
                chapter.paragraphs[0].marker,
                materialsRect.left + 34f,
                materialsRect.top + 66f,
                textPaint(26f, palette.accent, Typeface.BOLD, 0.08f)
            )
            // The text box spans top + 104 to top + 260, 156 units, leaving the lower part of the
            // panel for the name row.
            drawCompleteTextBlock(
                canvas = canvas,
                text = chapter.paragraphs[0].text,
                box = RectF(
                    materialsRect.left + 34f,
                    materialsRect.top + 104f,
                    materialsRect.right - 34f,
                    materialsRect.top + 260f
                ),
                preferredTextSize = 27f,
                minimumTextSize = 22f,
                color = palette.textSecondary,
                style = Typeface.NORMAL,
                lineHeightMultiplier = 1.45f
            )

            // The name row starts 298 below the panel top, at y 808. The 1032-wide panel minus 68
            // of padding gives five columns of 192.8 units, with a divider at the left edge of
            // each column after the first and each name centred in its column.
            val materialsTop = materialsRect.top + 298f
            val columns = listOf("韩国进荣", "英国克扶", "百隆五金", "韩国LG", "奥地利凯德")
            val columnWidth = (materialsRect.width() - 68f) / columns.size
            columns.forEachIndexed { index, name ->
                val x = materialsRect.left + 34f + index * columnWidth

                if (index > 0) {
                    canvas.drawLine(
                        x,
                        materialsTop,
                        x,
                        materialsTop + 92f,
                        Paint().apply {
                            color = palette.lineDark
                            strokeWidth = 2f
                        }
                    )
                }

                val namePaint = textPaint(22f, palette.textPrimary, Typeface.BOLD)
                canvas.drawText(
                    name,
                    x + (columnWidth - namePaint.measureText(name)) / 2f,
                    materialsTop + 58f,
                    namePaint
                )
            }

            val patternRect = RectF(MARGIN, 988f, PAGE_WIDTH - MARGIN, 1485f)
            canvas.drawRoundRect(
                patternRect,
                26f,
                26f,
                Paint().apply { color = palette.accentDark }
            )
            // The badge centre is 79 and 82 units inside the panel's top-left corner; the glyph is
            // centred on it horizontally with its baseline 12 below the centre.
            val glyphCenter = patternRect.left + 79f to patternRect.top + 82f
            canvas.drawCircle(
                glyphCenter.first,
                glyphCenter.second,
                43f,
                Paint().apply { color = palette.accent }
            )
            val glyphPaint = textPaint(31f, palette.textPrimary, Typeface.BOLD)
            canvas.drawText(
                "礼",
                patternRect.left + 79f - glyphPaint.measureText("礼") / 2f,
                patternRect.top + 94f,
                glyphPaint
            )
            // The marker starts at left + 145, just right of the badge, whose right edge is at
            // left + 122.
            canvas.drawText(
                chapter.paragraphs[1].marker,
                patternRect.left + 145f,
                patternRect.top + 72f,
                textPaint(28f, palette.textPrimary, Typeface.BOLD)
            )
            drawCompleteTextBlock(
                canvas = canvas,
                text = chapter.paragraphs[1].text,
                box = RectF(
                    patternRect.left + 42f,
                    patternRect.top + 150f,
                    patternRect.right - 42f,
                    patternRect.bottom - 42f
                ),
                preferredTextSize = 30f,
                minimumTextSize = 23f,
                color = palette.textSecondary,
                style = Typeface.NORMAL,
                lineHeightMultiplier = 1.48f
            )
        }
    }

    private fun drawPabloBrandClosingPage(
        pdf: PdfDocument,
        experience: BrandExperience,
        document: PresentationDocument,
        palette: PdfPalette,
        heroBitmap: Bitmap?
    ) {
        // Page 6: the hero photo again across the top 840 units fading into the dark background,
        // then the final approved paragraph as large bold text, a tagline, a rule, a footer and
        // the "06  /  06" mark.
        withPage(pdf, pageNumber = 6) { canvas ->
            canvas.drawColor(palette.background)
            if (heroBitmap != null) {
                drawCenterCrop(
                    canvas,
                    heroBitmap,
                    RectF(0f, 0f, PAGE_WIDTH.toFloat(), 840f)
                )
                canvas.drawRect(
                    0f,
                    150f,
                    PAGE_WIDTH.toFloat(),
                    920f,
                    Paint().apply {
                        // The gradient starts from a faint tint of the background colour instead
                        // of full transparency, so the top of the photo is slightly darkened
                        // behind the brand name at y 142.
                        shader = LinearGradient(
                            0f,
                            170f,
                            0f,
                            900f,
                            intArrayOf(
                                Color.argb(45, 16, 13, 13),
                                palette.backgroundOverlay,
                                palette.background
                            ),
                            floatArrayOf(0f, 0.68f, 1f),
                            Shader.TileMode.CLAMP
                        )
                    }
                )
            }

            canvas.drawText(
                experience.brand.englishName,
                MARGIN,
                142f,
                textPaint(27f, palette.textPrimary, Typeface.BOLD, 0.16f)
            )
            canvas.drawRect(
                MARGIN,
                830f,
                MARGIN + 64f,
                836f,
                Paint().apply { color = palette.accent }
            )
            canvas.drawText(
                "PABLO HOME",
                MARGIN,
                916f,
                textPaint(25f, palette.accent, Typeface.BOLD, 0.10f)
            )

            // Preferred and minimum sizes differ by 2, so only 44, 43 and 42 are tried before
            // drawCompleteTextBlock throws.
            drawCompleteTextBlock(
                canvas = canvas,
                text = pabloBrandBrochureApprovedParagraphs[8],
                box = RectF(
                    MARGIN,
                    970f,
                    PAGE_WIDTH - MARGIN,
                    1280f
                ),
                preferredTextSize = 44f,
                minimumTextSize = 42f,
                color = palette.textPrimary,
                style = Typeface.BOLD,
                lineHeightMultiplier = 1.34f
            )
            canvas.drawText(
                "艺术筑家  ·  一脉相承",
                MARGIN,
                1360f,
                textPaint(25f, palette.textSecondary, Typeface.NORMAL, 0.08f)
            )

            canvas.drawLine(
                MARGIN,
                1450f,
                PAGE_WIDTH - MARGIN,
                1450f,
                Paint().apply {
                    color = palette.lineDark
                    strokeWidth = 2f
                }
            )
            canvas.drawText(
                document.title + " · 帕伯罗家居",
                MARGIN,
                1528f,
                textPaint(22f, palette.textMuted, Typeface.NORMAL)
            )
            drawPageMark(canvas, pageNumber = 6, palette = palette, totalPages = PABLO_BRAND_BROCHURE_PAGE_COUNT)
        }
    }

    /**
     * Draws the chapter heading shared by pages 2 to 5 into fixed bands: eyebrow baseline at 307,
     * title in 336 to 425 and subtitle in 440 to 500; content on those pages starts at 510 or
     * lower. dark picks the light text colours for dark pages and the ink colours for paper pages,
     * while the eyebrow stays in the accent colour either way.
     */
    private fun drawPabloBrandChapterLead(
        canvas: Canvas,
        chapter: PabloBrandBrochureChapter,
        palette: PdfPalette,
        dark: Boolean
    ) {
        val titleColor = if (dark) palette.textPrimary else palette.ink
        val bodyColor = if (dark) palette.textSecondary else palette.inkSecondary

        canvas.drawText(
            chapter.eyebrow,
            MARGIN,
            307f,
            textPaint(20f, palette.accent, Typeface.BOLD, 0.13f)
        )
        drawCompleteTextBlock(
            canvas = canvas,
            text = chapter.title,
            box = RectF(
                MARGIN,
                336f,
                PAGE_WIDTH - MARGIN,
                425f
            ),
            preferredTextSize = 54f,
            minimumTextSize = 46f,
            color = titleColor,
            style = Typeface.BOLD,
            lineHeightMultiplier = 1.20f
        )
        drawCompleteTextBlock(
            canvas = canvas,
            text = chapter.subtitle,
            box = RectF(
                MARGIN,
                440f,
                PAGE_WIDTH - MARGIN,
                500f
            ),
            preferredTextSize = 24f,
            minimumTextSize = 20f,
            color = bodyColor,
            style = Typeface.NORMAL,
            lineHeightMultiplier = 1.30f
        )
    }

    /**
     * Card layout: rounded fill, a two-digit index such as "01" at the top left, the marker fitted
     * into a 50-unit band to its right, a rule 94 below the top, and the paragraph fitted between
     * 126 below the top and 34 above the bottom. dark selects the surface fill with light text,
     * otherwise the card fill with ink text.
     */
    private fun drawPabloBrandNarrativeCard(
        canvas: Canvas,
        paragraph: PabloBrandBrochureParagraph,
        index: Int,
        rect: RectF,
        palette: PdfPalette,
        dark: Boolean
    ) {
        canvas.drawRoundRect(
            rect,
            25f,
            25f,
            Paint().apply {
                color = if (dark) palette.surface else palette.card
            }
        )

        val markerPaint = textPaint(22f, palette.accent, Typeface.BOLD, 0.08f)
        canvas.drawText(index.toString().padStart(2, '0'), rect.left + 34f, rect.top + 58f, markerPaint)

        drawCompleteTextBlock(
            canvas = canvas,
            text = paragraph.marker,
            box = RectF(
                rect.left + 104f,
                rect.top + 28f,
                rect.right - 34f,
                rect.top + 78f
            ),
            preferredTextSize = 25f,
            minimumTextSize = 20f,
            color = if (dark) palette.textPrimary else palette.ink,
            style = Typeface.BOLD,
            lineHeightMultiplier = 1.25f
        )

        canvas.drawLine(
            rect.left + 34f,
            rect.top + 94f,
            rect.right - 34f,
            rect.top + 94f,
            Paint().apply {
                color = if (dark) palette.lineDark else palette.lineLight
                strokeWidth = 2f
            }
        )

        drawCompleteTextBlock(
            canvas = canvas,
            text = paragraph.text,
            box = RectF(
                rect.left + 34f,
                rect.top + 126f,
                rect.right - 34f,
                rect.bottom - 34f
            ),
            preferredTextSize = 29f,
            minimumTextSize = 22f,
            color = if (dark) palette.textSecondary else palette.inkSecondary,
            style = Typeface.NORMAL,
            lineHeightMultiplier = 1.48f
        )
    }

    /**
     * Generic page 2: header with a fixed section label, then one of three content bodies chosen
     * by document.kind.
     */
    private fun drawContentsPage(
        pdf: PdfDocument,
        experience: BrandExperience,
        document: PresentationDocument,
        palette: PdfPalette
    ) = withPage(pdf, pageNumber = 2) { canvas ->
        canvas.drawColor(palette.paper)
        drawPageHeader(canvas, experience, document, "目录", pageNumber = 2, palette = palette)

        when (document.kind) {
            DocumentKind.BRAND -> drawBrandContent(canvas, experience, palette)
            DocumentKind.PRODUCT -> drawProductContent(canvas, experience, palette)
            DocumentKind.COOPERATION -> drawCooperationContent(canvas, experience, palette)
        }
    }

    /**
     * Generic page 3 on the dark background: a kind-specific headline, up to three product cards,
     * three fixed support items and a footer.
     */
    private fun drawClosingPage(
        pdf: PdfDocument,
        experience: BrandExperience,
        document: PresentationDocument,
        palette: PdfPalette
    ) = withPage(pdf, pageNumber = 3) { canvas ->
        canvas.drawColor(palette.background)
        drawPageHeader(
            canvas,
            experience,
            document,
            "整家价值与合作",
            pageNumber = 3,
            palette = palette,
            darkBackground = true
        )

        // Used as a value, this when must cover every DocumentKind, so adding a kind means adding
        // a message here; drawContentsPage also switches on the kind.
        val mainMessage = when (document.kind) {
            DocumentKind.BRAND -> "让品牌积淀，成为每一次交付的底气"
            DocumentKind.PRODUCT -> "从产品系统，到完整空间表达"
            DocumentKind.COOPERATION -> "以产品、门店与服务，共建长期增长"
        }

        drawWrappedText(
            canvas = canvas,
            text = mainMessage,
            x = MARGIN,
            y = 356f,
            maxWidth = PAGE_WIDTH - MARGIN * 2,
            paint = textPaint(52f, palette.textPrimary, Typeface.BOLD),
            lineHeight = 70f,
            maxLines = 3
        )

        // Three equal columns across the content width, (1032 - 2 * 24) / 3 = 328 units each; the
        // product cards and the support items below share these left edges.
        val gap = 24f
        val cardWidth = (PAGE_WIDTH - MARGIN * 2 - gap * 2) / 3f

        // Only the first three products get cards; with fewer products the remaining columns stay
        // empty.
        experience.products.take(3).forEachIndexed { index, series ->
            val left = MARGIN + index * (cardWidth + gap)
            drawDarkCard(
                canvas = canvas,
                rect = RectF(left, 610f, left + cardWidth, 1048f),
                eyebrow = "0${index + 1}  ${series.category}",
                title = series.title,
                body = series.highlights.joinToString("、"),
                palette = palette
            )
        }

        canvas.drawText(
            "合作支持",
            MARGIN,
            1195f,
            textPaint(25f, palette.accent, Typeface.BOLD, 0.12f)
        )

        val items = listOf("产品与空间方案", "门店与展厅支持", "交付与本地服务")
        val itemPaint = textPaint(29f, palette.textPrimary, Typeface.BOLD)

        // Each item has a dot at its column's left edge and text starting 27 units in, wrapped to
        // two lines within the 301-unit remainder of the column.
        items.forEachIndexed { index, item ->
            val left = MARGIN + index * (cardWidth + gap)
            canvas.drawCircle(
                left + 8f,
                1297f,
                7f,
                Paint().apply { color = palette.accent }
            )
            drawWrappedText(
                canvas = canvas,
                text = item,
                x = left + 27f,
                y = 1310f,
                maxWidth = cardWidth - 27f,
                paint = itemPaint,
                lineHeight = 40f,
                maxLines = 2
            )
        }

        canvas.drawLine(
            MARGIN,
            1470f,
            PAGE_WIDTH - MARGIN,
            1470f,
            Paint().apply {
                color = palette.lineDark
                strokeWidth = 2f
            }
        )

        canvas.drawText(
            experience.brand.displayName + " · 品牌资料",
            MARGIN,
            1554f,
            textPaint(24f, palette.textSecondary, Typeface.NORMAL)
        )
    }

    /**
     * Brand contents: company title, summary, up to four stat cards and up to three numbered
     * facts, stacked so that each block's top follows from how many lines the blocks above used.
     */
    private fun drawBrandContent(
        canvas: Canvas,
        experience: BrandExperience,
        palette: PdfPalette
    ) {
        val titleBottom = drawWrappedText(
            canvas = canvas,
            text = experience.company.title,
            x = MARGIN,
            y = 316f,
            maxWidth = PAGE_WIDTH - MARGIN * 2,
            paint = textPaint(46f, palette.ink, Typeface.BOLD),
            lineHeight = 64f,
            maxLines = 2
        )

        // Example: a one-line title at 316 returns 380, so the summary starts at 400; six full
        // summary lines return 658, placing the stat cards at 712 and the facts label at 1030.
        val summaryBottom = drawWrappedText(
            canvas = canvas,
            text = experience.company.summary,
            x = MARGIN,
            y = titleBottom + 20f,
            maxWidth = PAGE_WIDTH - MARGIN * 2,
            paint = textPaint(25f, palette.inkSecondary, Typeface.NORMAL),
            lineHeight = 43f,
            maxLines = 6
        )

        val statsTop = summaryBottom + 54f
        val gap = 18f
        // Four columns with three 18-unit gaps: (1032 - 54) / 4 = 244.5 units each.
        val cardWidth = (PAGE_WIDTH - MARGIN * 2 - gap * 3) / 4f

        experience.company.stats.take(4).forEachIndexed { index, stat ->
            val left = MARGIN + index * (cardWidth + gap)
            drawLightCard(
                canvas = canvas,
                rect = RectF(left, statsTop, left + cardWidth, statsTop + 238f),
                title = stat.value,
                body = stat.label,
                palette = palette
            )
        }

        // The section label sits 80 below the bottom of the 238-high stat cards, and fact rows
        // follow at 75 below it, 108 apart.
        val factsTop = statsTop + 318f
        drawSectionLabel(canvas, "企业要点", MARGIN, factsTop, palette)

        experience.company.facts.take(3).forEachIndexed { index, fact ->
            drawNumberedRow(
                canvas = canvas,
                number = index + 1,
                text = fact,
                x = MARGIN,
                y = factsTop + 75f + index * 108f,
                palette = palette
            )
        }
    }

    /**
     * Product contents: a fixed intro sentence, then up to three full-width cards at y 520, 864
     * and 1208 (304 high plus 40 spacing), the last ending at 1512.
     */
    private fun drawProductContent(
        canvas: Canvas,
        experience: BrandExperience,
        palette: PdfPalette
    ) {
        drawWrappedText(
            canvas = canvas,
            text = "以柜、门、墙、收纳与材质为基础，将单品能力组织为可落地的整家空间方案。",
            x = MARGIN,
            y = 316f,
            maxWidth = PAGE_WIDTH - MARGIN * 2,
            paint = textPaint(35f, palette.ink, Typeface.BOLD),
            lineHeight = 52f,
            maxLines = 3
        )

        val top = 520f
        val cardHeight = 304f
        val spacing = 40f

        experience.products.take(3).forEachIndexed { index, series ->
            val y = top + index * (cardHeight + spacing)
            val rect = RectF(MARGIN, y, PAGE_WIDTH - MARGIN, y + cardHeight)

            canvas.drawRoundRect(
                rect,
                22f,
                22f,
                Paint().apply { color = palette.card }
            )

            canvas.drawText(
                "0" + (index + 1) + "  " + series.category,
                MARGIN + 38f,
                y + 57f,
                textPaint(23f, palette.accentDark, Typeface.BOLD, 0.10f)
            )
            canvas.drawText(
                series.title,
                MARGIN + 38f,
                y + 116f,
                textPaint(37f, palette.ink, Typeface.BOLD)
            )

            drawWrappedText(
                canvas = canvas,
                text = series.description,
                x = MARGIN + 38f,
                y = y + 166f,
                maxWidth = PAGE_WIDTH - MARGIN * 2 - 76f,
                paint = textPaint(23f, palette.inkSecondary, Typeface.NORMAL),
                lineHeight = 37f,
                maxLines = 3
            )

            // Highlights are joined onto a single line with drawText and are not wrapped.
            canvas.drawText(
                series.highlights.joinToString("  /  "),
                MARGIN + 38f,
                y + 267f,
                textPaint(21f, palette.accentDark, Typeface.BOLD)
            )
        }
    }

    /**
     * Cooperation contents: a fixed heading and four numbered modules placed 272 apart from y 474.
     * Two module bodies are built from the product titles and the company facts; the other two are
     * fixed text.
     */
    private fun drawCooperationContent(
        canvas: Canvas,
        experience: BrandExperience,
        palette: PdfPalette
    ) {
        canvas.drawText(
            "合作不止于产品，更在于完整经营支持",
            MARGIN,
            316f,
            textPaint(44f, palette.ink, Typeface.BOLD)
        )

        val modules = listOf(
            "产品体系" to "涵盖" + experience.products.joinToString("、") { it.title } + "，形成多风格整家展示与选配能力。",
            "门店合作" to "展厅形象、样品配置与销售工具支持。",
            "项目交付" to "从空间理解、产品组合到项目落地，为合作伙伴提供清晰、可复制的业务路径。",
            "品牌实力" to experience.company.facts.joinToString("；") + "。"
        )

        modules.forEachIndexed { index, (title, body) ->
            val y = 474f + index * 272f

            canvas.drawRoundRect(
                RectF(MARGIN, y, MARGIN + 76f, y + 76f),
                18f,
                18f,
                Paint().apply { color = palette.accentDark }
            )

            canvas.drawText(
                "0${index + 1}",
                MARGIN + 19f,
                y + 49f,
                textPaint(27f, Color.WHITE, Typeface.BOLD)
            )

            canvas.drawText(
                title,
                MARGIN + 112f,
                y + 34f,
                textPaint(31f, palette.ink, Typeface.BOLD)
            )

            // At most four body lines of 38 put the last baseline at y + 202, above the separator
            // drawn at y + 222.
            drawWrappedText(
                canvas = canvas,
                text = body,
                x = MARGIN + 112f,
                y = y + 88f,
                maxWidth = PAGE_WIDTH - MARGIN * 2 - 112f,
                paint = textPaint(23f, palette.inkSecondary, Typeface.NORMAL),
                lineHeight = 38f,
                maxLines = 4
            )

            canvas.drawLine(
                MARGIN + 112f,
                y + 222f,
                PAGE_WIDTH - MARGIN,
                y + 222f,
                Paint().apply {
                    color = palette.lineLight
                    strokeWidth = 2f
                }
            )
        }
    }

    /**
     * Shared header for content pages: English brand name on the left and document title
     * right-aligned on baseline 118, a rule at 164, the section label at 225, and the page mark at
     * the bottom. darkBackground switches between the text and ink colour sets; it defaults to
     * false here, unlike drawPageMark, and is passed through explicitly.
     */
    private fun drawPageHeader(
        canvas: Canvas,
        experience: BrandExperience,
        document: PresentationDocument,
        section: String,
        pageNumber: Int,
        palette: PdfPalette,
        darkBackground: Boolean = false,
        totalPages: Int = 3
    ) {
        val primaryText = if (darkBackground) palette.textPrimary else palette.ink
        val mutedText = if (darkBackground) palette.textMuted else palette.inkMuted
        val rightText = document.title

        canvas.drawText(
            experience.brand.englishName,
            MARGIN,
            118f,
            textPaint(24f, palette.accent, Typeface.BOLD, 0.14f)
        )

        val rightPaint = textPaint(22f, mutedText, Typeface.NORMAL)
        val rightWidth = rightPaint.measureText(rightText)
        // Right alignment comes from subtracting the measured width; the title is neither wrapped
        // nor shortened.
        canvas.drawText(rightText, PAGE_WIDTH - MARGIN - rightWidth, 118f, rightPaint)

        canvas.drawLine(
            MARGIN,
            164f,
            PAGE_WIDTH - MARGIN,
            164f,
            Paint().apply {
                color = if (darkBackground) palette.lineDark else palette.lineLight
                strokeWidth = 2f
            }
        )

        canvas.drawText(
            section,
            MARGIN,
            225f,
            textPaint(23f, primaryText, Typeface.BOLD, 0.08f)
        )

        drawPageMark(canvas, pageNumber, palette, darkBackground, totalPages)
    }

    /**
     * Page counter such as "02  /  03", both numbers padded to two digits, right-aligned to the
     * margin on baseline 1680 near the page bottom.
     */
    private fun drawPageMark(
        canvas: Canvas,
        pageNumber: Int,
        palette: PdfPalette,
        darkBackground: Boolean = true,
        totalPages: Int = 3
    ) {
        val color = if (darkBackground) palette.textMuted else palette.inkMuted
        val text = "${pageNumber.toString().padStart(2, '0')}  /  ${totalPages.toString().padStart(2, '0')}"
        val paint = textPaint(20f, color, Typeface.NORMAL)
        canvas.drawText(text, PAGE_WIDTH - MARGIN - paint.measureText(text), 1680f, paint)
    }

    /**
     * Label on baseline top with a 52-wide accent bar from 22 to 27 units below it.
     */
    private fun drawSectionLabel(
        canvas: Canvas,
        title: String,
        left: Float,
        top: Float,
        palette: PdfPalette
    ) {
        canvas.drawText(title, left, top, textPaint(24f, palette.accentDark, Typeface.BOLD, 0.10f))
        canvas.drawRect(
            left,
            top + 22f,
            left + 52f,
            top + 27f,
            Paint().apply { color = palette.accent }
        )
    }

    /**
     * A numbered disc spanning x to x + 50, centred 12 above the baseline, then text from x + 78
     * wrapped to two lines; the text width assumes x equals MARGIN.
     */
    private fun drawNumberedRow(
        canvas: Canvas,
        number: Int,
        text: String,
        x: Float,
        y: Float,
        palette: PdfPalette
    ) {
        canvas.drawCircle(x + 25f, y - 12f, 25f, Paint().apply { color = palette.card })

        val numberPaint = textPaint(20f, palette.accentDark, Typeface.BOLD)
        val label = number.toString().padStart(2, '0')
        canvas.drawText(
            label,
            x + 25f - numberPaint.measureText(label) / 2f,
            y - 5f,
            numberPaint
        )

        drawWrappedText(
            canvas = canvas,
            text = text,
            x = x + 78f,
            y = y,
            maxWidth = PAGE_WIDTH - MARGIN * 2 - 78f,
            paint = textPaint(27f, palette.ink, Typeface.BOLD),
            lineHeight = 38f,
            maxLines = 2
        )
    }

    /**
     * Light card: the large title 88 below the top and the body wrapped to two lines below it,
     * both inset 26 from the left.
     */
    private fun drawLightCard(
        canvas: Canvas,
        rect: RectF,
        title: String,
        body: String,
        palette: PdfPalette
    ) {
        canvas.drawRoundRect(rect, 22f, 22f, Paint().apply { color = palette.card })
        canvas.drawText(
            title,
            rect.left + 26f,
            rect.top + 88f,
            textPaint(41f, palette.ink, Typeface.BOLD)
        )
        drawWrappedText(
            canvas = canvas,
            text = body,
            x = rect.left + 26f,
            y = rect.top + 150f,
            maxWidth = rect.width() - 52f,
            paint = textPaint(20f, palette.inkMuted, Typeface.NORMAL),
            lineHeight = 30f,
            maxLines = 2
        )
    }

    /**
     * Dark card with a short accent bar, then eyebrow, title and body on first baselines 90, 177
     * and 319 below the top, each wrapped with its own line limit.
     */
    private fun drawDarkCard(
        canvas: Canvas,
        rect: RectF,
        eyebrow: String,
        title: String,
        body: String,
        palette: PdfPalette
    ) {
        canvas.drawRoundRect(rect, 24f, 24f, Paint().apply { color = palette.surface })
        canvas.drawRect(
            rect.left + 28f,
            rect.top + 35f,
            rect.left + 72f,
            rect.top + 40f,
            Paint().apply { color = palette.accent }
        )
        drawWrappedText(
            canvas = canvas,
            text = eyebrow,
            x = rect.left + 28f,
            y = rect.top + 90f,
            maxWidth = rect.width() - 56f,
            paint = textPaint(18f, palette.accent, Typeface.BOLD, 0.08f),
            lineHeight = 27f,
            maxLines = 2
        )
        drawWrappedText(
            canvas = canvas,
            text = title,
            x = rect.left + 28f,
            y = rect.top + 177f,
            maxWidth = rect.width() - 56f,
            paint = textPaint(32f, palette.textPrimary, Typeface.BOLD),
            lineHeight = 43f,
            maxLines = 3
        )
        drawWrappedText(
            canvas = canvas,
            text = body,
            x = rect.left + 28f,
            y = rect.top + 319f,
            maxWidth = rect.width() - 56f,
            paint = textPaint(20f, palette.textSecondary, Typeface.NORMAL),
            lineHeight = 31f,
            maxLines = 3
        )
    }

    /**
     * Starts a full-size page, lets draw paint on its canvas and always finishes it, even when
     * drawing throws, so no page is left open when generate closes the document. Being inline, the
     * draw lambdas need no separate function object.
     */
    private inline fun withPage(
        pdf: PdfDocument,
        pageNumber: Int,
        draw: (Canvas) -> Unit
    ) {
        val page = pdf.startPage(
            PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, pageNumber).create()
        )
        try {
            draw(page.canvas)
        } finally {
            pdf.finishPage(page)
        }
    }

    /**
     * Scales by the larger of the two ratios so the image covers the whole target, then takes the
     * centred source region of the same aspect ratio. Example: a 1000 by 2000 bitmap into 1240 by
     * 1090 gives scale 1.24 and a 1000 by 879.03 source region starting at y 560.48, which is
     * Rect(0, 560, 1000, 1440).
     */
    private fun drawCenterCrop(
        canvas: Canvas,
        bitmap: Bitmap,
        target: RectF
    ) {
        val scale = max(
            target.width() / bitmap.width,
            target.height() / bitmap.height
        )
        val sourceWidth = target.width() / scale
        val sourceHeight = target.height() / scale
        val sourceLeft = (bitmap.width - sourceWidth) / 2f
        val sourceTop = (bitmap.height - sourceHeight) / 2f

        // Rounding up can overshoot by a fraction, so the right and bottom edges are clamped to
        // the bitmap size.
        canvas.drawBitmap(
            bitmap,
            Rect(
                sourceLeft.toInt(),
                sourceTop.toInt(),
                (sourceLeft + sourceWidth).ceilToInt().coerceAtMost(bitmap.width),
                (sourceTop + sourceHeight).ceilToInt().coerceAtMost(bitmap.height)
            ),
            target,
            Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        )
    }

    /**
     * Reads only the bounds first, then decodes with the largest power-of-two sample size that
     * keeps both sides at or above the requested size. Returns null for resource id 0 or
     * unreadable bounds; the final decode can also return null.
     */
    private fun decodeSampledBitmap(
        context: Context,
        resourceId: Int,
        requestedWidth: Int,
        requestedHeight: Int
    ): Bitmap? {
        if (resourceId == 0) return null

        val bounds = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeResource(context.resources, resourceId, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null

        // Example: a 4960 by 7016 image against 1240 by 1754 halves once to 2480 by 3508 and twice
        // to exactly 1240 by 1754, both still large enough, while a third halving would fall
        // below, so the sample size is 4.
        var sampleSize = 1
        while (
            bounds.outWidth / (sampleSize * 2) >= requestedWidth &&
            bounds.outHeight / (sampleSize * 2) >= requestedHeight
        ) {
            sampleSize *= 2
        }

        return BitmapFactory.decodeResource(
            context.resources,
            resourceId,
            BitmapFactory.Options().apply {
                inSampleSize = sampleSize
                inPreferredConfig = Bitmap.Config.ARGB_8888
            }
        )
    }

    /**
     * Builds a new Paint on each call, so changes made by one caller never leak into another's
     * text.
     */
    private fun textPaint(
        size: Float,
        colorValue: Int,
        style: Int,
        letterSpacing: Float = 0f
    ): Paint {
        return Paint(Paint.ANTI_ALIAS_FLAG or Paint.SUBPIXEL_TEXT_FLAG).apply {
            color = colorValue
            textSize = size
            typeface = Typeface.create("sans-serif", style)
            this.letterSpacing = letterSpacing
        }
    }

    /**
     * Draws up to maxLines lines, each ending where breakText stops fitting or at an earlier
     * newline, and returns the baseline one lineHeight below the last line drawn so callers can
     * chain blocks. Blank text or maxLines <= 0 draws nothing and returns y unchanged.
     */
    private fun drawWrappedText(
        canvas: Canvas,
        text: String,
        x: Float,
        y: Float,
        maxWidth: Float,
        paint: Paint,
        lineHeight: Float,
        maxLines: Int
    ): Float {
        if (text.isBlank() || maxLines <= 0) return y

        var remaining = text.trim()
        var baseline = y
        var lineIndex = 0

        while (remaining.isNotEmpty() && lineIndex < maxLines) {
            val newlineIndex = remaining.indexOf('\n').takeIf { it >= 0 }
            var count = max(1, paint.breakText(remaining, true, maxWidth, null))
            // A newline before the width limit ends the line there; skip below then consumes that
            // newline.
            if (newlineIndex != null && newlineIndex < count) {
                count = newlineIndex
            }
            if (count <= 0) {
                count = min(1, remaining.length)
            }

            var line = remaining.take(count).trimEnd()
            // truncated is also true when a newline cut the line, since text remains after it, so
            // the last allowed line then gets the ellipsis too.
            val truncated = count < remaining.length

            // The last allowed line is shortened until the suffix fits.
            if (lineIndex == maxLines - 1 && truncated) {
                while (line.isNotEmpty() && paint.measureText(line + "…") > maxWidth) {
                    line = line.dropLast(1)
                }
                line = line + "…"
            }

            canvas.drawText(line, x, baseline, paint)

            val skip = if (newlineIndex != null && newlineIndex == count) 1 else 0
            // trimStart drops spaces and extra newlines at the start of the next line, so blank
            // lines in the source produce no empty output lines.
            remaining = remaining.drop(count + skip).trimStart()
            baseline += lineHeight
            lineIndex++
        }

        return baseline
    }

    // Shrinks the text size step by step until every line fits into the box.
    private fun drawCompleteTextBlock(
        canvas: Canvas,
        text: String,
        box: RectF,
        preferredTextSize: Float,
        minimumTextSize: Float,
        color: Int,
        style: Int,
        lineHeightMultiplier: Float
    ) {
        // Preconditions throw IllegalArgumentException: text must be non-blank, the box must have
        // positive width and height, and 0 < minimum <= preferred.
        require(!text.isBlank()) { "Complete brochure text must not be blank" }
        require(box.width() > 0f && box.height() > 0f) { "Complete brochure text needs a positive box" }
        require(minimumTextSize > 0f && preferredTextSize >= minimumTextSize)

        var size = preferredTextSize
        while (size >= minimumTextSize) {
            val paint = textPaint(size, color, style)
            val lines = completeWrappedLines(text, paint, box.width())
            val metrics = paint.fontMetrics
            val lineHeight = size * lineHeightMultiplier

            // The height needed is one full line (ascent is negative, descent positive) plus one
            // lineHeight for each further line; for example, 10 lines at size 29 with multiplier
            // 1.48 need the font's ascent and descent plus 9 * 42.92 = 386.28 units.
            if (-metrics.ascent + metrics.descent + (lines.size - 1) * lineHeight <= box.height()) {
                // The first baseline sits one ascent below the box top, so the tops of the first
                // line's glyphs reach the box edge.
                var baseline = box.top - metrics.ascent
                lines.forEach { line ->
                    canvas.drawText(line, box.left, baseline, paint)
                    baseline += lineHeight
                }
                return
            }

            // Sizes step down by whole units: preferred 29 and minimum 22 try eight sizes, 29
            // through 22.
            size -= 1f
        }

        // No size fitted; the exception propagates out of generate, whose catch deletes the
        // temporary file.
        throw IllegalStateException("Approved Pablo brochure copy does not fit its page: $text")
    }

    /**
     * Splits on newlines and fills each paragraph greedily up to maxWidth without dropping any
     * text; an empty paragraph becomes an empty line that still takes up one line height.
     */
    private fun completeWrappedLines(
        text: String,
        paint: Paint,
        maxWidth: Float
    ): List<String> {
        val lines = ArrayList<String>()

        text.split('\n').forEach { paragraph ->
            var remaining = paragraph.trim()
            if (remaining.isEmpty()) {
                lines.add("")
            }

            while (remaining.isNotEmpty()) {
                var count = max(1, paint.breakText(remaining, true, maxWidth, null))
                if (count < remaining.length) {
                    // A closing punctuation mark must not start a line, so the line gives up its
                    // last char to go along with it; after that, an opening bracket must not end a
                    // line, so it moves down too. Example: if 20 chars fit and the next is '，',
                    // the line keeps 19, and if the 19th is then '（' it keeps 18. The count > 1
                    // guards keep at least one char per line.
                    if (count > 1 && "，。、；：！？）》」』".contains(remaining[count])) {
                        count--
                    }
                    if (count > 1 && "（《「『".contains(remaining[count - 1])) {
                        count--
                    }
                }
                lines.add(remaining.take(count).trimEnd())
                remaining = remaining.drop(count).trimStart()
            }
        }

        return lines
    }

    /**
     * Rounds up to the next whole number, e.g. 1439.51 becomes 1440.
     */
    private fun Float.ceilToInt(): Int {
        return kotlin.math.ceil(toDouble()).toFloat().toInt()
    }

    /**
     * Colour roles for one brand: background, backgroundOverlay and surface for dark areas with
     * the text colours on them; paper and card for light areas with the ink colours; accent and
     * accentDark for highlights; lineDark and lineLight for rules on dark or light pages.
     */
    private data class PdfPalette(
        val background: Int,
        val backgroundOverlay: Int,
        val surface: Int,
        val paper: Int,
        val card: Int,
        val accent: Int,
        val accentDark: Int,
        val textPrimary: Int,
        val textSecondary: Int,
        val textMuted: Int,
        val ink: Int,
        val inkSecondary: Int,
        val inkMuted: Int,
        val lineDark: Int,
        val lineLight: Int
    ) {
        companion object {
            fun forBrand(brand: Brand): PdfPalette {
                // This when is used as a value, so every Brand needs a branch; backgroundOverlay
                // is the background colour at alpha 214, used in the cover fade.
                return when (brand) {
                    Brand.PABLO -> PdfPalette(
                        background = Color.rgb(16, 13, 13),
                        backgroundOverlay = Color.argb(214, 16, 13, 13),
                        surface = Color.rgb(34, 25, 26),
                        paper = Color.rgb(245, 239, 236),
                        card = Color.rgb(235, 224, 222),
                        accent = Color.rgb(168, 104, 109),
                        accentDark = Color.rgb(75, 29, 35),
                        textPrimary = Color.rgb(246, 239, 236),
                        textSecondary = Color.rgb(204, 186, 186),
                        textMuted = Color.rgb(158, 137, 139),
                        ink = Color.rgb(47, 34, 36),
                        inkSecondary = Color.rgb(89, 70, 72),
                        inkMuted = Color.rgb(121, 102, 104),
                        lineDark = Color.rgb(65, 48, 50),
                        lineLight = Color.rgb(213, 199, 199)
                    )
                }
            }
        }
    }
}
