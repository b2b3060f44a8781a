package cn.brilezo.showroom.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Download
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

/**
 * The download control laid over a tenant video. It checks nothing itself: the download manager
 * refuses a link off the media host, and the action answers that with its failure message.
 */
@Composable
internal fun PabloTenantVideoDownloadButton(
    url: String,
    title: String,
    onDownload: (String, String, String) -> Unit,
    modifier: Modifier = Modifier,
) {
    IconButton(
        // The URL is the only id the button is given; its hash keeps the file names of different
        // videos with the same title apart.
        onClick = { onDownload(url, title, Integer.toHexString(url.hashCode())) },
        modifier = modifier
            .padding(10.dp)
            .size(44.dp)
            .clip(CircleShape)
            .background(Color.Black.copy(alpha = 0.52f))
            .testTag("video.download"),
    ) {
        Icon(Icons.Outlined.Download, contentDescription = "下载视频", tint = Color.White)
    }
}
