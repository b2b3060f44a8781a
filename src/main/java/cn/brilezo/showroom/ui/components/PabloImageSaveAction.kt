/*
 * Builds the save action for original images. When needsLegacyVideoDownloadPermission says so, the
 * action first asks for the storage write permission, then hands the request to
 * PabloImageSaveCoordinator. The coordinator's active request and a locally remembered
 * pending-permission request together mark the action busy. A new save is accepted only when both
 * are null. The pending request survives recreation through a list-based saver, so the permission
 * callback can still find which image to start.
 */
package cn.brilezo.showroom.ui.components

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import cn.brilezo.showroom.services.PabloImageSaveRequest

/** 原图保存动作：忙碌态与保存回调。 */
data class PabloImageSaveAction(
    val busy: Boolean,
    val save: (PabloImageSaveRequest) -> Unit,
)

/**
 * Flattens a request to [id, title, originalUrl] and null to an empty list. Restore rebuilds a
 * request only from a three-element list, so the empty list comes back as null.
 */
private val ImageSaveRequestSaver = listSaver<PabloImageSaveRequest?, Any>(
    save = {
        if (it == null) emptyList()
        else listOf(it.id, it.title, it.originalUrl)
    },
    restore = {
        if (it.size == 3) {
            PabloImageSaveRequest(
                id = it[0] as String,
                title = it[1] as String,
                originalUrl = it[2] as String,
            )
        } else {
            null
        }
    },
)

/**
 * Wires image-save permission requests for legacy Android devices and coordinates
 * the saving state from the application UI.
 */
@Composable
fun rememberPabloImageSaveAction(): PabloImageSaveAction {
    val context = LocalContext.current
    val activeRequest by PabloImageSaveCoordinator.activeRequest.collectAsState()
    var pendingPermissionRequest by rememberSaveable(
        stateSaver = ImageSaveRequestSaver,
    ) { mutableStateOf<PabloImageSaveRequest?>(null) }
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { isGranted ->
        val request = pendingPermissionRequest
        pendingPermissionRequest = null
        if (isGranted && request != null) {
            PabloImageSaveCoordinator.start(context = context, request = request)
        } else if (!isGranted) {
            Toast.makeText(
                context,
                "未授予存储权限，图片未保存；可在系统设置中开启后重试",
                Toast.LENGTH_LONG,
            ).show()
        }
    }

    return PabloImageSaveAction(
        busy = activeRequest != null || pendingPermissionRequest != null,
        save = { request ->
            if (activeRequest == null && pendingPermissionRequest == null) {
                val hasLegacyPermission = ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                ) == PackageManager.PERMISSION_GRANTED
                if (
                    needsLegacyVideoDownloadPermission(
                        sdkInt = Build.VERSION.SDK_INT,
                        permissionGranted = hasLegacyPermission,
                    )
                ) {
                    // The request is stored before the launch so that the result callback knows
                    // which image to save.
                    pendingPermissionRequest = request
                    permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                } else {
                    PabloImageSaveCoordinator.start(context = context, request = request)
                }
            }
        },
    )
}
