/*
 * Builds a remembered callback that takes a URL, title and stable id and queues a video download
 * through PabloVideoDownloadManager, showing a toast for success or failure. On API 28 and below
 * without write-storage permission, the request is parked in pending and the permission dialog is
 * launched. The result callback then resumes or drops that request.
 */
package cn.brilezo.showroom.ui.components

import android.Manifest
import android.os.Build
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import cn.brilezo.showroom.services.PabloVideoDownloadManager

@Composable
fun rememberPabloVideoDownloadAction(): (String, String, String) -> Unit {
    val context = LocalContext.current
    val downloadManager = remember(context) {
        // A constructor failure yields a null manager, so each later download goes to the failure
        // toast instead of crashing.
        runCatching { PabloVideoDownloadManager(context) }.getOrNull()
    }
    val pending = remember { mutableStateOf<PendingVideoDownload?>(null) }
    val enqueue: (PendingVideoDownload) -> Unit = remember(context, downloadManager) {
        { download ->
            val result = downloadManager?.runCatching {
                this.enqueue(download.url, download.title, download.stableId)
            }
            // A null result (no manager) and a thrown exception both fail this check.
            if (result?.isSuccess == true) {
                Toast.makeText(
                    context,
                    "已开始下载，可在通知栏或“下载”中查看",
                    Toast.LENGTH_SHORT,
                ).show()
            } else {
                Toast.makeText(
                    context,
                    "暂时无法下载，请稍后重试",
                    Toast.LENGTH_SHORT,
                ).show()
            }
        }
    }
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { granted ->
        val download = pending.value
        // Cleared before acting, so a later permission result cannot replay a stale request.
        pending.value = null
        // A grant with nothing pending does nothing; only a denial shows the long toast.
        if (granted && download != null) {
            enqueue(download)
        } else if (!granted) {
            Toast.makeText(
                context,
                "未授予存储权限，无法保存到“下载”；可在系统设置中开启后重试",
                Toast.LENGTH_LONG,
            ).show()
        }
    }

    // Keyed on the launcher and enqueue, so the returned callback always uses the current ones.
    return remember(context, permissionLauncher, enqueue) {
        { url, title, stableId ->
            val download = PendingVideoDownload(url, title, stableId)
            val sdkInt = Build.VERSION.SDK_INT
            val permissionGranted = ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
            ) == PackageManager.PERMISSION_GRANTED
            if (needsLegacyVideoDownloadPermission(sdkInt, permissionGranted)) {
                pending.value = download
                permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            } else {
                enqueue(download)
            }
        }
    }
}

/**
 * Example: sdkInt 28 with permission missing gives true and prompts; sdkInt 29 gives false
 * whatever the grant, so it downloads directly.
 */
fun needsLegacyVideoDownloadPermission(sdkInt: Int, permissionGranted: Boolean): Boolean =
    sdkInt <= 28 && !permissionGranted
