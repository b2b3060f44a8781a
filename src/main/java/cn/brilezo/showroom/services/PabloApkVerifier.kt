package cn.brilezo.showroom.services

import android.content.Context
import java.io.File

object PabloApkVerifier {
    /**
     * Throws AppUpdateException unless the file has exactly the size and SHA-256 that the manifest
     * gives, so a truncated, padded or altered download is never handed to the installer.
     */
    fun verify(context: Context, apk: File, release: PabloAppRelease) {
        if (!apk.isFile || apk.length() != release.sizeBytes) {
            throw AppUpdateException("更新文件大小不符，请重新下载。")
        }
        // Both sides are lowercase hex: parseManifest lowercases, sha256(File) writes lowercase.
        if (sha256(apk) != release.sha256) throw AppUpdateException("更新文件校验失败，请重新下载。")
    }
}
