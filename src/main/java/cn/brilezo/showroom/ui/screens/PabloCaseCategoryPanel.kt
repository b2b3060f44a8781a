/*
 * Shows a category picker as a bottom panel inside a full-screen dialog with a dimmed backdrop.
 * PabloCaseCategoryPanel sizes, shapes and places the panel, and PabloCategoryPanelContent does
 * the browsing and searching through a PabloCaseCategoryBrowser built from the catalog. The
 * content keeps two pieces of saved state: the search query and the id of the category being
 * browsed. A non-blank query replaces the browse list with search results; otherwise a breadcrumb
 * and the children of the browsed category are shown. Moving around only changes the browsed id
 * through navigate, while onSelect is called from the apply buttons, the all-cases search row and
 * leaf search results.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.material.icons.outlined.Clear
import androidx.compose.material.icons.outlined.PhotoLibrary
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import cn.brilezo.showroom.casegallery.PabloCaseGalleryCatalog
import cn.brilezo.showroom.casegallery.PabloCaseGalleryCategory
import cn.brilezo.showroom.ui.theme.LocalBrandPalette

/**
 * Wraps the picker content in a Dialog and lays out its backdrop and panel. onDismiss is reached
 * both from the dialog's own dismiss request and from taps on the backdrop.
 */
@Composable
fun PabloCaseCategoryPanel(
    catalog: PabloCaseGalleryCatalog,
    selectedCategoryId: String,
    searchInitially: Boolean,
    onDismiss: () -> Unit,
    onSelect: (String) -> Unit,
) {
    val configuration = LocalConfiguration.current
    // Smallest width is the shorter screen side, so it does not change on rotation: a device under
    // 600dp keeps the flush bottom-sheet layout even in landscape.
    val expandToLandscape = configuration.smallestScreenWidthDp >= 600

    // Turning off the platform default width lets the content span the whole window. With
    // decorFitsSystemWindows off, the safeDrawing insets padding below keeps the panel clear of
    // the system bars.
    Dialog(
        onDismissRequest = onDismiss,
        properties =
            DialogProperties(
                usePlatformDefaultWidth = false,
                decorFitsSystemWindows = false,
            ),
    ) {
        BoxWithConstraints(
            modifier =
                Modifier
                    .fillMaxSize()
                    .windowInsetsPadding(WindowInsets.safeDrawing),
        ) {
            val palette = LocalBrandPalette.current
            // Wide layout: nearly full height with a 240dp floor. Compact layout: 55% of the
            // height with a 300dp floor. Example: maxHeight 800dp gives 784dp wide or 440dp
            // compact; maxHeight 480dp compact gives 264dp, which the floor raises to 300dp.
            val panelHeight =
                if (expandToLandscape) {
                    (maxHeight - 16.dp).coerceAtLeast(240.dp)
                } else {
                    (maxHeight * 0.55f).coerceAtLeast(300.dp)
                }
            // The wide panel floats with side margins, so all four corners are rounded. The
            // compact sheet sits flush on the bottom edge, so only its top corners are rounded.
            val panelShape =
                RoundedCornerShape(
                    topStart = if (expandToLandscape) 20.dp else 28.dp,
                    topEnd = if (expandToLandscape) 20.dp else 28.dp,
                    bottomStart = if (expandToLandscape) 20.dp else 0.dp,
                    bottomEnd = if (expandToLandscape) 20.dp else 0.dp,
                )

            // Drawn before the Surface, so in Box stacking order the panel sits above this scrim.
            // The pointerInput key is onDismiss, so the tap detector restarts if the caller passes
            // a new callback.
            Box(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.36f))
                        .pointerInput(onDismiss) {
                            detectTapGestures {
                                onDismiss()
                            }
                        },
            )
            // Anchored to the bottom. Horizontal padding is added only in the wide layout,
            // matching its fully rounded shape.
            Surface(
                modifier =
                    Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .then(
                            if (expandToLandscape) {
                                Modifier.padding(horizontal = 8.dp)
                            } else {
                                Modifier
                            },
                        )
                        .height(panelHeight),
                shape = panelShape,
                color = palette.surface,
                tonalElevation = 4.dp,
            ) {
                PabloCategoryPanelContent(
                    catalog = catalog,
                    selectedCategoryId = selectedCategoryId,
                    searchInitially = searchInitially,
                    onDismiss = onDismiss,
                    onSelect = onSelect,
                )
            }
        }
    }
}

/**
 * Holds the picker state and switches between three views: search results, an unavailable message
 * and browse mode. Browsing only moves the local position; the caller learns of a choice only
 * through onSelect.
 */
@Composable
fun PabloCategoryPanelContent(
    catalog: PabloCaseGalleryCatalog,
    selectedCategoryId: String,
    searchInitially: Boolean,
    onDismiss: () -> Unit,
    onSelect: (String) -> Unit,
) {
    val palette = LocalBrandPalette.current
    // Rebuilt only when a different catalog instance is passed, so every lookup below shares one
    // browser per catalog.
    val browser = remember(catalog) { PabloCaseCategoryBrowser(catalog) }
    // Not keyed, so the typed query survives configuration changes and changes to
    // selectedCategoryId.
    var queryState by rememberSaveable { mutableStateOf("") }
    // Keyed on selectedCategoryId: when the caller supplies a new selection, the saved browse
    // position starts over from that id instead of the old saved value.
    var currentCategoryId by rememberSaveable(selectedCategoryId) {
        mutableStateOf(browser.normalize(selectedCategoryId))
    }
    // The id is normalized again on read, so everything below uses the normalized form even if the
    // saved value was not.
    val currentId = browser.normalize(currentCategoryId)
    val currentCategory = browser.category(currentId)
    // Children and breadcrumb are recomputed only when the browsed id changes, not on every
    // keystroke.
    val children = remember(browser, currentId) { browser.children(currentId) }
    val breadcrumb = remember(browser, currentId) { browser.path(currentId) }
    val query = queryState
    // Recomputed for every change of the query text, including whitespace-only text.
    val searchResults = remember(browser, query) { browser.search(query) }
    val searchFocusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val listState = rememberLazyListState()

    // Changes the browse position and also empties the query, so the next recomposition leaves
    // search mode. It then drops focus and hides the keyboard so the new list is not covered.
    fun navigate(categoryId: String) {
        currentCategoryId = browser.normalize(categoryId)
        queryState = ""
        focusManager.clearFocus()
        keyboardController?.hide()
    }

    // Runs after the first composition, once the text field below has attached
    // searchFocusRequester. It runs again only if searchInitially changes.
    LaunchedEffect(searchInitially) {
        if (searchInitially) {
            searchFocusRequester.requestFocus()
            keyboardController?.show()
        }
    }
    // Both LazyColumns share listState. Resetting to the top whenever the browsed id or the query
    // changes means a new list never opens at the old scroll offset; for example, typing after
    // scrolling far down a child list shows results from the first row.
    LaunchedEffect(currentId, query) {
        listState.scrollToItem(0)
    }

    BoxWithConstraints(
        modifier =
            Modifier
                .fillMaxSize()
                .testTag("cases.filter.content"),
    ) {
        // A tap on the panel background clears focus and hides the keyboard, in addition to the
        // IME search action.
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .pointerInput(Unit) {
                        detectTapGestures {
                            focusManager.clearFocus()
                            keyboardController?.hide()
                        }
                    }
                    .padding(horizontal = 16.dp),
        ) {
            Spacer(Modifier.height(16.dp))
            // Purely visual handle bar. It has no drag handling, so the panel cannot be swiped
            // away.
            Box(
                modifier =
                    Modifier
                        .align(Alignment.CenterHorizontally)
                        .width(44.dp)
                        .height(5.dp)
                        .clip(RoundedCornerShape(5.dp))
                        .background(palette.hairline),
            )
            Spacer(Modifier.height(14.dp))
            OutlinedTextField(
                value = query,
                onValueChange = { queryState = it },
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .focusRequester(searchFocusRequester)
                        .testTag("cases.filter.search"),
                singleLine = true,
                label = { Text("在全部分类中搜索") },
                leadingIcon = { Icon(Icons.Outlined.Search, contentDescription = null) },
                trailingIcon =
                    when {
                        // Priority order: a non-empty query gets the clear button. Otherwise, if
                        // the browsed category resolves, an apply button reports the browsed id.
                        // If it does not resolve, there is no trailing content.
                        query.isNotEmpty() ->
                            {
                                {
                                    IconButton(
                                        onClick = { queryState = "" },
                                        modifier = Modifier.semantics { contentDescription = "清除搜索" },
                                    ) {
                                        Icon(Icons.Outlined.Clear, contentDescription = null)
                                    }
                                }
                            }
                        currentCategory != null ->
                            {
                                {
                                    // Applies the browsed category directly from the search field,
                                    // with the same effect as the apply button at the bottom of
                                    // the browse list.
                                    FilledTonalButton(
                                        onClick = {
                                            onSelect(currentId)
                                        },
                                        modifier =
                                            Modifier
                                                .heightIn(min = 44.dp)
                                                .testTag("cases.filter.apply"),
                                    ) {
                                        Text("应用当前")
                                    }
                                }
                            }
                        else -> null
                    },
                keyboardOptions =
                    KeyboardOptions(
                        capitalization = KeyboardCapitalization.None,
                        autoCorrectEnabled = false,
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Search,
                    ),
                keyboardActions =
                    KeyboardActions(
                        onSearch = {
                            focusManager.clearFocus()
                            keyboardController?.hide()
                        },
                    ),
            )
            Spacer(Modifier.height(12.dp))

            // This uses isNotBlank, while the clear button uses isNotEmpty. A query of only spaces
            // therefore shows the clear button but keeps the browse view.
            if (query.isNotBlank()) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    // Shows either a no-match message or the match count taken from
                    // searchResults.size.
                    Text(
                        text =
                            if (searchResults.isEmpty()) {
                                "没有匹配分类"
                            } else {
                                "${searchResults.size} 个分类匹配"
                            },
                        color = palette.secondaryText,
                        style = MaterialTheme.typography.labelLarge,
                    )
                    // navigate with the unchanged id only empties the query. That still restarts
                    // the scroll effect because the query key changes.
                    if (currentCategory != null) {
                        TextButton(
                            onClick = {
                                navigate(currentId)
                            },
                            modifier = Modifier.heightIn(min = 44.dp),
                        ) {
                            Text("返回当前分类列表")
                        }
                    }
                }
                Spacer(Modifier.height(8.dp))
                LazyColumn(
                    state = listState,
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .weight(1f),
                    contentPadding = PaddingValues(bottom = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Always listed first, whether or not anything matches. It applies the root
                    // through onSelect instead of browsing to it. Its highlight compares against
                    // the browsed id.
                    item {
                        ListItem(
                            headlineContent = { Text("全部案例") },
                            supportingContent = {
                                Text("${browser.imageCount(catalog.rootCategoryId)} 张")
                            },
                            leadingContent = {
                                Icon(
                                    Icons.Outlined.PhotoLibrary,
                                    contentDescription = null,
                                    tint = palette.accent,
                                )
                            },
                            colors =
                                ListItemDefaults.colors(
                                    containerColor =
                                        if (currentId == catalog.rootCategoryId) {
                                            palette.accent.copy(alpha = 0.08f)
                                        } else {
                                            palette.surface
                                        },
                                    headlineColor = palette.primaryText,
                                    supportingColor = palette.secondaryText,
                                    leadingIconColor = palette.accent,
                                ),
                            modifier =
                                Modifier
                                    .fillMaxWidth()
                                    .clip(RoundedCornerShape(12.dp))
                                    .border(
                                        border =
                                            BorderStroke(
                                                1.dp,
                                                palette.hairline,
                                            ),
                                        shape = RoundedCornerShape(12.dp),
                                    ).clickable(role = Role.Button) {
                                        onSelect(catalog.rootCategoryId)
                                    },
                        )
                    }
                    // Rows are keyed by category id, and LazyColumn requires those keys to be
                    // unique within the list.
                    items(
                        items = searchResults,
                        key = { it.id },
                    ) { item ->
                        val title = item.title
                        // Looked up once per result row on each composition. It decides both the
                        // chevron and whether a click browses or applies.
                        val hasChildren = browser.children(item.id).isNotEmpty()
                        ListItem(
                            headlineContent = { Text(title) },
                            supportingContent = { Text("${item.breadcrumb} · ${item.totalCount} 张") },
                            colors =
                                ListItemDefaults.colors(
                                    containerColor =
                                        if (item.id == selectedCategoryId) {
                                            // This highlight follows the caller's applied
                                            // selectedCategoryId, not the browsed id used by the
                                            // all-cases row.
                                            palette.accent.copy(alpha = 0.08f)
                                        } else {
                                            palette.surface
                                        },
                                    headlineColor = palette.primaryText,
                                    supportingColor = palette.secondaryText,
                                ),
                            trailingContent = {
                                if (hasChildren) {
                                    Icon(
                                        Icons.Outlined.ChevronRight,
                                        contentDescription = null,
                                        tint = palette.secondaryText,
                                    )
                                }
                            },
                            modifier =
                                Modifier
                                    .fillMaxWidth()
                                    .clip(RoundedCornerShape(12.dp))
                                    .border(
                                        border =
                                            BorderStroke(
                                                1.dp,
                                                palette.hairline,
                                            ),
                                        shape = RoundedCornerShape(12.dp),
                                    ).testTag("cases.filter.result." + item.id)
                                    .clickable(
                                        role = Role.Button,
                                        onClickLabel = if (hasChildren) "进入分类" else "应用分类",
                                    ) {
                                        // A category with children is browsed into, which also
                                        // leaves search mode. A leaf is applied at once through
                                        // onSelect.
                                        if (hasChildren) navigate(item.id) else onSelect(item.id)
                                    }.semantics {
                                        // Read by screen readers in place of the row's visible
                                        // texts. It combines the title, the image count, the
                                        // breadcrumb and the action that a click performs.
                                        contentDescription =
                                            title +
                                                "，" +
                                                item.totalCount +
                                                " 张，" +
                                                item.breadcrumb +
                                                if (hasChildren) "，进入分类" else "，应用分类"
                                    },
                        )
                    }
                }
            } else if (currentCategory == null) {
                // Reached only when the query is blank and the browser has no category for the
                // normalized id.
                Spacer(Modifier.height(16.dp))
                Text(
                    text = "分类数据暂不可用",
                    color = palette.secondaryText,
                    style = MaterialTheme.typography.bodyMedium,
                )
            } else {
                // Back goes to the second-to-last path entry; for example, a path of root, A, B
                // returns to A. A path holding only the root hides the arrow, and onBack checks
                // the size again before indexing.
                PabloCategoryBreadcrumb(
                    categories = breadcrumb,
                    showBack = breadcrumb.size > 1,
                    onSelect = { navigate(it) },
                    onBack = {
                        if (breadcrumb.size > 1) {
                            navigate(breadcrumb[breadcrumb.lastIndex - 1].id)
                        }
                    },
                )
                Spacer(Modifier.height(8.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    // An empty child list means the browsed category is a leaf.
                    Text(
                        text = if (children.isEmpty()) "最后一级，确认后刷新" else "${children.size} 个下级分类",
                        color = palette.secondaryText,
                        style = MaterialTheme.typography.labelLarge,
                    )
                    // Browses back to the root; it does not apply it.
                    TextButton(
                        onClick = {
                            navigate(catalog.rootCategoryId)
                        },
                        modifier =
                            Modifier
                                .heightIn(min = 44.dp)
                                .testTag("cases.filter.root"),
                    ) {
                        Text("全部案例")
                    }
                }
                Spacer(Modifier.height(8.dp))
                LazyColumn(
                    state = listState,
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .weight(1f),
                    contentPadding = PaddingValues(bottom = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Every row browses into its category, even a leaf with no children. Applying
                    // is left to the apply buttons. title is null, so each row falls back to its
                    // generated title and child-count line.
                    items(
                        items = children,
                        key = { it.id },
                    ) { category ->
                        CategoryNavigationRow(
                            category = category,
                            childCount = browser.children(category.id).size,
                            title = null,
                            selected = selectedCategoryId == category.id,
                            onClick = { navigate(category.id) },
                        )
                    }
                    // Added after the children even when there are none, so a leaf shows only this
                    // button.
                    item {
                        Spacer(Modifier.height(8.dp))
                        FilledTonalButton(
                            onClick = {
                                onSelect(currentId)
                            },
                            modifier =
                                Modifier
                                    .fillMaxWidth()
                                    .heightIn(min = 48.dp)
                                    .testTag("cases.filter.applyBottom"),
                        ) {
                            Text("应用当前分类")
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws the path as a horizontally scrolling row with an optional back arrow. categories must not
 * be empty, because last() throws on an empty list.
 */
@Composable
private fun PabloCategoryBreadcrumb(
    categories: List<PabloCaseGalleryCategory>,
    showBack: Boolean,
    onSelect: (String) -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val palette = LocalBrandPalette.current
    val listState = rememberLazyListState()
    // Keyed on the last id, so each time the path changes the row scrolls to show the deepest
    // crumb.
    LaunchedEffect(categories.last().id) {
        listState.scrollToItem(categories.lastIndex)
    }

    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (showBack) {
            IconButton(
                onClick = onBack,
                modifier = Modifier.size(48.dp).testTag("cases.filter.back"),
            ) {
                Icon(
                    Icons.AutoMirrored.Outlined.ArrowBack,
                    contentDescription = "返回上级",
                    tint = palette.primaryText,
                    modifier = Modifier.size(20.dp),
                )
            }
        }
        LazyRow(
            state = listState,
            modifier = Modifier.weight(1f).testTag("cases.filter.breadcrumb"),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // indexOf works out the position, which drives the separator, the label of the first
            // crumb and which crumb counts as current.
            items(
                items = categories,
                key = { it.id },
            ) { category ->
                val index = categories.indexOf(category)
                if (index > 0) {
                    Text(
                        text = "›",
                        color = palette.secondaryText,
                        modifier = Modifier.padding(horizontal = 8.dp),
                        style = MaterialTheme.typography.labelLarge,
                    )
                }
                // The first crumb shows a fixed label, but its content description still uses this
                // computed title.
                val title = category.smartShowroomDisplayTitle()
                val selected = index == categories.lastIndex
                Text(
                    text = if (index == 0) "全部" else title,
                    color = if (selected) palette.primaryText else palette.secondaryText,
                    style = MaterialTheme.typography.labelLarge,
                    modifier =
                        Modifier
                            .heightIn(min = 48.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .testTag("cases.filter.path.${category.id}")
                            .clickable(enabled = !selected, role = Role.Button) {
                                onSelect(category.id)
                            }.semantics {
                                contentDescription =
                                    "分类路径：" +
                                    title +
                                    if (selected) "，当前选择" else "，返回此级"
                            }.padding(horizontal = 10.dp, vertical = 12.dp),
                    maxLines = 1,
                )
            }
        }
    }
}

/**
 * Draws one browse row with count, selection state and a chevron. Clicking always calls onClick,
 * whatever childCount is.
 */
@Composable
private fun CategoryNavigationRow(
    category: PabloCaseGalleryCategory,
    childCount: Int,
    title: String?,
    selected: Boolean,
    onClick: () -> Unit,
) {
    val palette = LocalBrandPalette.current
    // childCount is passed in by the caller, so this row never queries the browser itself.
    val hasChildren = childCount > 0
    val shape = RoundedCornerShape(14.dp)
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .heightIn(min = 64.dp)
                .clip(shape)
                .background(if (selected) palette.accent.copy(alpha = 0.08f) else palette.elevatedSurface)
                .border(1.dp, if (selected) palette.accent.copy(alpha = 0.4f) else palette.hairline, shape)
                .testTag("cases.filter.browse." + category.id)
                .clickable(role = Role.Button, onClickLabel = "进入分类", onClick = onClick)
                .semantics {
                    contentDescription =
                        (title ?: category.smartShowroomDisplayTitle()) +
                        "，" +
                        category.totalCount +
                        " 张，" +
                        if (hasChildren) "含 $childCount 个下级分类，进入分类" else "最后一级，进入后确认"
                }
                .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The headline always uses the generated title. A supplied title appears only on the
            // second line and in the description.
            Text(
                text = category.smartShowroomDisplayTitle(),
                color = palette.primaryText,
                style = MaterialTheme.typography.titleSmall,
            )
            // With title null, this line shows the child count for a category with children, or
            // the leaf text otherwise.
            Text(
                text = title ?: if (hasChildren) "$childCount 个下级分类" else "最后一级",
                color = palette.secondaryText,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        Column(
            verticalArrangement = Arrangement.spacedBy(3.dp),
            horizontalAlignment = Alignment.End,
        ) {
            Text(
                text = "${category.totalCount} 张",
                color = palette.secondaryText,
                maxLines = 1,
                style = MaterialTheme.typography.labelMedium,
            )
            // A check mark appears under the count only for the selected row.
            if (selected) {
                Icon(
                    imageVector = Icons.Outlined.Check,
                    contentDescription = "当前已应用",
                    tint = palette.accent,
                    modifier = Modifier.size(14.dp),
                )
            }
        }
        // The chevron is always drawn, even for leaves, because clicking the row always browses.
        Icon(
            Icons.Outlined.ChevronRight,
            contentDescription = null,
            tint = palette.secondaryText,
            modifier = Modifier.size(18.dp),
        )
    }
}
