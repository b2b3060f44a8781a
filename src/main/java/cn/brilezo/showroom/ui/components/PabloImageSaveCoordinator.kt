/*
 * Runs at most one image save at a time, in a process-wide coroutine scope on the main dispatcher.
 * start claims the slot by setting activeRequest, then runs the supplied saveImage or a
 * PabloImageSaveManager. It clears the slot before showing a long Toast chosen from the result,
 * and observers can collect activeRequest to track progress.
 */
package cn.brilezo.showroom.ui.components

import android.content.Context
import android.widget.Toast
import cn.brilezo.showroom.services.PabloImageSaveManager
import cn.brilezo.showroom.services.PabloImageSaveRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Owns one detached image-save operation for the whole application. A second save
 * cannot start while one request is active.
 */
object PabloImageSaveCoordinator {
    val activeRequest = MutableStateFlow<PabloImageSaveRequest?>(null)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    @Synchronized
    fun start(
        context: Context,
        request: PabloImageSaveRequest,
        saveImage: (suspend (PabloImageSaveRequest) -> Unit)? = null,
    ) {
        // The check and the assignment run under the object's lock, so two concurrent callers
        // cannot both start a save.
        if (activeRequest.value != null) return
        activeRequest.value = request
        // Only the application context reaches the coroutine, which outlives the call.
        val appContext = context.applicationContext
        scope.launch {
            val result = runCatching {
                saveImage?.invoke(request)
                    ?: PabloImageSaveManager(appContext).save(request)
            }
            activeRequest.value = null
            Toast.makeText(
                appContext,
                when {
                    result.isSuccess -> "已保存带品牌标识的图片到相册"
                    // A SecurityException gets its own message; any other failure falls to the
                    // generic one.
                    result.exceptionOrNull() is SecurityException ->
                        "无法访问相册，请在系统设置中允许存储后重试"
                    else -> "图片未保存，请检查网络或存储空间后重试"
                },
                Toast.LENGTH_LONG,
            ).show()
        }
    }
}
