package cn.brilezo.showroom.services

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat
import java.io.File

object PabloApkVerifier {
    /**
     * Throws AppUpdateException unless the file has exactly the size and SHA-256 that the manifest
     * gives, and the package manager reads it as a package of this app at the release's version
     * code, signed with the installed app's certificates. So a truncated, padded or altered
     * download, another app's package or one signed by someone else is never handed to the
     * installer.
     */
    fun verify(context: Context, apk: File, release: PabloAppRelease) {
        if (!apk.isFile || apk.length() != release.sizeBytes) {
            throw AppUpdateException("更新文件大小不符，请重新下载。")
        }
        // Both sides are lowercase hex: parseManifest lowercases, sha256(File) writes lowercase.
        if (sha256(apk) != release.sha256) throw AppUpdateException("更新文件校验失败，请重新下载。")
        val packageManager = context.packageManager
        // Null when the file is no package, or is unsigned or fails its signature.
        val archive = packageManager.getPackageArchiveInfo(apk.path, SIGNERS)
            ?: throw AppUpdateException("更新文件无法识别，请重新下载。")
        if (archive.packageName != context.packageName) {
            throw AppUpdateException("更新文件不是本应用的安装包，请重新下载。")
        }
        if (PackageInfoCompat.getLongVersionCode(archive) != release.versionCode) {
            throw AppUpdateException("更新文件版本不符，请重新下载。")
        }
        if (archive.signers() != packageManager.getPackageInfo(context.packageName, SIGNERS).signers()) {
            throw AppUpdateException("更新文件签名不符，请重新下载。")
        }
    }

    /** GET_SIGNING_CERTIFICATES came with API 28; below it (the app runs from 26) GET_SIGNATURES. */
    @Suppress("DEPRECATION")
    private val SIGNERS = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        PackageManager.GET_SIGNING_CERTIFICATES
    } else {
        PackageManager.GET_SIGNATURES
    }

    @Suppress("DEPRECATION")
    private fun PackageInfo.signers(): Set<Signature> =
        (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) signingInfo?.apkContentsSigners else signatures).orEmpty().toSet()
}
