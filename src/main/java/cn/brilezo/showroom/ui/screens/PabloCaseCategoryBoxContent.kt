/*
 * Renders the body of a category-picker dialog: an optional title row, a search field, a
 * breadcrumb, a scrolling list and a confirm footer. While the query is blank, the list shows the
 * children of the draft category, and tapping one drills into it. While a query is present, the
 * list shows the caller-supplied results, and the breadcrumb and footer are hidden. Every
 * navigation goes through PabloCategoryFilterNavigateToCategory, which writes a normalized id into
 * draftIdState and empties queryState, so the caller must recompute path, current, children and
 * results from those two states. Only the confirm button hands an id outward, through onSelect.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.brilezo.showroom.casegallery.PabloCaseGalleryCatalog
import cn.brilezo.showroom.casegallery.PabloCaseGalleryCategory
import cn.brilezo.showroom.ui.theme.BrandPalette

/**
 * All state is owned by the caller. This function reads queryState to choose between browse and
 * search mode. It writes draftIdState and queryState only through the navigation helper, the text
 * field and the clear icon. currentId is the draft being browsed and selectedCategoryId is the one
 * already applied; the two can differ.
 */
@Composable
internal fun BoxWithConstraintsScope.PabloCaseCategoryBoxContent(
    path: List<PabloCaseGalleryCategory>,
    currentId: String,
    catalog: PabloCaseGalleryCatalog,
    draftIdState: MutableState<String>,
    browser: PabloCaseCategoryBrowser,
    queryState: MutableState<String>,
    focusManager: FocusManager,
    keyboard: SoftwareKeyboardController?,
    listState: LazyListState,
    current: PabloCaseGalleryCategory,
    palette: BrandPalette,
    children: List<PabloCaseGalleryCategory>,
    selectedCategoryId: String,
    results: List<PabloCaseGalleryCategory>,
    onDismiss: () -> Unit,
    searchFocus: FocusRequester,
    onSelect: (String) -> Unit,
) {
    // Short windows drop the title row and move the close button next to the search field.
    val compactDialog = maxHeight < 400.dp
    // Shared by the title row, search row, list content and footer so their left and right edges
    // line up: 12dp in compact windows and 18dp otherwise.
    val horizontalContentPadding = if (compactDialog) 12.dp else 18.dp
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = if (compactDialog) 4.dp else 10.dp)
    ) {
        // In taller windows the title and close button sit on their own row above the search
        // field.
        if (!compactDialog) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = horizontalContentPadding, end = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    "选择展厅分类",
                    modifier = Modifier.weight(1f),
                    color = palette.primaryText,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold
                )
                // This uses the same test tag as the compact close button. The two branches test
                // the same compactDialog value, so only one of them is ever composed.
                IconButton(
                    onClick = onDismiss,
                    modifier = Modifier
                        .size(48.dp)
                        .testTag("cases.filter.close")
                ) {
                    PabloCategoryFilterCloseIcon(palette)
                }
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = horizontalContentPadding),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each keystroke writes straight into queryState, which recomposes this function.
            // Browse mode switches to search mode as soon as the text stops being blank.
            OutlinedTextField(
                value = queryState.value,
                onValueChange = { queryState.value = it },
                modifier = Modifier
                    .weight(1f)
                    .focusRequester(searchFocus)
                    .testTag("cases.filter.search"),
                textStyle = MaterialTheme.typography.bodyMedium,
                placeholder = { PabloCategoryFilterSearchPlaceholder() },
                leadingIcon = { PabloCategoryFilterSearchLeadingIcon() },
                trailingIcon = if (queryState.value.isNotEmpty()) {
                    { PabloCategoryFilterClearQueryIcon(queryState) }
                } else {
                    // Passing null instead of an empty lambda removes the trailing slot, so the
                    // clear button exists only while there is text. A query of only spaces still
                    // shows it, because this test uses isNotEmpty while the mode checks use
                    // isBlank.
                    null
                },
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = {
                    keyboard?.hide()
                    focusManager.clearFocus()
                }),
                singleLine = true,
                shape = RoundedCornerShape(14.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = palette.primaryText,
                    unfocusedTextColor = palette.primaryText,
                    focusedContainerColor = palette.elevatedSurface,
                    unfocusedContainerColor = palette.elevatedSurface,
                    cursorColor = palette.accent,
                    focusedBorderColor = palette.accent,
                    unfocusedBorderColor = palette.hairline
                )
            )
            // In compact windows the close button moves to the end of the search row, so it stays
            // reachable without the title row.
            if (compactDialog) {
                IconButton(
                    onClick = onDismiss,
                    modifier = Modifier
                        .size(48.dp)
                        .testTag("cases.filter.close")
                ) {
                    PabloCategoryFilterCloseIcon(palette)
                }
            }
        }
        // The breadcrumb appears only in browse mode. The second argument is false exactly when
        // the draft is the catalog root.
        if (queryState.value.isBlank()) {
            PabloCategoryBreadcrumb(
                path,
                currentId != catalog.rootCategoryId,
                { id: String ->
                    PabloCategoryFilterNavigateToCategory(browser, focusManager, keyboard, draftIdState, queryState, id)
                },
                {
                    // browser.parent(currentId) is evaluated when this lambda runs, not at
                    // composition. Its result is normalized again inside the helper before it
                    // becomes the draft.
                    PabloCategoryFilterNavigateToCategory(
                        browser,
                        focusManager,
                        keyboard,
                        draftIdState,
                        queryState,
                        browser.parent(currentId)
                    )
                },
                Modifier.padding(horizontal = if (compactDialog) 4.dp else 10.dp)
            )
        }
        // weight(1f) gives the list whatever height is left between the search row and the footer,
        // so the footer stays at the bottom while the list scrolls. The scroll position lives in
        // the caller's listState.
        LazyColumn(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .testTag("cases.filter.list"),
            state = listState,
            contentPadding = PaddingValues(
                start = horizontalContentPadding,
                top = 4.dp,
                end = horizontalContentPadding,
                bottom = if (compactDialog) 4.dp else 12.dp
            ),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            if (queryState.value.isBlank()) {
                // The key embeds currentId, for example "scope-" followed by the id, so this
                // header gets a new item identity each time the draft changes.
                item(key = "scope-$currentId") {
                    Text(
                        text = smartShowroomDisplayTitle(current) + " · " + children.size + " 个子分类",
                        color = palette.secondaryText,
                        style = MaterialTheme.typography.labelSmall
                    )
                }
                // LazyColumn requires unique keys, so every child id must be distinct. Tapping a
                // child makes it the draft, and the list then shows that child's own children.
                items(children, key = { it.id }) { child ->
                    PabloCategoryFilterRow(child, browser, selectedCategoryId, palette) {
                        PabloCategoryFilterNavigateToCategory(browser, focusManager, keyboard, draftIdState, queryState, child.id)
                    }
                }
            } else {
                // The match count is dropped in compact windows to save vertical space.
                if (!compactDialog) {
                    item(key = "search-count") {
                        Text(
                            text = "${results.size} 个匹配分类",
                            color = palette.secondaryText,
                            style = MaterialTheme.typography.labelSmall
                        )
                    }
                }
                // With no results, only the hint item is emitted, because the items call below
                // adds nothing for an empty list.
                if (results.isEmpty()) {
                    item(key = "empty-search") {
                        PabloCategoryFilterEmptySearchHint(palette)
                    }
                }
                // Tapping a result leaves search mode, because the helper clears the query. The
                // list then shows the result's children with the breadcrumb restored.
                items(results, key = { it.id }) { result ->
                    PabloCategoryFilterRow(result, browser, selectedCategoryId, palette) {
                        PabloCategoryFilterNavigateToCategory(browser, focusManager, keyboard, draftIdState, queryState, result.id)
                    }
                }
            }
        }
        // The footer exists only in browse mode, so confirming is impossible while search results
        // are showing, and it always confirms the draft currentId.
        if (queryState.value.isBlank()) {
            val footerPadding = if (compactDialog) 4.dp else 12.dp
            val footerModifier = Modifier
                .fillMaxWidth()
                .background(palette.surface)
                .padding(horizontal = horizontalContentPadding, vertical = footerPadding)
                .testTag("cases.filter.footer")
            Column(
                modifier = footerModifier,
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                if (!compactDialog) {
                    // The applied id is normalized before the comparison, so a selection stored in
                    // another form still matches a draft that the helper stored normalized.
                    val actionLabel = if (currentId == browser.normalize(selectedCategoryId)) "当前使用" else "待查看"
                    val currentPathText = "$actionLabel：${smartShowroomDisplayTitle(current)}"
                    Text(
                        text = currentPathText,
                        modifier = Modifier.testTag("cases.filter.pending"),
                        color = palette.secondaryText,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
                val buttonModifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 48.dp)
                    .testTag("cases.filter.confirm")
                    .semantics {
                        // This gives accessibility services the full path and image count. The
                        // visible label is cut to one line and never shows the count.
                        stateDescription = "${browser.pathText(currentId)}，${browser.imageCount(currentId)} 张"
                    }
                // The keyboard is hidden and focus cleared before onSelect, so the IME is already
                // down when the caller acts on the choice.
                Button(
                    onClick = {
                        keyboard?.hide()
                        focusManager.clearFocus()
                        onSelect(currentId)
                    },
                    modifier = buttonModifier,
                    shape = RoundedCornerShape(14.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = palette.primaryText,
                        contentColor = palette.surface
                    ),
                    contentPadding = PaddingValues(horizontal = 12.dp, vertical = 12.dp)
                ) {
                    Text(
                        text = "确认查看：" + browser.pathText(currentId),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }
        }
    }
}

@Composable
private fun PabloCategoryFilterSearchPlaceholder() {
    Text("搜索分类", color = MaterialTheme.colorScheme.onSurfaceVariant)
}

/**
 * A text glyph stands in as the leading icon, so no icon resource is needed.
 */
@Composable
private fun PabloCategoryFilterSearchLeadingIcon() {
    Text("查", fontSize = 17.sp, fontWeight = FontWeight.Bold)
}

@Composable
private fun PabloCategoryFilterClearQueryIcon(queryState: MutableState<String>) {
    // Emptying the query returns to browse mode at the current draft. draftIdState is left as it
    // is.
    IconButton(
        onClick = { queryState.value = "" },
        modifier = Modifier
            .size(48.dp)
            .semantics { contentDescription = "清空搜索分类" }
    ) {
        Text("×", fontSize = 20.sp, fontWeight = FontWeight.Normal)
    }
}

/**
 * This is the single path for every drill-down, crumb tap, back step and result tap. Focus and the
 * keyboard are dropped first. With force = false, a focused element that refuses to give up focus
 * keeps it. The id is normalized so draftIdState always holds the browser's canonical form, which
 * the footer comparison relies on. Clearing the query in the same event means the next
 * recomposition already shows browse mode for the new draft.
 */
private fun PabloCategoryFilterNavigateToCategory(
    browser: PabloCaseCategoryBrowser,
    focusManager: FocusManager,
    keyboard: SoftwareKeyboardController?,
    draftIdState: MutableState<String>,
    queryState: MutableState<String>,
    categoryId: String
) {
    focusManager.clearFocus(force = false)
    keyboard?.hide()
    val normalized = browser.normalize(categoryId)
    queryState.value = ""
    draftIdState.value = normalized
}

@Composable
private fun PabloCategoryFilterRow(
    category: PabloCaseGalleryCategory,
    browser: PabloCaseCategoryBrowser,
    selectedCategoryId: String,
    palette: BrandPalette,
    onClick: () -> Unit
) {
    // The check mark is added only on an exact string match with selectedCategoryId.
    val marker = if (category.id == selectedCategoryId) " ✓" else ""
    TextButton(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth()
    ) {
        // The label reads as the display title, a separator, the image count from
        // browser.imageCount and a unit. For a category with 12 images that is the selected one,
        // the check mark follows the count.
        Text(
            text = smartShowroomDisplayTitle(category) + " · " + browser.imageCount(category.id) + " 张" + marker,
            color = palette.primaryText,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.fillMaxWidth()
        )
    }
}

/**
 * This hint is reached only in search mode with an empty results list.
 */
@Composable
private fun PabloCategoryFilterEmptySearchHint(palette: BrandPalette) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp)
            .testTag("cases.filter.empty"),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text("没有匹配的分类", color = palette.primaryText, fontWeight = FontWeight.SemiBold)
        Text("继续输入专业名称，或返回上一级浏览。", color = palette.secondaryText, style = MaterialTheme.typography.bodySmall)
    }
}

@Composable
private fun PabloCategoryFilterCloseIcon(palette: BrandPalette) {
    // The close glyph is two diagonals corner to corner across a 17dp box, with round caps.
    // strokeWidth is given in pixels, so the line thickness does not scale with screen density.
    Canvas(modifier = Modifier.size(17.dp)) {
        drawLine(
            color = palette.primaryText,
            start = Offset(0f, 0f),
            end = Offset(size.width, size.height),
            strokeWidth = 2.4f,
            cap = StrokeCap.Round
        )
        drawLine(
            color = palette.primaryText,
            start = Offset(size.width, 0f),
            end = Offset(0f, size.height),
            strokeWidth = 2.4f,
            cap = StrokeCap.Round
        )
    }
}
