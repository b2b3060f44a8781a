/*
 * Checks a remote release manifest, downloads a newer APK into the cache, verifies it and hands it
 * to the system installer, publishing each step as an immutable state through a StateFlow. check()
 * and download() each start one coroutine stored in operation, so only one network operation runs
 * at a time. requestInstall() needs a prior successful download and runs the verifier again before
 * launching. Dismissals of optional releases are saved in SharedPreferences so that background
 * checks stay quiet for a day.
 */
package cn.brilezo.showroom.services

import android.content.Context
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class PabloAppUpdateManager(
    context: Context,
    manifestUrl: String = "https://static.showroom-updates.example/pablo/android/update/release/latest.json",
    val currentVersionCode: Long = 33L,
    val currentVersionName: String = "2.12.1",
    private val client: PabloAppUpdateClient = PabloAppUpdateClient(manifestUrl)
) {
    private val appContext = context.applicationContext
    private val preferences = appContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
    /**
     * SupervisorJob keeps one failed coroutine from cancelling the scope. Main.immediate makes
     * state writes after each withContext happen on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * The check or download in progress. Both entry points return early while it is active, so
     * requests cannot overlap.
     */
    private var operation: Job? = null

    private val _state = MutableStateFlow(PabloAppUpdateState())
    val state: StateFlow<PabloAppUpdateState> = _state.asStateFlow()

    fun check(userInitiated: Boolean = false) {
        // A DOWNLOADING phase also blocks a check, so a running download's state is never replaced
        // with CHECKING.
        if (operation?.isActive == true || _state.value.phase == PabloUpdatePhase.DOWNLOADING) return

        operation = scope.launch {
            // Kept so a failed background check can restore the earlier state instead of showing
            // an error.
            val previous = _state.value
            _state.value = previous.copy(
                phase = PabloUpdatePhase.CHECKING,
                promptVisible = false,
                errorMessage = null
            )

            try {
                val release = withContext(Dispatchers.IO) { client.fetchRelease() }
                val checkedAt = System.currentTimeMillis()
                // A release that is not newer than the installed one means no cached APK is
                // useful, so all of them are deleted and release is cleared from state.
                if (release.versionCode <= currentVersionCode) {
                    clearDownloadedApksExcept(retainedVersionCode = null)
                    _state.value = PabloAppUpdateState(
                        phase = PabloUpdatePhase.UP_TO_DATE,
                        checkedAt = checkedAt
                    )
                    return@launch
                }
                // Only the APK named for this release's version survives, which removes files left
                // over from older releases.
                clearDownloadedApksExcept(retainedVersionCode = release.versionCode)

                val required = release.isRequiredFor(currentVersionCode)
                // The defaults -1 and 0 make a missing deferral count as not deferred, because 0 >
                // checkedAt is false.
                val deferredVersion = preferences.getLong(DEFERRED_VERSION, -1L)
                val deferredUntil = preferences.getLong(DEFERRED_UNTIL, 0L)
                // A dismissed release stays quiet until its deferral window expires.
                val isDeferred = deferredVersion == release.versionCode && deferredUntil > checkedAt

                // The prompt shows if the release is required, the user asked, or no deferral is
                // active. For example, an optional release dismissed an hour ago and found by a
                // background check stays hidden.
                _state.value = PabloAppUpdateState(
                    phase = PabloUpdatePhase.AVAILABLE,
                    release = release,
                    bytesTotal = release.sizeBytes,
                    promptVisible = required || userInitiated || !isDeferred,
                    checkedAt = checkedAt
                )
            } catch (error: Exception) {
                // Only a check the user started shows FAILED. A background failure keeps the
                // previous phase and release and just hides the prompt.
                _state.value = if (userInitiated) {
                    PabloAppUpdateState(
                        phase = PabloUpdatePhase.FAILED,
                        promptVisible = false,
                        errorMessage = error.userFacingUpdateMessage("暂时无法检查更新，请稍后重试。")
                    )
                } else {
                    previous.copy(promptVisible = false, errorMessage = null)
                }
            }
        }
    }

    fun download() {
        // Downloading needs a release from an earlier successful check, so the call does nothing
        // until one exists.
        val release = _state.value.release ?: return
        if (operation?.isActive == true || _state.value.phase == PabloUpdatePhase.DOWNLOADING) return

        operation = scope.launch {
            _state.value = PabloAppUpdateState(
                phase = PabloUpdatePhase.DOWNLOADING,
                release = release,
                bytesTotal = release.sizeBytes,
                promptVisible = true
            )
            try {
                val file = withContext(Dispatchers.IO) {
                    client.downloadRelease(
                        release = release,
                        destinationDirectory = updatesDirectory()
                    ) { bytesDownloaded, totalBytes ->
                        _state.update {
                            it.copy(
                                bytesDone = bytesDownloaded,
                                bytesTotal = totalBytes
                            )
                        }
                    }
                }

                withContext(Dispatchers.IO) {
                    // A verifier exception is caught below, the same as a download error, and ends
                    // in FAILED with the release kept so that retry() downloads again.
                    PabloApkVerifier.verify(appContext, file, release)
                }

                // The byte counts are set to the manifest size here, whatever the last progress
                // callback reported.
                _state.value = PabloAppUpdateState(
                    phase = PabloUpdatePhase.READY_TO_INSTALL,
                    release = release,
                    bytesDone = release.sizeBytes,
                    bytesTotal = release.sizeBytes,
                    promptVisible = true,
                    errorMessage = "安装包已通过完整性与签名校验"
                )
            } catch (error: Exception) {
                _state.value = PabloAppUpdateState(
                    phase = PabloUpdatePhase.FAILED,
                    release = release,
                    bytesTotal = release.sizeBytes,
                    promptVisible = true,
                    errorMessage = error.userFacingUpdateMessage("更新下载失败，请检查网络后重试。")
                )
            }
        }
    }

    /**
     * Whether a release is known decides between downloading again and checking again. For
     * example, a failed user check left release null, so the check is repeated.
     */
    fun retry() {
        if (_state.value.release != null) {
            download()
        } else {
            check(userInitiated = true)
        }
    }

    fun showPrompt() {
        val current = _state.value
        // With no release there is nothing to prompt about, so the call is ignored.
        if (current.release != null) _state.value = current.copy(promptVisible = true)
    }

    fun dismissPrompt() {
        val current = _state.value
        val release = current.release
        if (release == null) {
            _state.value = current.copy(promptVisible = false)
            return
        }
        // A required release cannot be dismissed. The prompt stays visible and nothing is stored.
        if (release.isRequiredFor(currentVersionCode)) return

        // Records the version and an expiry one day ahead. check() compares both, so a newer
        // version appears at once.
        preferences.edit()
            .putLong(DEFERRED_VERSION, release.versionCode)
            .putLong(DEFERRED_UNTIL, System.currentTimeMillis() + DEFER_DURATION_MILLIS)
            .apply()
        _state.value = current.copy(promptVisible = false)
    }

    fun requestInstall(context: Context): PabloInstallLaunch {
        val current = _state.value
        val release = current.release ?: return PabloInstallLaunch.Failed("没有可安装的更新。")
        val file = downloadedApk(release.versionCode)
        // The phase must be READY_TO_INSTALL and the cached file must still exist. After a failure
        // the phase is FAILED, so install is refused until download() succeeds again.
        if (current.phase != PabloUpdatePhase.READY_TO_INSTALL || !file.isFile) {
            return PabloInstallLaunch.Failed("更新文件尚未准备完成。")
        }

        return try {
            // The file is checked again here because it sits in the cache and may have changed
            // since download.
            PabloApkVerifier.verify(appContext, file, release)
            // Each launch result changes only the message or the prompt visibility. The phase
            // stays READY_TO_INSTALL, so the user can try again.
            PabloApkInstaller.launch(context, file).also { result ->
                when (result) {
                    PabloInstallLaunch.Started -> _state.value = current.copy(
                        promptVisible = false,
                        errorMessage = "已交由系统安装器处理"
                    )
                    is PabloInstallLaunch.PermissionRequired -> _state.value = current.copy(
                        errorMessage = "请允许 PABLO 安装来自此来源的更新"
                    )
                    is PabloInstallLaunch.Failed -> _state.value = current.copy(
                        errorMessage = result.message
                    )
                }
            }
        } catch (error: Exception) {
            val message = error.userFacingUpdateMessage("更新文件校验失败，请重新下载。")
            // The rejected file is removed, so the next install attempt needs a fresh download.
            file.delete()
            _state.value = PabloAppUpdateState(
                phase = PabloUpdatePhase.FAILED,
                release = release,
                bytesTotal = release.sizeBytes,
                promptVisible = true,
                errorMessage = message
            )
            PabloInstallLaunch.Failed(message)
        }
    }

    fun onInstallPermissionResult(context: Context): PabloInstallLaunch {
        // Called when the user comes back from the install-permission settings. Without the
        // permission, the prompt stays open with guidance instead of starting the install.
        val allowed = appContext.packageManager.canRequestPackageInstalls()
        if (!allowed) {
            val current = _state.value
            _state.value = current.copy(
                promptVisible = true,
                errorMessage = "尚未允许安装更新，可再次点击“立即安装”前往设置"
            )
            return PabloInstallLaunch.Failed("尚未获得安装更新权限。")
        }
        return requestInstall(context)
    }

    fun close() {
        // Cancelling the scope stops any running check or download. Coroutines launched later on
        // this scope are cancelled at once, so the manager cannot be reused.
        scope.cancel()
    }

    private fun updatesDirectory(): File {
        // mkdirs runs on every call, so callers can use the directory even after the cache has
        // been cleared.
        return File(appContext.cacheDir, "app-updates").apply { mkdirs() }
    }

    private fun downloadedApk(versionCode: Long): File {
        return File(updatesDirectory(), "pablo-showroom-$versionCode.apk")
    }

    /**
     * With null, no name matches and every file in the directory is deleted. listFiles may return
     * null, and the safe calls then skip the cleanup.
     */
    private fun clearDownloadedApksExcept(retainedVersionCode: Long?) {
        val retainedName = retainedVersionCode?.let { "pablo-showroom-$it.apk" }
        updatesDirectory()
            .listFiles()
            ?.filter { it.isFile && it.name != retainedName }
            ?.forEach { it.delete() }
    }

    companion object {
        private const val PREFERENCES = "pablo_app_updates"
        private const val DEFERRED_VERSION = "deferred_version"
        private const val DEFERRED_UNTIL = "deferred_until"
        /**
         * One day, which is 24 × 60 × 60 × 1000 = 86,400,000 ms.
         */
        private const val DEFER_DURATION_MILLIS = 24L * 60L * 60L * 1000L
    }
}
