/*
 * Shows the presentation library. PabloLibraryScreen keeps the listed documents, the chosen
 * section and the search text as saved state, works out the matching documents and passes both
 * lists down. WideLibraryIndex puts a vertical section rail beside a scrolling column.
 * CompactLibraryIndex uses one column with a horizontal rail pinned as a sticky header. Both build
 * their document column through libraryDocumentScroll, which uses the load state and whether any
 * documents exist to choose between a skeleton, an empty message and the rows. Section counts and
 * the header total appear only once known, so a first load with nothing cached shows placeholders,
 * not zeros.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowForward
import androidx.compose.material.icons.outlined.Folder
import androidx.compose.material.icons.outlined.Inventory2
import androidx.compose.material.icons.outlined.LocalShipping
import androidx.compose.material.icons.outlined.School
import androidx.compose.material.icons.outlined.Storefront
import androidx.compose.material.icons.outlined.TrendingUp
import androidx.compose.material.icons.outlined.Verified
import androidx.compose.material.icons.outlined.WineBar
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import cn.brilezo.showroom.model.BrandExperience
import cn.brilezo.showroom.model.DocumentSection
import cn.brilezo.showroom.model.PresentationDocument
import cn.brilezo.showroom.ui.components.ContentLoadFeedback
import cn.brilezo.showroom.ui.components.ContentLoadState
import cn.brilezo.showroom.ui.components.DestinationTopBar
import cn.brilezo.showroom.ui.theme.BrandPalette
import cn.brilezo.showroom.ui.theme.LocalBrandPalette

/**
 * The document library: listed documents by section ("全部" plus the sections that hold documents),
 * filtered by a search over title, subtitle and type.
 */
@Composable
fun PabloLibraryScreen(
    experience: BrandExperience,
    onDocument: (String) -> Unit,
    onBack: () -> Unit,
    contentState: ContentLoadState = ContentLoadState(),
    onRetryContent: () -> Unit = {},
    onRefresh: () -> Unit = {},
) {
    // The palette comes from the composition local, so every piece below reads the same brand
    // colours without passing them as parameters.
    val palette = LocalBrandPalette.current
    // Unlisted documents (reached through a related link only) never show in the library.
    val documents = remember(experience.documents) { experience.documents.filter(PresentationDocument::isListed) }
    // The section is kept by name so that it survives a configuration change.
    var selectedName by rememberSaveable { mutableStateOf<String?>(null) }
    // The section is looked up among the listed documents, not by name alone. If a reload removes
    // the last document of the saved section, nothing matches, the result is null and the filter
    // falls back to all documents.
    val selectedSection = documents.firstOrNull { it.section.name == selectedName }?.section
    // The whole MutableState is handed to the content, so the content can both read and write the
    // text while the state stays saved here.
    val searchQuery = rememberSaveable { mutableStateOf("") }
    // Trimming makes a query of only spaces count as empty, and "  柜 " searches for "柜".
    val query = searchQuery.value.trim()
    // A document must pass both tests. It must be in the selected section (any section when none
    // is chosen), and the title, subtitle or type label must contain the query, ignoring case. An
    // empty query matches everything.
    val matchingDocuments = documents.filter { document ->
        (selectedSection == null || document.section == selectedSection) &&
            (query.isEmpty() || listOf(document.title, document.subtitle, document.typeLabel).any { it.contains(query, ignoreCase = true) })
    }
    Column(
        Modifier
            .fillMaxSize()
            .background(palette.background)
            .navigationBarsPadding(),
    ) {
        // The top bar keeps its natural height, and the weighted box below takes all the height
        // that remains.
        DestinationTopBar(title = "资料中心", onBack = onBack)
        // The content runs inside BoxWithConstraints, so its scope exposes the available width and
        // height.
        BoxWithConstraints(Modifier.weight(1f).fillMaxWidth()) {
            // A null section from the rail clears the selection. Any other section is stored by
            // its name.
            PabloLibraryContent(
                documents = documents,
                matchingDocuments = matchingDocuments,
                selectedSection = selectedSection,
                onSectionSelected = { selectedName = it?.name },
                searchQuery = searchQuery,
                onDocumentSelected = onDocument,
                contentLoadState = contentState,
                onRetry = onRetryContent,
            )
        }
    }
}

/**
 * Landscape tablets: the section rail stands on the left, the header and documents scroll beside it.
 */
@Composable
internal fun WideLibraryIndex(
    documents: List<PresentationDocument>,
    matchingDocuments: List<PresentationDocument>,
    selectedSection: DocumentSection?,
    searchQuery: String,
    onSectionSelected: (DocumentSection?) -> Unit,
    onSearchQueryChange: (String) -> Unit,
    onOpenDocument: (String) -> Unit,
    loadState: ContentLoadState,
    onRetry: () -> Unit,
) {
    val palette = LocalBrandPalette.current
    // && binds tighter than ||, so this reads "documents exist, or neither loading nor failed".
    // Loading with 0 documents gives false and the counts stay hidden. Loading with 5 cached
    // documents gives true.
    val countsKnown = documents.isNotEmpty() || !loadState.loading && !loadState.error
    Row(Modifier.fillMaxSize()) {
        // The rail is a fixed 248dp column that scrolls on its own, apart from the document
        // column.
        LazyColumn(
            modifier = Modifier.width(248.dp).fillMaxHeight(),
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // The "all" entry comes before the per-section items, so it stays first in the rail.
            item { SectionRailAllItem(documents, palette, selectedSection, onSectionSelected, countsKnown) }
            sectionRailItems(documents, palette, selectedSection, onSectionSelected, countsKnown)
        }
        LazyColumn(Modifier.weight(1f).fillMaxHeight()) {
            // filters is null here because the rail already stands beside the list, so no sticky
            // header is added.
            libraryDocumentScroll(
                wide = true,
                documents = documents,
                visibleDocuments = matchingDocuments,
                inset = 32.dp,
                searchQuery = searchQuery,
                onSearchQueryChanged = onSearchQueryChange,
                loadState = loadState,
                onOpenDocument = { onOpenDocument(it.id) },
                onRetry = onRetry,
                filters = null,
            )
        }
    }
}

/**
 * Phones and portrait tablets: one column with the header, a sticky section rail and the documents.
 */
@Composable
internal fun CompactLibraryIndex(
    documents: List<PresentationDocument>,
    matchingDocuments: List<PresentationDocument>,
    selectedSection: DocumentSection?,
    searchQuery: String,
    onSectionSelected: (DocumentSection?) -> Unit,
    onSearchQueryChange: (String) -> Unit,
    onOpenDocument: (String) -> Unit,
    loadState: ContentLoadState,
    onRetry: () -> Unit,
) {
    val palette = LocalBrandPalette.current
    // This matches the test in libraryDocumentScroll: a loading or error state counts only while
    // no documents exist yet, so a refresh over cached documents keeps the real rail.
    val loading = loadState.loading && documents.isEmpty()
    val failed = loadState.error && documents.isEmpty()
    LazyColumn(Modifier.fillMaxSize()) {
        // The rail is passed in as the filters slot and becomes the sticky header, so it pins to
        // the top once the header above it scrolls away.
        libraryDocumentScroll(
            wide = false,
            documents = documents,
            visibleDocuments = matchingDocuments,
            inset = 20.dp,
            searchQuery = searchQuery,
            onSearchQueryChanged = onSearchQueryChange,
            loadState = loadState,
            onOpenDocument = { onOpenDocument(it.id) },
            onRetry = onRetry,
            filters = {
                // LibraryStickyHeader: an opaque background keeps rows scrolling beneath the
                // pinned rail from showing through.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(palette.background)
                        .testTag("pablo.library.filters.sticky"),
                ) {
                    Box(Modifier.padding(vertical = 8.dp)) {
                        // The rail follows the list's state: chips skeleton on a first load, a
                        // plain label after a failed first load, and the real rail otherwise.
                        when {
                            loading -> LibraryCategorySkeleton(false)
                            failed -> Text(
                                text = "资料分类",
                                style = MaterialTheme.typography.bodySmall,
                                color = palette.secondaryText,
                                modifier = Modifier.height(48.dp).padding(horizontal = 20.dp).wrapContentHeight(),
                            )
                            else -> SectionRail(
                                documents,
                                documents.isNotEmpty() || !loadState.loading && !loadState.error,
                                selectedSection,
                                onSectionSelected,
                            )
                        }
                    }
                }
            },
        )
    }
}

/**
 * The header, the load feedback or skeleton, the optional sticky filters and the document rows
 * (LibraryDocumentScrollContent).
 */
@OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
private fun LazyListScope.libraryDocumentScroll(
    wide: Boolean,
    documents: List<PresentationDocument>,
    visibleDocuments: List<PresentationDocument>,
    inset: Dp,
    searchQuery: String,
    onSearchQueryChanged: (String) -> Unit,
    loadState: ContentLoadState,
    onOpenDocument: (PresentationDocument) -> Unit,
    onRetry: () -> Unit,
    filters: (@Composable () -> Unit)?,
) {
    // The same two flags decide the header placeholder, the count text and which row content is
    // shown, so they must stay equal to the ones used in CompactLibraryIndex.
    val loading = loadState.loading && documents.isEmpty()
    val failed = loadState.error && documents.isEmpty()
    // The header shows the placeholder line while loading or failed, and shows the total only when
    // neither holds.
    item {
        LibraryDirectoryHeader(
            documents,
            wide,
            Modifier.padding(start = inset, top = 24.dp, end = inset),
            loading || failed,
            searchQuery,
            onSearchQueryChanged,
            !loading && !failed,
        )
    }
    // Whether documents already exist is passed in, so the feedback item can tell a first load
    // from a refresh.
    item { ContentLoadFeedback(loadState, documents.isNotEmpty(), onRetry, Modifier.padding(horizontal = inset)) }
    // The sticky header is added after the header and feedback items, so those scroll off first
    // and the filters then stay pinned.
    filters?.let { content -> stickyHeader { content() } }
    when {
        // The skeleton wins over everything else, but only on a first load with no documents.
        loading -> item { LibraryRowsSkeleton(modifier = Modifier.padding(horizontal = inset)) }
        // After a failed first load the list is empty too, but this case is skipped. The else
        // branch then adds items for an empty list, so no rows and no empty-state message appear.
        visibleDocuments.isEmpty() && !failed -> item {
            Text(
                "没有符合条件的资料",
                modifier = Modifier.padding(horizontal = inset, vertical = 32.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        else -> items(visibleDocuments.size, key = { visibleDocuments[it].id }) { index ->
            LibraryDocumentScrollItem(visibleDocuments, index, inset, onOpenDocument)
        }
    }
    // A fixed gap after the last row keeps it off the bottom edge when scrolled to the end.
    item { Spacer(Modifier.height(32.dp)) }
}

/**
 * The library heading: a label, a title that is larger on wide layouts, a status line and the
 * search field. All texts here are fixed and not taken from the documents.
 */
@Composable
private fun LibraryDirectoryHeader(
    documents: List<PresentationDocument>,
    wide: Boolean,
    modifier: Modifier,
    placeholder: Boolean,
    searchQuery: String,
    onSearchQueryChanged: (String) -> Unit,
    countsKnown: Boolean,
) {
    val palette = LocalBrandPalette.current
    Column(modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text(
            "PRESENTATION LIBRARY",
            color = palette.pabloLibraryEmphasisColor(),
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.labelMedium,
        )
        Text(
            "随时打开，现场讲解",
            color = palette.primaryText,
            fontWeight = FontWeight.SemiBold,
            style = if (wide) MaterialTheme.typography.headlineLarge else MaterialTheme.typography.headlineSmall,
        )
        // Status line: the placeholder wins over the count. If neither flag holds, an empty string
        // keeps the line in place without text.
        Text(
            when {
                placeholder -> "正在整理资料目录"
                countsKnown -> "共 ${documents.size} 份资料"
                else -> ""
            },
            color = palette.secondaryText,
            style = MaterialTheme.typography.bodyMedium,
        )
        // The trailing clear button exists only while there is text, and it empties the query
        // through the same callback the typing uses.
        OutlinedTextField(
            value = searchQuery,
            onValueChange = onSearchQueryChanged,
            modifier = Modifier.fillMaxWidth().testTag("pablo.library.search"),
            singleLine = true,
            label = { Text("搜索资料") },
            leadingIcon = { Icon(Icons.Rounded.Search, contentDescription = null) },
            trailingIcon = if (searchQuery.isNotEmpty()) {
                { IconButton(onClick = { onSearchQueryChanged("") }) { LibrarySearchFieldClearIcon(palette) } }
            } else {
                null
            },
        )
    }
}

/**
 * The horizontal section rail of the compact index: "全部" first, then each section that holds a
 * document, in section order.
 */
@Composable
private fun SectionRail(
    documents: List<PresentationDocument>,
    countsKnown: Boolean,
    selectedSection: DocumentSection?,
    onSelected: (DocumentSection?) -> Unit,
) {
    val palette = LocalBrandPalette.current
    // The rail's 20dp side padding matches the inset of the compact document column, so chips and
    // rows start at the same edge.
    LazyRow(
        contentPadding = PaddingValues(horizontal = 20.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        item { SectionRailAllItem(documents, palette, selectedSection, onSelected, countsKnown) }
        sectionRailItems(documents, palette, selectedSection, onSelected, countsKnown)
    }
}

/**
 * One item per section (PabloLibrarySectionRailItem); the count is shown only when known.
 */
private fun LazyListScope.sectionRailItems(
    documents: List<PresentationDocument>,
    palette: BrandPalette,
    selectedSection: DocumentSection?,
    onSelected: (DocumentSection?) -> Unit,
    countsKnown: Boolean,
) {
    // Only sections that hold a document appear, each once, in enum declaration order. For
    // documents in DESIGN_ACADEMY, BRAND_CREDENTIALS and DESIGN_ACADEMY, the rail gets two items,
    // ordered as the enum declares them. Any count is taken from the same documents list.
    val sections = documents.map { it.section }.distinctBy { it.name }.sortedBy { it.ordinal }
    // Items are keyed by section name, which is unique after the distinct step above.
    items(sections, key = { it.name }) { section ->
        SectionRailItem(
            label = section.title,
            count = if (countsKnown) documents.count { it.section == section } else null,
            color = palette.pabloLibraryEmphasisColor(),
            icon = section.materialIcon,
            iconTestTag = "pablo.library.sectionIcon.rail.${section.name}",
            isSelected = selectedSection == section,
            onSelected = { onSelected(section) },
        )
    }
}

/**
 * One selectable rail chip. Selection tints the fill at 14% of the emphasis colour and draws the
 * border, icon and label in it.
 */
@Composable
internal fun SectionRailItem(
    label: String,
    count: Int?,
    color: Color,
    icon: ImageVector,
    iconTestTag: String,
    isSelected: Boolean,
    onSelected: () -> Unit,
) {
    val palette = LocalBrandPalette.current
    // The 44dp minimum height is the same as the chip skeleton's height, so the rail does not jump
    // when the skeleton is swapped for the real chips.
    Surface(
        onClick = onSelected,
        shape = RoundedCornerShape(14.dp),
        color = if (isSelected) color.copy(alpha = 0.14f) else palette.surface,
        modifier = Modifier
            .heightIn(min = 44.dp)
            .border(1.dp, if (isSelected) color else palette.hairline, RoundedCornerShape(14.dp)),
    ) {
        Row(
            Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Icon(
                icon,
                contentDescription = null,
                modifier = Modifier.size(18.dp).testTag(iconTestTag),
                tint = if (isSelected) color else palette.secondaryText,
            )
            Text(
                label,
                color = if (isSelected) color else palette.primaryText,
                style = MaterialTheme.typography.labelLarge,
                maxLines = 1,
            )
            // The count text is added only when a count was given.
            count?.let {
                Text("$it", color = palette.secondaryText, style = MaterialTheme.typography.labelSmall)
            }
        }
    }
}

/**
 * One document card. The given height is a minimum, so a row with a short title still reaches the
 * estimated height, and longer text can grow it.
 */
@Composable
internal fun DocumentIndexItem(
    document: PresentationDocument,
    compactTitleEstimateHeight: Dp,
    onOpenDocument: () -> Unit,
) {
    val palette = LocalBrandPalette.current
    // The padding comes before the Surface draws its background. So the 6dp shows as a gap between
    // cards, not as space inside a card.
    Surface(
        onClick = onOpenDocument,
        shape = RoundedCornerShape(18.dp),
        color = palette.elevatedSurface,
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp)
            .heightIn(min = compactTitleEstimateHeight)
            .border(1.dp, palette.hairline, RoundedCornerShape(18.dp))
            .testTag("pablo.library.document.${document.id}"),
    ) {
        // The text column takes the weighted width, so the trailing arrow keeps its size even when
        // the title is long.
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(
                        document.typeLabel,
                        color = palette.pabloLibraryEmphasisColor(),
                        style = MaterialTheme.typography.labelMedium,
                        fontWeight = FontWeight.SemiBold,
                    )
                    DocumentAccessBadge(access = document.access, compact = true)
                }
                // The title and subtitle are each capped at two lines with an ellipsis, to bound
                // the card height.
                Text(
                    document.title,
                    color = palette.primaryText,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(
                    document.subtitle,
                    color = palette.secondaryText,
                    style = MaterialTheme.typography.bodySmall,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            Icon(
                Icons.AutoMirrored.Rounded.ArrowForward,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = palette.secondaryText,
            )
        }
    }
}

/**
 * Placeholder rows for a first load: four 104dp blocks in the surface colour.
 */
@Composable
private fun LibraryRowsSkeleton(modifier: Modifier = Modifier) {
    val palette = LocalBrandPalette.current
    Column(modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        repeat(4) {
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(104.dp)
                    .clip(RoundedCornerShape(18.dp))
                    .background(palette.surface),
            )
        }
    }
}

/**
 * Placeholder chips for the section rail: six when wide, four otherwise, sized 84 by 44dp with the
 * chip's 14dp corners.
 */
@Composable
private fun LibraryCategorySkeleton(wide: Boolean) {
    val palette = LocalBrandPalette.current
    Row(
        Modifier.padding(horizontal = 20.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        repeat(if (wide) 6 else 4) {
            Box(
                Modifier
                    .size(width = 84.dp, height = 44.dp)
                    .clip(RoundedCornerShape(14.dp))
                    .background(palette.surface),
            )
        }
    }
}

/**
 * The library's emphasis colour: the reader accent, which the palettes keep legible on their
 * background.
 */
internal fun BrandPalette.pabloLibraryEmphasisColor(): Color = readerAccent

/**
 * Known sections get their own icon; a section added by the content modules gets a folder.
 */
private val DocumentSection.materialIcon: ImageVector
    get() = when (name) {
        "BRAND_CREDENTIALS" -> Icons.Outlined.Verified
        "PRODUCT_MATERIALS" -> Icons.Outlined.Inventory2
        "DESIGN_ACADEMY" -> Icons.Outlined.School
        "SALES_ENABLEMENT" -> Icons.Outlined.TrendingUp
        "STORE_OPERATIONS" -> Icons.Outlined.Storefront
        "ORDER_DELIVERY" -> Icons.Outlined.LocalShipping
        "GUATAI_WINE" -> Icons.Outlined.WineBar
        else -> Icons.Outlined.Folder
    }
