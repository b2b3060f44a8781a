/*
 * Builds the global search screen: a top bar with a single-line text field, and a scrolling list
 * of results that opens a route when a row is tapped. SearchScreen first builds a candidate list
 * off the main thread from the experience and the showroom flag. Each time the trimmed query
 * changes, it matches that list after a short debounce and stores the matches together with the
 * query they were built for. Comparing that stored query with the current one tells the screen
 * whether matching is still pending, which picks between the placeholder, the empty state and the
 * rows. Query text, focus and keyboard are owned by SearchScreen and handed to SearchNavigationBar
 * as values and callbacks, while SearchResultRow and searchIcon draw one result and choose its
 * icon from the route type.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.automirrored.outlined.ArrowForward
import androidx.compose.material.icons.outlined.Collections
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material.icons.outlined.GridView
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.withResumed
import cn.brilezo.showroom.model.AppRoute
import cn.brilezo.showroom.model.BrandExperience
import cn.brilezo.showroom.model.SearchResult
import cn.brilezo.showroom.ui.components.BrandPageBackground
import cn.brilezo.showroom.ui.components.ContentRefreshNotice
import cn.brilezo.showroom.ui.components.ContentLoadState
import cn.brilezo.showroom.ui.components.ContentLoadingPlaceholder
import cn.brilezo.showroom.ui.components.ContentPlaceholderKind
import cn.brilezo.showroom.ui.components.EmptyState
import cn.brilezo.showroom.ui.components.featureIcon
import cn.brilezo.showroom.ui.theme.BrandShape
import cn.brilezo.showroom.ui.theme.LocalBrandPalette
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Holds the query and both search stages, and decides which list items to show from the match
 * state and the caller's loadState.
 */
@Composable
fun SearchScreen(
    experience: BrandExperience,
    canUseShowroom: Boolean = true,
    onBack: () -> Unit,
    onResult: (AppRoute) -> Unit,
    loadState: ContentLoadState = ContentLoadState(),
    onRetry: () -> Unit = {}
) {
    val palette = LocalBrandPalette.current
    // Keyed on the brand, so switching brands resets the query to empty, while rememberSaveable
    // keeps it across configuration changes.
    var query by rememberSaveable(experience.brand) { mutableStateOf("") }
    // Effects below are keyed on this trimmed value, so typing "sofa " after "sofa" does not
    // restart matching.
    val normalizedQuery = query.trim()
    val brand = experience.brand
    val products = experience.products
    val cases = experience.cases
    val documents = experience.documents
    // A new holder is created whenever brand, products, cases, documents or canUseShowroom change
    // by equality; null inside it means the candidate list is not built yet. Because the holder
    // object itself changes, resultsState and both effects keyed on it start over too.
    val searchSnapshot = remember(
        brand,
        products,
        cases,
        documents,
        canUseShowroom
    ) {
        mutableStateOf<List<SearchResult>?>(null)
    }
    // Keyed on the holder, so matches computed from old data are dropped as soon as the data
    // changes.
    val resultsState = remember(searchSnapshot) {
        mutableStateOf(SearchMatches())
    }
    // Runs once per holder on Dispatchers.Default to keep list building off the main thread; if
    // the keys change mid-run, this effect is cancelled and the new holder gets its own run.
    LaunchedEffect(searchSnapshot) {
        searchSnapshot.value = withContext(Dispatchers.Default) {
            filterSearchResults(experience, canUseShowroom)
        }
    }
    // Restarts when the candidate list arrives or the trimmed query changes, and a restart cancels
    // the pending delay. Typing "s", "so", "sof" within 100 ms each cancels the first two runs, so
    // only "sof" is matched. An empty query skips the delay, so clearing shows results at once.
    LaunchedEffect(searchSnapshot.value, normalizedQuery) {
        // Waits silently until the list exists; since searchSnapshot.value is a key, this effect
        // relaunches when it is set.
        val snapshot = searchSnapshot.value ?: return@LaunchedEffect
        // Short debounce while the user is typing
        if (normalizedQuery.isNotEmpty()) delay(100)
        resultsState.value = withContext(Dispatchers.Default) {
            buildSearchMatches(normalizedQuery, snapshot)
        }
    }
    val resultsSnapshot = resultsState.value
    val results = resultsSnapshot.items
    // True while the list is missing or the shown matches belong to an older query, e.g. matches
    // for "so" still displayed after the user typed "sof".
    val isIndexing = searchSnapshot.value == null || resultsSnapshot.query != normalizedQuery
    val resultsListState = rememberLazyListState()
    // Jumps to the top only when matches for a different query land; rebuilding matches for the
    // same query keeps the scroll position.
    LaunchedEffect(resultsSnapshot.query) { resultsListState.scrollToItem(0) }
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val inputFocusRequester = remember { androidx.compose.ui.focus.FocusRequester() }
    val lifecycleOwner = androidx.lifecycle.compose.LocalLifecycleOwner.current
    // withResumed suspends until the lifecycle reaches RESUMED, so focus is requested only once
    // the screen is resumed; the keyboard is shown after that. Keyed on the owner, so it runs once
    // per owner, not on every recomposition.
    LaunchedEffect(lifecycleOwner) {
        lifecycleOwner.lifecycle.withResumed {
            inputFocusRequester.requestFocus()
        }
        keyboardController?.show()
    }
    // Shared by back, the IME search action and result taps, so the keyboard never stays open over
    // the next screen.
    val dismissKeyboard: () -> Unit = {
        focusManager.clearFocus()
        keyboardController?.hide()
    }
    BrandPageBackground {
        // imePadding lifts the column above the keyboard, so the weighted result area ends at the
        // keyboard's top edge.
        Column(modifier = Modifier
            .fillMaxSize()
            .imePadding()) {
            SearchNavigationBar(
                query = query,
                onQueryChange = { query = it },
                focusRequester = inputFocusRequester,
                onBack = {
                    dismissKeyboard()
                    onBack()
                },
                onSubmit = dismissKeyboard
            )
            Box(modifier = Modifier
                .weight(1f)
                .fillMaxWidth()) {
                LazyColumn(
                    state = resultsListState,
                    modifier = Modifier
                        .fillMaxSize()
                        .navigationBarsPadding()
                        .testTag("global.search.results"),
                    contentPadding = PaddingValues(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 72.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // Only shown when there is no candidate list or it is empty, so an error never
                    // pushes existing results down.
                    if (searchSnapshot.value.isNullOrEmpty() && loadState.showsBlockingError(false)) {
                        item(key = "load-feedback") {
                            SearchLoadFeedbackItem(loadState = loadState, onRetry = onRetry)
                        }
                    }
                    item(key = "search-status") {
                        SearchStatusItem(isIndexing, normalizedQuery, results, palette)
                    }
                    // Checked in order: placeholder while loading or matching with nothing to
                    // show, empty state only without an error. With an error and no results, the
                    // else branch runs and renders zero rows.
                    if (results.isEmpty() && (loadState.loading || isIndexing)) {
                        item(key = "placeholder") { SearchPlaceholder() }
                    } else if (results.isEmpty() && !loadState.error) {
                        item(key = "empty") { SearchEmpty() }
                    } else {
                        // Rows are keyed by result id so they keep their identity across
                        // re-matching; LazyColumn throws if two results share an id.
                        items(
                            count = results.size,
                            key = { results[it].id },
                            contentType = { "search-result" }
                        ) { index ->
                            SearchResultItem(index, results, dismissKeyboard, onResult)
                        }
                    }
                }
                // Overlays the bottom of the list only when candidates exist; the 72 dp bottom
                // content padding keeps the last row clear of it.
                if (!searchSnapshot.value.isNullOrEmpty()) {
                    ContentRefreshNotice(
                        state = loadState,
                        onRetry = onRetry,
                        modifier = Modifier.align(Alignment.BottomCenter)
                    )
                }
            }
        }
    }
}

/**
 * Holds no query state of its own: every edit, clear and submit is reported through the callbacks,
 * and the caller's focusRequester lets SearchScreen focus the field.
 */
@Composable
private fun SearchNavigationBar(
    query: String,
    onQueryChange: (String) -> Unit,
    focusRequester: androidx.compose.ui.focus.FocusRequester,
    onBack: () -> Unit,
    onSubmit: () -> Unit
) {
    val palette = LocalBrandPalette.current
    // Used only to tint the field border while focused.
    var focused by remember { mutableStateOf(false) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(palette.background)
            .statusBarsPadding()
            .height(64.dp)
            .padding(start = 6.dp, end = 16.dp)
            .testTag("global.search.navigation"),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        IconButton(onClick = onBack, modifier = Modifier.size(48.dp)) {
            // The label string is the back button's accessibility description.
            Icon(Icons.AutoMirrored.Outlined.ArrowBack, "返回", tint = palette.primaryText)
        }
        // The decorationBox supplies the visible field chrome: rounded background, border, search
        // icon, placeholder text and clear button.
        BasicTextField(
            value = query,
            onValueChange = onQueryChange,
            modifier = Modifier
                .weight(1f)
                .height(48.dp)
                .focusRequester(focusRequester)
                .onFocusChanged { focused = it.isFocused }
                .testTag("global.search.input")
                .semantics { contentDescription = "全局搜索" },
            textStyle = MaterialTheme.typography.bodyMedium.copy(color = palette.primaryText),
            singleLine = true,
            cursorBrush = SolidColor(palette.accent),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = { onSubmit() }),
            decorationBox = { field ->
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(BrandShape.compactCard)
                        .background(palette.elevatedSurface)
                        .border(
                            width = 1.dp,
                            color = if (focused) palette.accent.copy(alpha = 0.5f) else palette.hairline,
                            shape = BrandShape.compactCard
                        )
                        .padding(start = 14.dp, end = if (query.isEmpty()) 14.dp else 0.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    Icon(
                        imageVector = Icons.Outlined.Search,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = palette.secondaryText
                    )
                    Box(modifier = Modifier.weight(1f)) {
                        // Placeholder sits in the same Box as the field, underneath it, and
                        // disappears with the first character.
                        if (query.isEmpty()) {
                            Text(
                                text = "搜索产品、案例与资料",
                                style = MaterialTheme.typography.bodyMedium,
                                color = palette.secondaryText,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                        }
                        // BasicTextField requires the inner field to be invoked exactly once
                        // inside decorationBox.
                        field()
                    }
                    if (query.isNotEmpty()) {
                        // Clearing goes through onQueryChange like typing, so SearchScreen
                        // rematches the empty query with no debounce.
                        IconButton(onClick = { onQueryChange("") }, modifier = Modifier.size(48.dp)) {
                            SearchNavigationBarClearIcon(palette)
                        }
                    }
                }
            }
        )
    }
    // Hairline divider drawn outside the Row, so it spans the full width without the Row's side
    // padding.
    Box(Modifier
        .fillMaxWidth()
        .height(1.dp)
        .background(palette.hairline))
}

/**
 * Draws one result as a tappable card with a route icon, title, one-line subtitle and a forward
 * arrow.
 */
@Composable
internal fun SearchResultRow(result: SearchResult, onClick: () -> Unit) {
    val palette = LocalBrandPalette.current
    val interaction = remember { MutableInteractionSource() }
    // indication = null removes the press ripple; the remembered interaction source is reused
    // across recompositions.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(BrandShape.compactCard)
            .background(palette.elevatedSurface)
            .border(1.dp, palette.hairline, BrandShape.compactCard)
            .clickable(interactionSource = interaction, indication = null, onClick = onClick)
            .testTag("search.result.${result.id}")
            .padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(15.dp)
    ) {
        Box(
            modifier = Modifier
                .size(42.dp)
                .background(palette.surface, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // The icon depends only on the route type, through searchIcon.
            Icon(result.route.searchIcon(), null, Modifier.size(20.dp), tint = palette.accent)
        }
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(result.title, style = MaterialTheme.typography.titleMedium, color = palette.primaryText)
            Text(
                result.subtitle,
                style = MaterialTheme.typography.bodySmall,
                color = palette.secondaryText,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        Icon(Icons.AutoMirrored.Outlined.ArrowForward, null, Modifier.size(17.dp), tint = palette.secondaryText)
    }
}

@Composable
private fun SearchPlaceholder() {
    ContentLoadingPlaceholder(kind = ContentPlaceholderKind.Rows)
}

@Composable
private fun SearchEmpty() {
    EmptyState("没有找到相关内容", "换个关键词试试，例如产品名称、空间风格或资料标题。", Icons.Outlined.Search)
}

/**
 * Feature routes reuse featureIcon for their kind; every other route type maps to a fixed outlined
 * icon. As an expression without else, this when lists every AppRoute subtype, so a new subtype
 * needs a branch here before it compiles.
 */
private fun AppRoute.searchIcon(): ImageVector = when (this) {
    is AppRoute.Feature -> featureIcon(kind)
    is AppRoute.Product -> Icons.Outlined.GridView
    is AppRoute.ProjectCase -> Icons.Outlined.Collections
    is AppRoute.Document -> Icons.Outlined.Description
}
