package cn.brilezo.showroom.services

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment

class PabloVideoDownloadManager(
    context: Context,
    private val nowMillis: () -> Long = System::currentTimeMillis,
) {
    private val appContext = context.applicationContext
    private val downloadManager = appContext.getSystemService(DownloadManager::class.java)
        ?: error("系统下载服务不可用")

    fun enqueue(
        url: String,
        title: String,
        stableId: String,
    ): PabloVideoDownload {
        require(isDownloadablePabloVideoUrl(url)) { "仅支持下载官方 MP4 视频" }

        val fileName = pabloVideoDownloadFileName(title, stableId, nowMillis())
        val request = DownloadManager.Request(Uri.parse(url))
            .setMimeType("video/mp4")
            .setTitle(title.trim().ifBlank { "PABLO 视频" })
            .setDescription("正在保存到系统下载目录")
            .setNotificationVisibility(
                DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED,
            )
            .setAllowedOverMetered(true)
            .setAllowedOverRoaming(false)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
        request.allowScanningByMediaScanner()

        return PabloVideoDownload(
            id = downloadManager.enqueue(request),
            fileName = fileName,
        )
    }
}
