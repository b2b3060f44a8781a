/*
 * Provides four prebuilt row-content lambdas for update-prompt buttons. One shows text only. The
 * other three place an 18 dp outlined icon, a 7 dp gap and a one-line label in the surrounding
 * row. The icons have no content description, so the label is the only text read out.
 */
package cn.brilezo.showroom.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CloudDownload
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material.icons.outlined.SystemUpdateAlt
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object PabloUpdatePromptButtonContent {
    /**
     * Text only, with no icon, unlike the other three.
     */
    internal val later: @Composable RowScope.() -> Unit = {
        Text("\u7a0d\u540e\u63d0\u9192", maxLines = 1)
    }

    internal val download: @Composable RowScope.() -> Unit = {
        Icon(Icons.Outlined.CloudDownload, contentDescription = null, modifier = Modifier.size(18.dp))
        Spacer(Modifier.size(7.dp))
        Text("\u4e0b\u8f7d\u66f4\u65b0", maxLines = 1)
    }

    internal val install: @Composable RowScope.() -> Unit = {
        Icon(Icons.Outlined.SystemUpdateAlt, contentDescription = null, modifier = Modifier.size(18.dp))
        Spacer(Modifier.size(7.dp))
        Text("\u7acb\u5373\u5b89\u88c5", maxLines = 1)
    }

    /**
     * Uses the refresh icon; the layout matches the download and install content.
     */
    internal val retry: @Composable RowScope.() -> Unit = {
        Icon(Icons.Outlined.Refresh, contentDescription = null, modifier = Modifier.size(18.dp))
        Spacer(Modifier.size(7.dp))
        Text("\u91cd\u65b0\u5c1d\u8bd5", maxLines = 1)
    }
}
