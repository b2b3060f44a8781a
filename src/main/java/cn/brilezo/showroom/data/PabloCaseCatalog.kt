/*
 * Builds the case gallery in code: eight PabloCaseCategory entries and 59 PabloCaseGalleryItem
 * entries. Each item wraps a ProjectCase whose single image URL comes from pabloLegacyCaseImage.
 * Items link to categories only through matching categoryId strings, and cases is derived from
 * items, so items is the one list to edit. Everything is built once, in declaration order, when
 * PabloCaseCatalog is first accessed. Counts and positions are typed in by hand, and nothing
 * checks that a category's itemCount equals how many items carry its id.
 */
package cn.brilezo.showroom.data

import cn.brilezo.showroom.model.ProjectCase
import cn.brilezo.showroom.services.PabloContentUrls

/**
 * Turns a bundled resource name into a URL by wrapping it as legacy-cases/<name>.jpg and passing
 * that relative path to PabloContentUrls.resolve; for example "pablo_case_A" becomes
 * "legacy-cases/pablo_case_A.jpg" before resolution. The name is inserted as is, so passing one
 * that already ends in .jpg would double the extension. Being internal and top-level, it is
 * visible across the module, not only inside this catalog.
 */
internal fun pabloLegacyCaseImage(resourceName: String): String =
    PabloContentUrls.resolve("legacy-cases/$resourceName.jpg")

/**
 * As a Kotlin object it has one instance, and its property initializers run once, on first access;
 * every exposed list is a read-only List built with listOf or map, and each read returns that same
 * list. The private ProjectCase helper at the bottom is a member of this object, so the
 * ProjectCase(..., images = ...) calls written inside it resolve to that helper rather than
 * directly to the model constructor.
 */
object PabloCaseCatalog {
    // As a const val its text is inlined at each use site instead of being read from the object,
    // so reading SOURCE_URL alone does not run the initialization of the category and item lists
    // below.
    const val SOURCE_URL = "https://www.showroom.example/spaces/"

    // Positional fields are id, title, shortTitle, icon, itemCount, description. The id strings
    // are the keys that items use as categoryId, so renaming one here means renaming it on every
    // matching item. itemCount is a literal: 8, 1, 7, 8, 6, 9, 6 and 14 sum to 59, which equals
    // the number of entries in items, and each equals its category's item count (minimal runs
    // sourceIndex 1 to 14). Adding or removing an item needs this number changed by hand. The
    // items below are grouped in this same category order.
    val categories: List<PabloCaseCategory> = listOf(
        PabloCaseCategory("simplified-european", "简欧风格", "简欧", PabloCaseCategoryIcon.EUROPEAN, 8, "示例家居官网简欧风格案例图集，按官网公开顺序完整收录。"),
        PabloCaseCategory("american", "美式风格", "美式", PabloCaseCategoryIcon.AMERICAN, 1, "示例家居官网美式风格案例图集，按官网公开顺序完整收录。"),
        PabloCaseCategory("modern", "现代风格", "现代", PabloCaseCategoryIcon.MODERN, 7, "示例家居官网现代风格案例图集，按官网公开顺序完整收录。"),
        PabloCaseCategory("modern-luxury", "现代轻奢风格", "轻奢", PabloCaseCategoryIcon.LUXURY, 8, "示例家居官网现代轻奢风格案例图集，按官网公开顺序完整收录。"),
        PabloCaseCategory("new-chinese", "新中式风格", "新中式", PabloCaseCategoryIcon.CHINESE, 6, "示例家居官网新中式风格案例图集，按官网公开顺序完整收录。"),
        PabloCaseCategory("italian", "意式风格", "意式", PabloCaseCategoryIcon.ITALIAN, 9, "示例家居官网意式风格案例图集，按官网公开顺序完整收录。"),
        PabloCaseCategory("natural-wood", "原木风格", "原木", PabloCaseCategoryIcon.NATURAL, 6, "示例家居官网原木风格案例图集，按官网公开顺序完整收录。"),
        PabloCaseCategory("minimal", "极简风格", "极简", PabloCaseCategoryIcon.MINIMAL, 14, "示例家居官网极简风格案例图集，按官网公开顺序完整收录。")
    )

    // Each entry reads PabloCaseGalleryItem(id, categoryId, sourceIndex, width, height, project).
    // The item id equals the ProjectCase id, and the image name repeats its digits after the
    // prefix pablo_case_, so all three change together. sourceIndex restarts at 1 per category and
    // reappears zero-padded in the title: minimal index 9 gives "极简风格 · 09". Every entry is 750 by
    // 469 pixels, so aspectRatio is about 1.599. style repeats the category title, and space is
    // one shared label. Each images list goes through the private helper, which forwards it as
    // imageUrls.
    val items: List<PabloCaseGalleryItem> = listOf(
        PabloCaseGalleryItem("pablo-case-web-202604171706544317", "simplified-european", 1, 750, 469, ProjectCase("pablo-case-web-202604171706544317", "简欧风格 · 01", "简欧风格", "官网案例", images = listOf(pabloLegacyCaseImage("pablo_case_202604171706544317")), description = "示例家居官网「简欧风格」案例图片，按官网分类与发布顺序收录。")),
        PabloCaseGalleryItem("pablo-case-web-202604171706556360", "simplified-european", 2, 750, 469, ProjectCase("pablo-case-web-202604171706556360", "简欧风格 · 02", "简欧风格", "官网案例", images = listOf(pabloLegacyCaseImage("pablo_case_202604171706556360")), description = "示例家居官网「简欧风格」案例图片，按官网分类与发布顺序收录。")),
        PabloCaseGalleryItem("pablo-case-web-202604171706571256", "simplified-european", 3, 750, 469, ProjectCase("pablo-case-web-202604171706571256", "简欧风格 · 03", "简欧风格", "官网案例", images = listOf(pabloLegacyCaseImage("pablo_case_202604171706571256")), description = "示例家居官网「简欧风格」案例图片，按官网分类与发布顺序收录。")),
        PabloCaseGalleryItem("pablo-case-web-202604171706583688", "simplified-european", 4, 750, 469, ProjectCase("pablo-case-web-202604171706583688", "简欧风格 · 04", "简欧风格", "官网案例", images = listOf(pabloLegacyCaseImage("pablo_case_202604171706583688")), description = "示例家居官网「简欧风格」案例图片，按官网分类与发布顺序收录。")),
        PabloCaseGalleryItem("pablo-case-web-202604171706595386", "simplified-european", 5, 750, 469, ProjectCase("pablo-case-web-202604171706595386", "简欧风格 · 05", "简欧风格", "官网案例", images = listOf(pabloLegacyCaseImage("pablo_case_202604171706595386")), description = "示例家居官网「简欧风格」案例图片，按官网分类与发布顺序收录。")),
        PabloCaseGalleryItem("pablo-case-web-202604171707007820", "simplified-european", 6, 750, 469, ProjectCase("pablo-case-web-202604171707007820", "简欧风格 · 06", "简欧风格", "官网案例", images = listOf(pabloLegacyCaseImage("pablo_case_202604171707007820")), description = "示例家居官网「简欧风格」案例图片，按官网分类与发布顺序收录。")),
        PabloCaseGalleryItem("pablo-case-web-202604171707021456", "simplified-european", 7, 750, 469, ProjectCase("pablo-case-web-202604171707021456", "简欧风格 · 07", "简欧风格", "官网案例", images = listOf(pabloLegacyCaseImage("pablo_case_202604171707021456")), description = "示例家居官网「简欧风格」案例图片，按官网分类与发布顺序收录。")),
        PabloCaseGalleryItem("pablo-case-web-202604171707036765", "simplified-european", 8, 750, 469, ProjectCase("pablo-case-web-202604171707036765", "简欧风格 · 08", "简欧风格", "官网案例", images = listOf(pabloLegacyCaseImage("pablo_case_202604171707036765")), description = "示例家居官网「简欧风格」案例图片，按官网分类与发布顺序收录。")),
        PabloCaseGalleryItem("pablo-case-web-202604171707215228", "american", 1, 750, 469, ProjectCase("pablo-case-web-202604171707215228", "美式风格 · 01", "美式风格", "官网案例", images = listOf(pabloLegacyCaseImage("pablo_case_202604171707215228")), description = "示例家居官网「美式风格」案例图片，按官网分类与发布顺序收录。")),
        PabloCaseGalleryItem("pablo-case-web-202604171707406926", "modern", 1, 750, 469, ProjectCase("pablo-case-web-202604171707406926", "现代风格 · 01", "现代风格", "官网案例", images = listOf(pabloLegacyCaseImage("pablo_case_202604171707406926")), description = "示例家居官网「现代风格」案例图片，按官网分类与发布顺序收录。")),
        PabloCaseGalleryItem("pablo-case-web-202604171707419600", "modern", 2, 750, 469, ProjectCase("pablo-case-web-202604171707419600", "现代风格 · 02", "现代风格", "官网案例", images = listOf(pabloLegacyCaseImage("pablo_case_202604171707419600")), description = "示例家居官网「现代风格」案例图片，按官网分类与发布顺序收录。")),
        PabloCaseGalleryItem("pablo-case-web-202604171707430647", "modern", 3, 750, 469, ProjectCase("pablo-case-web-202604171707430647", "现代风格 · 03", "现代风格", "官网案例", images = listOf(pabloLegacyCaseImage("pablo_case_202604171707430647")), description = "示例家居官网「现代风格」案例图片，按官网分类与发布顺序收录。")),
        PabloCaseGalleryItem("pablo-case-web-202604171707442798", "modern", 4, 750, 469, ProjectCase("pablo-case-web-202604171707442798", "现代风格 · 04", "现代风格", "官网案例", images = listOf(pabloLegacyCaseImage("pablo_case_202604171707442798")), description = "示例家居官网「现代风格」案例图片，按官网分类与发布顺序收录。")),
        PabloCaseGalleryItem("pablo-case-web-202604171707454970", "modern", 5, 750, 469, ProjectCase("pablo-case-web-202604171707454970", "现代风格 · 05", "现代风格", "官网案例", images = listOf(pabloLegacyCaseImage("pablo_case_202604171707454970")), description = "示例家居官网「现代风格」案例图片，按官网分类与发布顺序收录。")),
        PabloCaseGalleryItem("pablo-case-web-202604171707468499", "modern", 6, 750, 469, ProjectCase("pablo-case-web-202604171707468499", "现代风格 · 06", "现代风格", "官网案例", images = listOf(pabloLegacyCaseImage("pablo_case_202604171707468499")), description = "示例家居官网「现代风格」案例图片，按官网分类与发布顺序收录。")),
        PabloCaseGalleryItem("pablo-case-web-202604171707484048", "modern", 7, 750, 469, ProjectCase("pablo-case-web-202604171707484048", "现代风格 · 07", "现代风格", "官网案例", images = listOf(pabloLegacyCaseImage("pablo_case_202604171707484048")), description = "示例家居官网「现代风格」案例图片，按官网分类与发布顺序收录。")),
        PabloCaseGalleryItem("pablo-case-web-202604171708076551", "modern-luxury", 1, 750, 469, ProjectCase("pablo-case-web-202604171708076551", "现代轻奢风格 · 01", "现代轻奢风格", "官网案例", images = listOf(pabloLegacyCaseImage("pablo_case_202604171708076551")), description = "示例家居官网「现代轻奢风格」案例图片，按官网分类与发布顺序收录。")),
        PabloCaseGalleryItem("pablo-case-web-202604171708088570", "modern-luxury", 2, 750, 469, ProjectCase("pablo-case-web-202604171708088570", "现代轻奢风格 · 02", "现代轻奢风格", "官网案例", images = listOf(pabloLegacyCaseImage("pablo_case_202604171708088570")), description = "示例家居官网「现代轻奢风格」案例图片，按官网分类与发布顺序收录。")),
        PabloCaseGalleryItem("pablo-case-web-202604171708101096", "modern-luxury", 3, 750, 469, ProjectCase("pablo-case-web-202604171708101096", "现代轻奢风格 · 03", "现代轻奢风格", "官网案例", images = listOf(pabloLegacyCaseImage("pablo_case_202604171708101096")), description = "示例家居官网「现代轻奢风格」案例图片，按官网分类与发布顺序收录。")),
        PabloCaseGalleryItem("pablo-case-web-202604171708113308", "modern-luxury", 4, 750, 469, ProjectCase("pablo-case-web-202604171708113308", "现代轻奢风格 · 04", "现代轻奢风格", "官网案例", images = listOf(pabloLegacyCaseImage("pablo_case_202604171708113308")), description = "示例家居官网「现代轻奢风格」案例图片，按官网分类与发布顺序收录。")),
        PabloCaseGalleryItem("pablo-case-web-202604171708125177", "modern-luxury", 5, 750, 469, ProjectCase("pablo-case-web-202604171708125177", "现代轻奢风格 · 05", "现代轻奢风格", "官网案例", images = listOf(pabloLegacyCaseImage("pablo_case_202604171708125177")), description = "示例家居官网「现代轻奢风格」案例图片，按官网分类与发布顺序收录。")),
        PabloCaseGalleryItem("pablo-case-web-202604171708137753", "modern-luxury", 6, 750, 469, ProjectCase("pablo-case-web-202604171708137753", "现代轻奢风格 · 06", "现代轻奢风格", "官网案例", images = listOf(pabloLegacyCaseImage("pablo_case_202604171708137753")), description = "示例家居官网「现代轻奢风格」案例图片，按官网分类与发布顺序收录。")),
        PabloCaseGalleryItem("pablo-case-web-202604171708153644", "modern-luxury", 7, 750, 469, ProjectCase("pablo-case-web-202604171708153644", "现代轻奢风格 · 07", "现代轻奢风格", "官网案例", images = listOf(pabloLegacyCaseImage("pablo_case_202604171708153644")), description = "示例家居官网「现代轻奢风格」案例图片，按官网分类与发布顺序收录。")),
        PabloCaseGalleryItem("pablo-case-web-202604171708169025", "modern-luxury", 8, 750, 469, ProjectCase("pablo-case-web-202604171708169025", "现代轻奢风格 · 08", "现代轻奢风格", "官网案例", images = listOf(pabloLegacyCaseImage("pablo_case_202604171708169025")), description = "示例家居官网「现代轻奢风格」案例图片，按官网分类与发布顺序收录。")),
        PabloCaseGalleryItem("pablo-case-web-202604171708361314", "new-chinese", 1, 750, 469, ProjectCase("pablo-case-web-202604171708361314", "新中式风格 · 01", "新中式风格", "官网案例", images = listOf(pabloLegacyCaseImage("pablo_case_202604171708361314")), description = "示例家居官网「新中式风格」案例图片，按官网分类与发布顺序收录。")),
        PabloCaseGalleryItem("pablo-case-web-202604171708373038", "new-chinese", 2, 750, 469, ProjectCase("pablo-case-web-202604171708373038", "新中式风格 · 02", "新中式风格", "官网案例", images = listOf(pabloLegacyCaseImage("pablo_case_202604171708373038")), description = "示例家居官网「新中式风格」案例图片，按官网分类与发布顺序收录。")),
        PabloCaseGalleryItem("pablo-case-web-202604171708384183", "new-chinese", 3, 750, 469, ProjectCase("pablo-case-web-202604171708384183", "新中式风格 · 03", "新中式风格", "官网案例", images = listOf(pabloLegacyCaseImage("pablo_case_202604171708384183")), description = "示例家居官网「新中式风格」案例图片，按官网分类与发布顺序收录。")),
        PabloCaseGalleryItem("pablo-case-web-202604171708396853", "new-chinese", 4, 750, 469, ProjectCase("pablo-case-web-202604171708396853", "新中式风格 · 04", "新中式风格", "官网案例", images = listOf(pabloLegacyCaseImage("pablo_case_202604171708396853")), description = "示例家居官网「新中式风格」案例图片，按官网分类与发布顺序收录。")),
        PabloCaseGalleryItem("pablo-case-web-202604171708412605", "new-chinese", 5, 750, 469, ProjectCase("pablo-case-web-202604171708412605", "新中式风格 · 05", "新中式风格", "官网案例", images = listOf(pabloLegacyCaseImage("pablo_case_202604171708412605")), description = "示例家居官网「新中式风格」案例图片，按官网分类与发布顺序收录。")),
        PabloCaseGalleryItem("pablo-case-web-202604171708428380", "new-chinese", 6, 750, 469, ProjectCase("pablo-case-web-202604171708428380", "新中式风格 · 06", "新中式风格", "官网案例", images = listOf(pabloLegacyCaseImage("pablo_case_202604171708428380")), description = "示例家居官网「新中式风格」案例图片，按官网分类与发布顺序收录。")),
        PabloCaseGalleryItem("pablo-case-web-202604171709013507", "italian", 1, 750, 469, ProjectCase("pablo-case-web-202604171709013507", "意式风格 · 01", "意式风格", "官网案例", images = listOf(pabloLegacyCaseImage("pablo_case_202604171709013507")), description = "示例家居官网「意式风格」案例图片，按官网分类与发布顺序收录。")),
        PabloCaseGalleryItem("pablo-case-web-202604171709025319", "italian", 2, 750, 469, ProjectCase("pablo-case-web-202604171709025319", "意式风格 · 02", "意式风格", "官网案例", images = listOf(pabloLegacyCaseImage("pablo_case_202604171709025319")), description = "示例家居官网「意式风格」案例图片，按官网分类与发布顺序收录。")),
        PabloCaseGalleryItem("pablo-case-web-202604171709037997", "italian", 3, 750, 469, ProjectCase("pablo-case-web-202604171709037997", "意式风格 · 03", "意式风格", "官网案例", images = listOf(pabloLegacyCaseImage("pablo_case_202604171709037997")), description = "示例家居官网「意式风格」案例图片，按官网分类与发布顺序收录。")),
        PabloCaseGalleryItem("pablo-case-web-202604171709050600", "italian", 4, 750, 469, ProjectCase("pablo-case-web-202604171709050600", "意式风格 · 04", "意式风格", "官网案例", images = listOf(pabloLegacyCaseImage("pablo_case_202604171709050600")), description = "示例家居官网「意式风格」案例图片，按官网分类与发布顺序收录。")),
        PabloCaseGalleryItem("pablo-case-web-202604171709062486", "italian", 5, 750, 469, ProjectCase("pablo-case-web-202604171709062486", "意式风格 · 05", "意式风格", "官网案例", images = listOf(pabloLegacyCaseImage("pablo_case_202604171709062486")), description = "示例家居官网「意式风格」案例图片，按官网分类与发布顺序收录。")),
        PabloCaseGalleryItem("pablo-case-web-202604171709075072", "italian", 6, 750, 469, ProjectCase("pablo-case-web-202604171709075072", "意式风格 · 06", "意式风格", "官网案例", images = listOf(pabloLegacyCaseImage("pablo_case_202604171709075072")), description = "示例家居官网「意式风格」案例图片，按官网分类与发布顺序收录。")),
        PabloCaseGalleryItem("pablo-case-web-202604171709088986", "italian", 7, 750, 469, ProjectCase("pablo-case-web-202604171709088986", "意式风格 · 07", "意式风格", "官网案例", images = listOf(pabloLegacyCaseImage("pablo_case_202604171709088986")), description = "示例家居官网「意式风格」案例图片，按官网分类与发布顺序收录。")),
        PabloCaseGalleryItem("pablo-case-web-202604171709101054", "italian", 8, 750, 469, ProjectCase("pablo-case-web-202604171709101054", "意式风格 · 08", "意式风格", "官网案例", images = listOf(pabloLegacyCaseImage("pablo_case_202604171709101054")), description = "示例家居官网「意式风格」案例图片，按官网分类与发布顺序收录。")),
        PabloCaseGalleryItem("pablo-case-web-202604171709115675", "italian", 9, 750, 469, ProjectCase("pablo-case-web-202604171709115675", "意式风格 · 09", "意式风格", "官网案例", images = listOf(pabloLegacyCaseImage("pablo_case_202604171709115675")), description = "示例家居官网「意式风格」案例图片，按官网分类与发布顺序收录。")),
        PabloCaseGalleryItem("pablo-case-web-202604171709306851", "natural-wood", 1, 750, 469, ProjectCase("pablo-case-web-202604171709306851", "原木风格 · 01", "原木风格", "官网案例", images = listOf(pabloLegacyCaseImage("pablo_case_202604171709306851")), description = "示例家居官网「原木风格」案例图片，按官网分类与发布顺序收录。")),
        PabloCaseGalleryItem("pablo-case-web-202604171709320433", "natural-wood", 2, 750, 469, ProjectCase("pablo-case-web-202604171709320433", "原木风格 · 02", "原木风格", "官网案例", images = listOf(pabloLegacyCaseImage("pablo_case_202604171709320433")), description = "示例家居官网「原木风格」案例图片，按官网分类与发布顺序收录。")),
        PabloCaseGalleryItem("pablo-case-web-202604171709333172", "natural-wood", 3, 750, 469, ProjectCase("pablo-case-web-202604171709333172", "原木风格 · 03", "原木风格", "官网案例", images = listOf(pabloLegacyCaseImage("pablo_case_202604171709333172")), description = "示例家居官网「原木风格」案例图片，按官网分类与发布顺序收录。")),
        PabloCaseGalleryItem("pablo-case-web-202604171709347042", "natural-wood", 4, 750, 469, ProjectCase("pablo-case-web-202604171709347042", "原木风格 · 04", "原木风格", "官网案例", images = listOf(pabloLegacyCaseImage("pablo_case_202604171709347042")), description = "示例家居官网「原木风格」案例图片，按官网分类与发布顺序收录。")),
        PabloCaseGalleryItem("pablo-case-web-202604171709363418", "natural-wood", 5, 750, 469, ProjectCase("pablo-case-web-202604171709363418", "原木风格 · 05", "原木风格", "官网案例", images = listOf(pabloLegacyCaseImage("pablo_case_202604171709363418")), description = "示例家居官网「原木风格」案例图片，按官网分类与发布顺序收录。")),
        PabloCaseGalleryItem("pablo-case-web-202604171709379081", "natural-wood", 6, 750, 469, ProjectCase("pablo-case-web-202604171709379081", "原木风格 · 06", "原木风格", "官网案例", images = listOf(pabloLegacyCaseImage("pablo_case_202604171709379081")), description = "示例家居官网「原木风格」案例图片，按官网分类与发布顺序收录。")),
        PabloCaseGalleryItem("pablo-case-web-202604171705558368", "minimal", 1, 750, 469, ProjectCase("pablo-case-web-202604171705558368", "极简风格 · 01", "极简风格", "官网案例", images = listOf(pabloLegacyCaseImage("pablo_case_202604171705558368")), description = "示例家居官网「极简风格」案例图片，按官网分类与发布顺序收录。")),
        PabloCaseGalleryItem("pablo-case-web-202604171705577816", "minimal", 2, 750, 469, ProjectCase("pablo-case-web-202604171705577816", "极简风格 · 02", "极简风格", "官网案例", images = listOf(pabloLegacyCaseImage("pablo_case_202604171705577816")), description = "示例家居官网「极简风格」案例图片，按官网分类与发布顺序收录。")),
        PabloCaseGalleryItem("pablo-case-web-202604171705589160", "minimal", 3, 750, 469, ProjectCase("pablo-case-web-202604171705589160", "极简风格 · 03", "极简风格", "官网案例", images = listOf(pabloLegacyCaseImage("pablo_case_202604171705589160")), description = "示例家居官网「极简风格」案例图片，按官网分类与发布顺序收录。")),
        PabloCaseGalleryItem("pablo-case-web-202604171706001105", "minimal", 4, 750, 469, ProjectCase("pablo-case-web-202604171706001105", "极简风格 · 04", "极简风格", "官网案例", images = listOf(pabloLegacyCaseImage("pablo_case_202604171706001105")), description = "示例家居官网「极简风格」案例图片，按官网分类与发布顺序收录。")),
        PabloCaseGalleryItem("pablo-case-web-202604171706013605", "minimal", 5, 750, 469, ProjectCase("pablo-case-web-202604171706013605", "极简风格 · 05", "极简风格", "官网案例", images = listOf(pabloLegacyCaseImage("pablo_case_202604171706013605")), description = "示例家居官网「极简风格」案例图片，按官网分类与发布顺序收录。")),
        PabloCaseGalleryItem("pablo-case-web-202604171706025672", "minimal", 6, 750, 469, ProjectCase("pablo-case-web-202604171706025672", "极简风格 · 06", "极简风格", "官网案例", images = listOf(pabloLegacyCaseImage("pablo_case_202604171706025672")), description = "示例家居官网「极简风格」案例图片，按官网分类与发布顺序收录。")),
        PabloCaseGalleryItem("pablo-case-web-202604171706038485", "minimal", 7, 750, 469, ProjectCase("pablo-case-web-202604171706038485", "极简风格 · 07", "极简风格", "官网案例", images = listOf(pabloLegacyCaseImage("pablo_case_202604171706038485")), description = "示例家居官网「极简风格」案例图片，按官网分类与发布顺序收录。")),
        PabloCaseGalleryItem("pablo-case-web-202604171706050627", "minimal", 8, 750, 469, ProjectCase("pablo-case-web-202604171706050627", "极简风格 · 08", "极简风格", "官网案例", images = listOf(pabloLegacyCaseImage("pablo_case_202604171706050627")), description = "示例家居官网「极简风格」案例图片，按官网分类与发布顺序收录。")),
        PabloCaseGalleryItem("pablo-case-web-202604171706062874", "minimal", 9, 750, 469, ProjectCase("pablo-case-web-202604171706062874", "极简风格 · 09", "极简风格", "官网案例", images = listOf(pabloLegacyCaseImage("pablo_case_202604171706062874")), description = "示例家居官网「极简风格」案例图片，按官网分类与发布顺序收录。")),
        PabloCaseGalleryItem("pablo-case-web-202604171706074247", "minimal", 10, 750, 469, ProjectCase("pablo-case-web-202604171706074247", "极简风格 · 10", "极简风格", "官网案例", images = listOf(pabloLegacyCaseImage("pablo_case_202604171706074247")), description = "示例家居官网「极简风格」案例图片，按官网分类与发布顺序收录。")),
        PabloCaseGalleryItem("pablo-case-web-202604171706086229", "minimal", 11, 750, 469, ProjectCase("pablo-case-web-202604171706086229", "极简风格 · 11", "极简风格", "官网案例", images = listOf(pabloLegacyCaseImage("pablo_case_202604171706086229")), description = "示例家居官网「极简风格」案例图片，按官网分类与发布顺序收录。")),
        PabloCaseGalleryItem("pablo-case-web-202604171706098015", "minimal", 12, 750, 469, ProjectCase("pablo-case-web-202604171706098015", "极简风格 · 12", "极简风格", "官网案例", images = listOf(pabloLegacyCaseImage("pablo_case_202604171706098015")), description = "示例家居官网「极简风格」案例图片，按官网分类与发布顺序收录。")),
        PabloCaseGalleryItem("pablo-case-web-202604171706110683", "minimal", 13, 750, 469, ProjectCase("pablo-case-web-202604171706110683", "极简风格 · 13", "极简风格", "官网案例", images = listOf(pabloLegacyCaseImage("pablo_case_202604171706110683")), description = "示例家居官网「极简风格」案例图片，按官网分类与发布顺序收录。")),
        PabloCaseGalleryItem("pablo-case-web-202604171706126703", "minimal", 14, 750, 469, ProjectCase("pablo-case-web-202604171706126703", "极简风格 · 14", "极简风格", "官网案例", images = listOf(pabloLegacyCaseImage("pablo_case_202604171706126703")), description = "示例家居官网「极简风格」案例图片，按官网分类与发布顺序收录。")),
    )

    // Holds the same 59 ProjectCase instances as items, in the same order, because map collects
    // each item's project reference without copying. This line must stay below items: object
    // properties initialize top to bottom, and if it were placed above, items would still be null
    // here and initialization would fail with a NullPointerException.
    val cases: List<ProjectCase> = items.map { it.project }

    // Items pass their image URLs as images.
    private fun ProjectCase(
        id: String,
        title: String,
        style: String,
        space: String,
        images: List<String>,
        description: String,
    ) = ProjectCase(id, title, style, space, imageUrls = images, description = description)
}
