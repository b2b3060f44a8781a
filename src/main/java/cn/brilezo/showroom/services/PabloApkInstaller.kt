/*
 * Starts installing a downloaded APK through the system package installer. If the app may not
 * install from unknown sources, it installs nothing and returns the settings intent for the caller
 * to launch. Otherwise it shares the file as a FileProvider content URI with read access granted
 * to the installer. A missing settings page or installer, or any exception, yields Failed with a
 * user-facing message.
 */
package cn.brilezo.showroom.services

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

import androidx.core.content.FileProvider

import java.io.File

object PabloApkInstaller {
    fun launch(context: Context, apk: File): PabloInstallLaunch {
        if (!context.packageManager.canRequestPackageInstalls()) {
            val settings = Intent(
                Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:${context.packageName}"),
            )
            return if (settings.resolveActivity(context.packageManager) != null) {
                PabloInstallLaunch.PermissionRequired(settings)
            } else {
                PabloInstallLaunch.Failed("系统未提供安装来源设置页面。")
            }
        }
        return try {
            // getUriForFile throws unless this authority names a declared FileProvider whose paths
            // contain the file.
            val uri = FileProvider.getUriForFile(context, "${context.packageName}.files", apk)
            val installer = Intent(Intent.ACTION_INSTALL_PACKAGE).apply {
                data = uri
                clipData = ClipData.newRawUri("PABLO 更新", uri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // Starting an activity from a non-Activity context requires a new task.
                if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            if (installer.resolveActivity(context.packageManager) == null) {
                PabloInstallLaunch.Failed("系统未提供应用安装器。")
            } else {
                context.startActivity(installer)
                PabloInstallLaunch.Started
            }
        } catch (throwable: Exception) {
            PabloInstallLaunch.Failed(
                throwable.userFacingUpdateMessage("无法打开系统安装器。"),
            )
        }
    }
}
