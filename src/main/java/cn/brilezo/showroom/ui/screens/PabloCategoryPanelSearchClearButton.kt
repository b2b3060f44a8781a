/*
 * Shows a button that empties the category search query by writing an empty string into the shared
 * mutable state, so any composable reading that state recomposes.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

private class PabloCategoryPanelSearchClearButton(
    private val queryState: MutableState<String>,
) : @Composable () -> Unit {
    /**
     * The clear lambda is keyed on queryState, so it is rebuilt only when a different state object
     * is passed.
     */
    @Composable
    override fun invoke() {
        // Clears the search query.
        val onClear = remember(queryState) { { queryState.value = "" } }
        // A 48dp button meets the usual minimum touch target, and the test tag lets UI tests find
        // it.
        IconButton(
            onClick = onClear,
            modifier = Modifier
                .size(48.dp)
                .testTag("cases.filter.search.clear"),
        ) {
            Icon(
                Icons.Outlined.Close,
                null,
            )
        }
    }
}
