/*
 * Runs the factory live screen. FactoryLiveScreen builds the EZVIZ service from the config, loads
 * the cameras once privacy is accepted, loads the recordings from the content repository, and
 * provides the recordings to descendants through composition locals. FactoryLiveReadyContent holds
 * the per-camera player state, verification codes, mute flag and attempt counter, and hands them
 * to a FactoryLivePlayerPanelItem, which composes FactoryPlayerPanel. The panel creates one SDK
 * player per camera and attempt, starts it only while the lifecycle is started, and turns SDK
 * messages into events through ezvizPlayerEvent; handlePlayerEvent holds the rules that apply such
 * events to the shared state. Choosing a recording opens FactoryRecordingPlayerScreen, an
 * ExoPlayer view over the live screen.
 */
package cn.brilezo.showroom.ui.screens

import android.app.Application
import android.content.res.Configuration
import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.TextureView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.VolumeOff
import androidx.compose.material.icons.automirrored.outlined.VolumeUp
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.PrivacyTip
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material.icons.outlined.Videocam
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import cn.brilezo.showroom.data.FactoryRecording
import cn.brilezo.showroom.services.EzvizFactoryLiveService
import cn.brilezo.showroom.services.FactoryCamera
import cn.brilezo.showroom.services.FactoryLivePreferences
import cn.brilezo.showroom.services.HttpFactoryLiveSessionSource
import cn.brilezo.showroom.services.LocalPabloContent
import cn.brilezo.showroom.services.PabloAppPermissionDeniedException
import cn.brilezo.showroom.services.PabloDigitalServiceConfig
import cn.brilezo.showroom.services.describeEzvizError
import cn.brilezo.showroom.services.isEzvizAccessTokenError
import cn.brilezo.showroom.services.selectPreferredCamera
import cn.brilezo.showroom.ui.components.BrandPageBackground
import cn.brilezo.showroom.ui.components.ContentLoadState
import cn.brilezo.showroom.ui.components.DestinationTopBar
import cn.brilezo.showroom.ui.components.premiumPanel
import cn.brilezo.showroom.ui.theme.BrandPalette
import cn.brilezo.showroom.ui.theme.LocalBrandPalette
import coil3.compose.AsyncImage
import com.videogo.openapi.EZConstants
import com.videogo.openapi.EZPlayer
import kotlin.coroutines.cancellation.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** A lazy-list item whose content is built from state handles its caller owns. */
internal interface LazyItemContent {
    /**
     * FactoryLivePlayerPanelItem implements this, and FactoryLiveReadyContent calls it inside a
     * LazyColumn item through with(panel).
     */
    @Composable
    fun LazyItemScope.Content()
}

internal object PrototypeFactoryLiveMessages {
    const val NotConfigured = "工厂直播服务尚未配置，请联系管理员。"
}

/**
 * These defaults apply outside FactoryLiveScreen's provider: no recordings, a default load state,
 * and a retry that does nothing.
 */
internal val LocalFactoryRecordings = compositionLocalOf { emptyList<FactoryRecording>() }
internal val LocalFactoryRecordingLoadState = compositionLocalOf { ContentLoadState() }
internal val LocalFactoryRecordingRetry = compositionLocalOf<() -> Unit> { {} }

/**
 * Factory live: the privacy notice, then the cameras of the gateway session with the live view of
 * the chosen one (kept in [FactoryLivePreferences]), and the factory recordings shelf.
 */
@Composable
fun FactoryLiveScreen(
    serviceConfig: PabloDigitalServiceConfig,
    onBack: () -> Unit,
) {
    val context = LocalContext.current
    val repository = LocalPabloContent.current
    // Without a gateway URL, or any credential for it, live viewing is not configured.
    val service = remember(serviceConfig) {
        // A null URL gives a null service, and so does a URL whose config reports live viewing as
        // not configured. With a null service, the camera load effect below returns at once.
        serviceConfig.factoryLiveSessionUrl?.takeIf { serviceConfig.isFactoryLiveConfigured }?.let { url ->
            EzvizFactoryLiveService(
                application = context.applicationContext as Application,
                sessionSource = HttpFactoryLiveSessionSource(
                    endpointUrl = url,
                    clientCredential = serviceConfig.factoryLiveClientCredential,
                    accessTokenProvider = serviceConfig.appAccessTokenProvider,
                ),
            )
        }
    }
    val preferences = remember(context) { FactoryLivePreferences(context) }
    // Seeded once from the stored flag. Flipping this state restarts the camera load effect, which
    // is keyed on it.
    val privacyAccepted = remember { mutableStateOf(preferences.privacyAccepted) }
    val loadState = remember { mutableStateOf<FactoryLiveLoadState>(FactoryLiveLoadState.Initializing) }
    // Bumping this counter only reruns the camera load effect; its value is never read otherwise.
    val loadAttempt = remember { mutableIntStateOf(0) }
    // Saved across recreation, whereas the recordings list is not. An open recording therefore
    // reappears only after the list has loaded again and contains its id.
    val selectedRecordingId = rememberSaveable { mutableStateOf<String?>(null) }
    val recordings = remember { mutableStateOf(emptyList<FactoryRecording>()) }
    val recordingLoadState = remember { mutableStateOf(ContentLoadState(loading = true)) }
    val recordingRetryEpoch = remember { mutableIntStateOf(0) }

    // A new service, a privacy change or a bumped attempt restarts this effect, which cancels any
    // load still running.
    LaunchedEffect(service, privacyAccepted.value, loadAttempt.intValue) {
        if (service == null) return@LaunchedEffect
        if (!privacyAccepted.value) {
            loadState.value = FactoryLiveLoadState.PrivacyRequired
            return@LaunchedEffect
        }
        // LoadingDevices is set before the suspending call, so progress shows while loadCameras
        // runs.
        loadState.value = FactoryLiveLoadState.LoadingDevices
        loadState.value = try {
            val cameras = service.loadCameras()
            // The camera picked from the stored id, with the defaults given here, becomes the
            // selection; a null pick becomes NoDevices.
            selectPreferredCamera(cameras, preferences.selectedCameraId, defaultSerial = null, defaultCameraNo = 1)
                ?.let { FactoryLiveLoadState.Ready(cameras, it) }
                ?: FactoryLiveLoadState.NoDevices
        } catch (error: CancellationException) {
            // CancellationException is itself an Exception, so without this rethrow a cancelled
            // load would end up in the generic branch below as a Failed state.
            throw error
        } catch (error: PabloAppPermissionDeniedException) {
            // Asking again gives the same answer until an administrator changes the account.
            FactoryLiveLoadState.Failed(error.message.orEmpty(), retryable = false)
        } catch (error: Exception) {
            // An exception with a null message falls back to a fixed retry text; Failed is built
            // here without retryable = false.
            FactoryLiveLoadState.Failed(error.message ?: "工厂直播暂时不可用，请稍后重试")
        }
    }
    // Keyed on the repository and the retry epoch, so every retry runs this whole sequence again.
    LaunchedEffect(repository, recordingRetryEpoch.intValue) {
        // With no repository the effect stops here, and the recording state keeps its initial
        // loading value.
        val content = repository ?: return@LaunchedEffect
        // The cache is read only while nothing is shown yet, so a retry after a successful load
        // goes straight to loadFactoryRecordings.
        if (recordings.value.isEmpty()) {
            recordings.value = withContext(Dispatchers.IO) { loadCachedFactoryRecordings(content) }.orEmpty()
        }
        val hasRecordings = recordings.value.isNotEmpty()
        // The state reports either a first load or a refresh. For example, an empty list gives
        // loading true and refreshing false, and three cached recordings give loading false and
        // refreshing true.
        recordingLoadState.value = ContentLoadState(loading = !hasRecordings, refreshing = hasRecordings)
        recordingLoadState.value = try {
            // The list is replaced only when the load returns. On failure the cached or earlier
            // list stays on screen and only the state turns to error.
            recordings.value = withContext(Dispatchers.IO) { loadFactoryRecordings(content) }
            ContentLoadState()
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            ContentLoadState(error = true)
        }
    }

    // The recordings, their state and a retry reach the recordings items through these locals, so
    // the layouts between here and there do not need to pass them along.
    CompositionLocalProvider(
        LocalFactoryRecordings provides recordings.value,
        LocalFactoryRecordingLoadState provides recordingLoadState.value,
        LocalFactoryRecordingRetry provides { recordingRetryEpoch.intValue++ },
    ) {
        BrandPageBackground {
            // FactoryLiveScreenContent receives every state holder and its result is invoked at
            // once. The recording player comes after it in the same background, so it is composed
            // later.
            FactoryLiveScreenContent(
                onBack = onBack,
                service = service,
                selectedRecordingId = selectedRecordingId,
                preferences = preferences,
                loadState = loadState,
                privacyAccepted = privacyAccepted,
                loadAttempt = loadAttempt,
                recordings = recordings,
                recordingLoadState = recordingLoadState,
                recordingRetryEpoch = recordingRetryEpoch,
            )()
            // The selection is matched against the current list on every composition; an id with
            // no matching recording opens nothing.
            recordings.value.firstOrNull { it.id == selectedRecordingId.value }?.let { recording ->
                FactoryRecordingPlayerScreen(
                    recording = recording,
                    onClose = { selectedRecordingId.value = null },
                )
            }
        }
    }
}

/** The state of the non-ready branches, above the recordings shelf. */
@Composable
internal fun FactoryLiveStatusWithRecordings(
    onRecordingSelected: (FactoryRecording) -> Unit,
    modifier: Modifier,
    content: @Composable () -> Unit,
) {
    val configuration = LocalConfiguration.current
    LazyColumn(
        modifier = modifier.fillMaxWidth(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // The status comes first and the shelf second, so the recordings stay reachable in every
        // state that is not ready.
        item { content() }
        item { FactoryLiveRecordingsItem(configuration, onRecordingSelected) }
    }
}

@Composable
internal fun FactoryLiveStatus(
    message: String,
    supportText: String?,
    actionText: String?,
    showProgress: Boolean,
    onAction: (() -> Unit)?,
    retryEnabled: Boolean,
) {
    val palette = LocalBrandPalette.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .premiumPanel(background = palette.elevatedSurface, borderColor = palette.hairline)
            .padding(20.dp)
            .testTag("factory.live.status"),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (showProgress) {
            CircularProgressIndicator(color = palette.accent, modifier = Modifier.size(28.dp))
        }
        Text(message, color = palette.primaryText, style = MaterialTheme.typography.titleMedium, textAlign = TextAlign.Center)
        supportText?.let {
            Text(it, color = palette.secondaryText, style = MaterialTheme.typography.bodySmall, textAlign = TextAlign.Center)
        }
        // The button appears only when both a label and an action are given. retryEnabled greys
        // the button out but does not hide it.
        if (actionText != null && onAction != null) {
            OutlinedButton(onClick = onAction, enabled = retryEnabled) { Text(actionText) }
        }
    }
}

@Composable
internal fun PrivacyRequiredContent(
    preferences: FactoryLivePreferences,
    privacyAccepted: MutableState<Boolean>,
    onBack: () -> Unit,
) {
    // Only the full-width status modifier is added here; the gate receives the stored preferences
    // and the privacy state unchanged.
    FactoryPrivacyGate(
        preferences = preferences,
        privacyAccepted = privacyAccepted,
        onBack = onBack,
        statusModifier = Modifier.fillMaxWidth(),
    )
}

@Composable
internal fun FactoryPrivacyRequired(
    onEnable: () -> Unit,
    onBack: () -> Unit,
    modifier: Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        FactoryStatePanel(
            icon = Icons.Outlined.PrivacyTip,
            title = "工厂监控隐私提示",
            body = "工厂监控画面仅用于向经销商展示生产现场，请勿录屏、截图或向他人传播。开启后将通过萤石云连接工厂摄像头。",
            modifier = Modifier.fillMaxWidth().testTag("factory.live.privacy"),
            actionLabel = "同意并开启",
            onAction = onEnable,
        )
        // Declining only calls onBack; nothing is written here.
        TextButton(onClick = onBack) { Text("暂不开启") }
    }
}

@Composable
internal fun FactoryStatePanel(
    icon: ImageVector,
    title: String,
    body: String,
    modifier: Modifier,
    actionLabel: String,
    onAction: () -> Unit,
) {
    val palette = LocalBrandPalette.current
    Column(
        modifier = modifier
            .premiumPanel(background = palette.elevatedSurface, borderColor = palette.hairline)
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon is decorative, so its description is null; the title and body carry the
        // meaning.
        Icon(icon, contentDescription = null, tint = palette.accent, modifier = Modifier.size(32.dp))
        Text(title, color = palette.primaryText, style = MaterialTheme.typography.titleMedium, textAlign = TextAlign.Center)
        Text(body, color = palette.secondaryText, style = MaterialTheme.typography.bodyMedium, textAlign = TextAlign.Center)
        Button(onClick = onAction) { Text(actionLabel) }
    }
}

/**
 * The live player of the selected camera with the camera choice: a list with the camera row
 * below the player in portrait, a camera rail beside it in landscape.
 */
@Composable
internal fun FactoryLiveReadyContent(
    state: FactoryLiveLoadState.Ready,
    service: EzvizFactoryLiveService,
    onCameraSelected: (FactoryCamera) -> Unit,
    onRefreshAccessToken: () -> Unit,
    onInvalidateAccessTokenForRetry: () -> Boolean,
    onRecordingSelected: (FactoryRecording) -> Unit,
    modifier: Modifier,
) {
    val palette = LocalBrandPalette.current
    val configuration = LocalConfiguration.current
    val selectedCamera = state.selectedCamera
    // A newly chosen camera starts connecting with its own player state.
    val playerState = remember(selectedCamera.id) { mutableStateOf<FactoryPlayerState>(FactoryPlayerState.Connecting) }
    // Not keyed on the camera. A camera change already rebuilds the player through the panel's
    // effect, which is keyed on the camera, and the counter only has to change to force a new
    // attempt.
    val playAttempt = remember { mutableIntStateOf(0) }
    // Starts muted, and the choice survives recreation and camera switches.
    val mutedState = rememberSaveable { mutableStateOf(true) }
    // Codes are stored by camera id and kept across camera switches, so returning to an encrypted
    // camera reuses its code. They are held in memory only and are not saved.
    val verificationCodes = remember { mutableStateMapOf<String, String>() }
    val verificationRequestedFor = remember { mutableStateOf<String?>(null) }
    // Lets an event handler that is built once per camera compare against the id selected at the
    // time of the event.
    val currentSelectedCameraId = rememberUpdatedState<String?>(selectedCamera.id)
    val verificationCode = verificationCodes[selectedCamera.id].orEmpty()
    // An encrypted camera asks for its code before the first play, any camera once the SDK asks.
    val requiresVerification = verificationRequestedFor.value == selectedCamera.id ||
        (selectedCamera.isEncrypted && verificationCode.isEmpty())
    // A new item object is created on every composition. It only wraps the holders above, and
    // those holders carry the state.
    val panel = FactoryLivePlayerPanelItem(
        selectedCamera = selectedCamera,
        service = service,
        verificationCode = verificationCode,
        requiresVerification = requiresVerification,
        currentSelectedCameraId = currentSelectedCameraId,
        onAccessTokenFailure = onInvalidateAccessTokenForRetry,
        onReload = onRefreshAccessToken,
        playerState = playerState,
        playAttempt = playAttempt,
        mutedState = mutedState,
        verificationCodes = verificationCodes,
        verificationRequestedFor = verificationRequestedFor,
    )
    // In landscape the list takes the remaining width and a camera rail of fixed 260dp sits beside
    // it. In portrait one list stacks the player, a row of cameras and the recordings.
    if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        Row(
            modifier = modifier.padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            LazyColumn(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                item { with(panel) { Content() } }
                item { FactoryLiveRecordingsItem(configuration, onRecordingSelected) }
            }
            FactoryCameraRail(
                cameras = state.cameras,
                selectedCamera = selectedCamera,
                onSelectCamera = onCameraSelected,
                modifier = Modifier.width(260.dp).fillMaxHeight(),
            )
        }
    } else {
        LazyColumn(
            modifier = modifier.fillMaxWidth(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Both orientations compose the same panel item, so player, mute and code state carry
            // over when the device rotates.
            item { with(panel) { Content() } }
            item {
                // The retry of the portrait device row is the same access token refresh as the
                // panel's reload button.
                FactoryLivePortraitDevices(
                    palette = palette,
                    state = state,
                    selected = selectedCamera,
                    onSelectCamera = onCameraSelected,
                    onRetry = onRefreshAccessToken,
                )
            }
            item { FactoryLiveRecordingsItem(configuration, onRecordingSelected) }
        }
    }
}

/** The landscape camera rail: one full card per camera. */
@Composable
internal fun FactoryCameraRail(
    cameras: List<FactoryCamera>,
    selectedCamera: FactoryCamera,
    onSelectCamera: (FactoryCamera) -> Unit,
    modifier: Modifier,
) {
    val palette = LocalBrandPalette.current
    Column(modifier = modifier.testTag("factory.live.devices.rail"), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text("镜头选择", color = palette.primaryText, style = MaterialTheme.typography.titleMedium)
        LazyColumn(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            // Each click handler is remembered per callback and camera, so a card keeps the same
            // click object across recompositions.
            items(cameras, key = CameraIdRef) { camera ->
                FactoryCameraCard(
                    camera = camera,
                    selected = camera.id == selectedCamera.id,
                    onClick = remember(onSelectCamera, camera) { CameraSelectAction(onSelectCamera, camera) },
                )
            }
        }
    }
}

/** A camera of the portrait row: a compact card of fixed width. */
@Composable
internal fun FactoryCameraItem(
    camera: FactoryCamera,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // A fixed width of 164dp keeps the compact cards the same size whatever their titles.
    FactoryCameraCard(
        camera = camera,
        selected = selected,
        onClick = onClick,
        modifier = Modifier.width(164.dp),
        compact = true,
    )
}

@Composable
internal fun FactoryReloadIcon(palette: BrandPalette) {
    Icon(Icons.Outlined.Refresh, contentDescription = "重新加载监控设备", tint = palette.secondaryText)
}

@Composable
internal fun FactoryCameraCard(
    camera: FactoryCamera,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    compact: Boolean = false,
) {
    val palette = LocalBrandPalette.current
    // Clicks are handled inside the panel shape and outside the padding, so the whole card,
    // padding included, responds. The test tag and the selected semantics let tests find each
    // camera and read its selection.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .premiumPanel(
                radius = 14.dp,
                background = if (selected) palette.accent.copy(alpha = 0.14f) else palette.surface,
                borderColor = if (selected) palette.accent else palette.hairline,
            )
            .clickable(onClick = onClick)
            .padding(if (compact) 12.dp else 14.dp)
            .testTag("factory.live.camera.${camera.id}")
            .semantics { this.selected = selected },
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Encrypted cameras show a lock, the same condition that makes the ready content ask
            // for a code.
            Icon(
                if (camera.isEncrypted) Icons.Outlined.Lock else Icons.Outlined.Videocam,
                contentDescription = null,
                tint = if (selected) palette.accent else palette.secondaryText,
                modifier = Modifier.size(16.dp),
            )
            Spacer(Modifier.width(6.dp))
            Text(
                camera.title,
                color = palette.primaryText,
                style = MaterialTheme.typography.titleSmall,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        Text(
            camera.deviceName,
            color = palette.secondaryText,
            style = MaterialTheme.typography.bodySmall,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        Text(
            if (camera.isOnline) "在线" else "离线",
            color = if (camera.isOnline) palette.accent else palette.secondaryText,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}

/**
 * The live view of one camera through the EZVIZ SDK. The player is created for the camera's
 * serial and channel on each attempt (none while a verification code is asked for), started while
 * the screen is started, and reports its states through [onPlayerEvent].
 */
@Composable
internal fun FactoryPlayerPanel(
    selectedCamera: FactoryCamera,
    service: EzvizFactoryLiveService,
    verificationCode: String,
    requiresVerification: Boolean,
    playerState: FactoryPlayerState,
    playAttempt: Int,
    muted: Boolean,
    onMutedChange: (Boolean) -> Unit,
    onPlayerEvent: (String, FactoryPlayerEvent) -> Unit,
    onReload: () -> Unit,
    onVerificationCodeSubmitted: (String) -> Unit,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val palette = LocalBrandPalette.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val currentOnPlayerEvent = rememberUpdatedState(onPlayerEvent)
    val deviceSerial = selectedCamera.deviceSerial
    // The SDK reports on this handler; messages of a disposed player are removed with it.
    val handler = remember(deviceSerial) {
        // Returning true marks each message as handled. The latest onPlayerEvent is read through
        // the updated state, so a new callback takes effect without a new handler, which is
        // rebuilt only when the serial changes.
        Handler(Looper.getMainLooper()) { message ->
            currentOnPlayerEvent.value(deviceSerial, ezvizPlayerEvent(message))
            true
        }
    }
    val activePlayer = remember { mutableStateOf<EZPlayer?>(null) }
    val surfaceTexture = remember { mutableStateOf<SurfaceTexture?>(null) }
    // Any key change disposes the previous player and builds a new one. For example, a retry that
    // bumps the attempt from 2 to 3, or a submitted code, restarts playback from scratch.
    DisposableEffect(service, selectedCamera, verificationCode, requiresVerification, playAttempt) {
        // No player is created while a code is being asked for; the verification form covers the
        // view instead.
        if (requiresVerification) return@DisposableEffect onDispose { }
        // A thrown error becomes null and is reported as a Failed event through the same callback
        // as the SDK's messages.
        val createdPlayer = runCatching { service.createPlayer(selectedCamera) }.getOrNull()
        if (createdPlayer == null) {
            currentOnPlayerEvent.value(deviceSerial, FactoryPlayerEvent.Failed("播放画面初始化失败，请重新进入直播"))
        } else {
            // The handler and the code are attached before the player is published in
            // activePlayer, so the start effect, which keys on that value, only ever sees a player
            // that is fully set up.
            createdPlayer.setHandler(handler)
            if (verificationCode.isNotEmpty()) createdPlayer.setPlayVerifyCode(verificationCode)
            activePlayer.value = createdPlayer
        }
        // The effect scope is passed so the helper can produce the onDispose result for this
        // player and handler.
        FactoryPlayerSurfaceDisposable(createdPlayer, handler, activePlayer, this)
    }
    // Seeded from the current lifecycle state, so a screen that is already started can start the
    // player without waiting for an event.
    val lifecycleStarted = remember { mutableStateOf(lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) }
    DisposableEffect(lifecycleOwner) {
        // Every lifecycle event recomputes the flag; the start effect below restarts only when it
        // actually changes.
        val observer = LifecycleEventObserver { owner, _ ->
            lifecycleStarted.value = owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        FactoryPlayerSurfaceLifecycleDisposable(lifecycleOwner, observer, lifecycleStarted)
    }
    val player = activePlayer.value
    // Started through the handler, so a start still pending when the player goes is dropped.
    DisposableEffect(player, lifecycleStarted.value) {
        if (player == null || !lifecycleStarted.value) return@DisposableEffect onDispose { }
        // Records what startRealPlay returned, for the disposable that is given it.
        val started = Ref.BooleanRef()
        val startPlayer = Runnable { started.element = player.startRealPlay() }
        handler.post(startPlayer)
        FactoryPlayerSurfaceStartDisposable(handler, startPlayer, started, this, player)
    }
    // Reapplied whenever the player or the texture changes. A destroyed texture passes null, which
    // detaches it from the player.
    LaunchedEffect(player, surfaceTexture.value) { player?.setSurfaceEx(surfaceTexture.value) }
    // Keyed on the player too, so each new player takes on the current mute choice.
    LaunchedEffect(player, muted) {
        if (muted) player?.closeSound() else player?.openSound()
    }

    Column(
        modifier = modifier
            .premiumPanel(background = palette.elevatedSurface, borderColor = palette.hairline)
            .testTag("factory.live.player"),
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(16f / 9f)
                .background(Color.Black),
            contentAlignment = Alignment.Center,
        ) {
            // The factory runs once per view. The listener only mirrors the texture into state,
            // and the effect above hands that texture to the player.
            AndroidView(
                factory = { context ->
                    TextureView(context).apply {
                        surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                            override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
                                surfaceTexture.value = texture
                            }

                            override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) = Unit

                            override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
                                // The state is cleared before true is returned, which tells the
                                // TextureView to release the texture itself; the player is then
                                // detached from it through the surface effect.
                                surfaceTexture.value = null
                                return true
                            }

                            override fun onSurfaceTextureUpdated(texture: SurfaceTexture) = Unit
                        }
                    }
                },
                modifier = Modifier.fillMaxSize(),
            )
            // While a code is being asked for, the form replaces the status overlay. A Failed
            // state's message, such as the one for a rejected code, becomes the form's prompt.
            if (requiresVerification) {
                FactoryVerificationForm(
                    error = (playerState as? FactoryPlayerState.Failed)?.message,
                    onSubmit = onVerificationCodeSubmitted,
                )
            } else {
                FactoryPlayerOverlay(playerState = playerState, cameraTitle = selectedCamera.title, onRetry = onRetry)
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 14.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(selectedCamera.title, color = palette.primaryText, style = MaterialTheme.typography.titleMedium)
                Text(selectedCamera.deviceName, color = palette.secondaryText, style = MaterialTheme.typography.bodySmall)
            }
            IconButton(onClick = { onMutedChange(!muted) }, modifier = Modifier.testTag("factory.live.mute")) {
                Icon(
                    if (muted) Icons.AutoMirrored.Outlined.VolumeOff else Icons.AutoMirrored.Outlined.VolumeUp,
                    contentDescription = if (muted) "打开声音" else "静音",
                    tint = palette.primaryText,
                )
            }
            // Reload calls onReload directly and leaves the attempt counter unchanged.
            IconButton(onClick = onReload, modifier = Modifier.testTag("factory.live.reload")) {
                FactoryReloadIcon(palette)
            }
        }
    }
}

@Composable
private fun FactoryPlayerOverlay(
    playerState: FactoryPlayerState,
    cameraTitle: String,
    onRetry: () -> Unit,
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Connecting, Buffering, Waiting and any other state that is neither Playing nor Failed
        // all show the spinner.
        when (playerState) {
            FactoryPlayerState.Playing -> Text(
                "直播中 · $cameraTitle",
                color = Color.White,
                style = MaterialTheme.typography.labelMedium,
                modifier = Modifier.testTag("factory.live.playing"),
            )
            is FactoryPlayerState.Failed -> {
                Text(playerState.message, color = Color.White, textAlign = TextAlign.Center)
                OutlinedButton(onClick = onRetry) { Text("重试", color = Color.White) }
            }
            else -> {
                CircularProgressIndicator(color = Color.White, modifier = Modifier.size(28.dp))
                Text("正在连接监控画面", color = Color.White, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

@Composable
private fun FactoryVerificationForm(
    error: String?,
    onSubmit: (String) -> Unit,
) {
    // Saved across recreation, and trimmed on every change, so surrounding whitespace never
    // reaches the submitted code.
    var code by rememberSaveable { mutableStateOf("") }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .padding(12.dp)
            .testTag("factory.live.verification"),
        verticalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(error ?: "视频已加密，需要输入设备验证码", color = Color.Black, style = MaterialTheme.typography.bodySmall)
        OutlinedTextField(
            value = code,
            onValueChange = { code = it.trim() },
            label = { Text("设备验证码") },
            singleLine = true,
        )
        // Input that is only spaces trims to an empty string, so the button stays disabled.
        Button(onClick = { onSubmit(code) }, enabled = code.isNotEmpty()) { Text("确认") }
    }
}

/** Turns a message of the SDK's player into the screen's player event. */
private fun ezvizPlayerEvent(message: Message): FactoryPlayerEvent = when {
    // Only the play-success message is recognised by its what. Every other message is classified
    // by arg1 alone, whatever its what, and any code not listed becomes Failed, carrying arg1 and
    // its description.
    message.what == EZConstants.EZRealPlayConstants.MSG_REALPLAY_PLAY_SUCCESS -> FactoryPlayerEvent.Playing
    message.arg1 == 400035 -> FactoryPlayerEvent.VerificationRequired(incorrect = false)
    message.arg1 == 120010 || message.arg1 == 400036 -> FactoryPlayerEvent.VerificationRequired(incorrect = true)
    else -> FactoryPlayerEvent.Failed(describeEzvizError(message.arg1), message.arg1)
}

/**
 * Applies a player event of [deviceSerial] while [selectedCamera] is still the chosen one. A
 * rejected SDK token refreshes the session once ([onAccessTokenFailure] tells whether it did); a
 * code request drops a wrong stored code and asks for it.
 */
internal fun handlePlayerEvent(
    onAccessTokenFailure: () -> Boolean,
    verificationCodes: SnapshotStateMap<String, String>,
    selectedCamera: FactoryCamera,
    currentSelectedCameraId: State<String?>,
    playerState: MutableState<FactoryPlayerState>,
    verificationRequestedFor: MutableState<String?>,
    deviceSerial: String,
    event: FactoryPlayerEvent,
) {
    // Stale events are dropped. For example, after switching from a camera with serial S1 to
    // another serial, S1's late messages fail the first test; after switching to another channel
    // with the same serial, the id test catches them.
    if (deviceSerial != selectedCamera.deviceSerial || currentSelectedCameraId.value != selectedCamera.id) return
    when (event) {
        FactoryPlayerEvent.Playing -> playerState.value = FactoryPlayerState.Playing
        FactoryPlayerEvent.Buffering -> playerState.value = FactoryPlayerState.Buffering
        is FactoryPlayerEvent.VerificationRequired -> {
            // A rejected code is removed, so an encrypted camera's requiresVerification holds even
            // after the request clears. Setting the request id shows the form on any camera, and
            // the Failed message becomes the form's prompt.
            if (event.incorrect) verificationCodes.remove(selectedCamera.id)
            verificationRequestedFor.value = selectedCamera.id
            playerState.value = if (event.incorrect) {
                FactoryPlayerState.Failed(describeEzvizError(400036), 400036)
            } else {
                FactoryPlayerState.Waiting
            }
        }
        is FactoryPlayerEvent.Failed -> playerState.value =
            if (isEzvizAccessTokenError(event.errorCode) && onAccessTokenFailure()) {
                FactoryPlayerState.Connecting
            } else {
                FactoryPlayerState.Failed(event.message, event.errorCode)
            }
    }
}

@Composable
internal fun FactoryRecordingShelf(
    recordings: List<FactoryRecording>,
    onSelectRecording: (FactoryRecording) -> Unit,
    isWide: Boolean,
    recordingState: ContentLoadState,
    onRetryRecordings: () -> Unit,
) {
    val palette = LocalBrandPalette.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("factory.recordings"),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text("工厂实录", color = palette.primaryText, style = MaterialTheme.typography.titleMedium)
        // The branches are checked in order. Existing recordings always win, so a failed refresh
        // with cached cards still shows the cards, and only an empty shelf falls through to the
        // error, then the placeholder, then the empty text.
        when {
            recordings.isNotEmpty() -> LazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                items(recordings, key = { it.id }) { recording ->
                    FactoryRecordingCard(
                        recording = recording,
                        modifier = Modifier.width(if (isWide) 360.dp else 304.dp),
                        onClick = { onSelectRecording(recording) },
                    )
                }
            }
            // hasContent is false because the branch above already handled a shelf with
            // recordings.
            recordingState.showsBlockingError(hasContent = false) -> Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    "工厂实录暂时无法加载",
                    color = palette.secondaryText,
                    style = MaterialTheme.typography.bodyMedium,
                    modifier = Modifier.weight(1f),
                )
                TextButton(onClick = onRetryRecordings) { Text("重试") }
            }
            recordingState.showsPlaceholder(hasContent = false) -> LazyRow {
                item { FactoryRecordingShelfPlaceholderItem(wideCards = isWide, color = palette.hairline) }
            }
            else -> Text("暂无工厂实录", color = palette.secondaryText, style = MaterialTheme.typography.bodyMedium)
        }
    }
}

@Composable
internal fun FactoryRecordingCard(
    recording: FactoryRecording,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    val palette = LocalBrandPalette.current
    // The fixed height of 166dp gives every card in the row the same height, whatever the length
    // of its text.
    Row(
        modifier = modifier
            .height(166.dp)
            .premiumPanel(radius = 16.dp, background = palette.surface, borderColor = palette.hairline)
            .clickable(onClick = onClick)
            .testTag("factory.recording.${recording.id}"),
    ) {
        AsyncImage(
            model = recording.posterUrl,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .width(94.dp)
                .fillMaxHeight(),
        )
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            Text(recording.title, color = palette.primaryText, style = MaterialTheme.typography.titleMedium)
            Text(
                recording.subtitle,
                color = palette.secondaryText,
                style = MaterialTheme.typography.bodySmall,
                maxLines = 3,
                overflow = TextOverflow.Ellipsis,
            )
            // The flexible spacer pushes the duration to the card's bottom edge whatever the
            // length of the subtitle.
            Spacer(Modifier.weight(1f))
            Text(recording.duration, color = palette.accent, style = MaterialTheme.typography.labelMedium)
        }
    }
}

/** A recording played in ExoPlayer over the live screen; back closes it and releases the player. */
@Composable
internal fun FactoryRecordingPlayerScreen(
    recording: FactoryRecording,
    onClose: () -> Unit,
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the recording, so opening a different recording starts without an error and without
    // a first frame.
    val playbackError = remember(recording.id) { mutableStateOf<String?>(null) }
    val hasRenderedFirstFrame = remember(recording.id) { mutableStateOf(false) }
    // Keyed on the URL, so a retry can reuse the same item.
    val mediaItem = remember(recording.mediaUrl) { MediaItem.fromUri(recording.mediaUrl) }
    // Built once per recording, prepared at once and set to play as soon as it is ready.
    val player = remember(recording.id) {
        ExoPlayer.Builder(context).build().apply {
            setMediaItem(mediaItem)
            prepare()
            playWhenReady = true
        }
    }
    DisposableEffect(player, lifecycleOwner) {
        // The listener receives the same two flags that the viewport reads, so playback events
        // reach the overlay and the poster.
        val listener = FactoryRecordingPlayerListener(hasRenderedFirstFrame, playbackError)
        player.addListener(listener)
        // Paused in the background and resumed on return, unless playback failed.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_STOP) player.pause()
            if (event == Lifecycle.Event.ON_START && playbackError.value == null) player.play()
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // The helper receives the observer, player and listener, so removing the observer and
        // listener and releasing the player happen together when the effect ends.
        FactoryRecordingPlayerDisposable(lifecycleOwner, observer, player, listener)
    }
    // While this screen is shown, system back closes the recording instead of leaving the live
    // screen.
    BackHandler(onBack = onClose)
    val palette = LocalBrandPalette.current
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(palette.background)
            .testTag("factory.recording.screen"),
    ) {
        DestinationTopBar(title = recording.title, onBack = onClose)
        BoxWithConstraints(
            modifier = Modifier
                .weight(1f)
                .navigationBarsPadding()
                .padding(16.dp),
        ) {
            FactoryRecordingPlayerLayout(recording, player, playbackError, hasRenderedFirstFrame, mediaItem)
        }
    }
}

/** Player and details side by side in wide landscape space, else stacked. */
@Composable
private fun BoxWithConstraintsScope.FactoryRecordingPlayerLayout(
    recording: FactoryRecording,
    player: ExoPlayer,
    playbackError: MutableState<String?>,
    hasRenderedFirstFrame: MutableState<Boolean>,
    mediaItem: MediaItem,
) {
    // Remembered per player and media item, so the viewport gets the same retry object across
    // recompositions.
    val onRetry = remember(player, mediaItem) {
        FactoryRecordingRetryAction(player, mediaItem, playbackError, hasRenderedFirstFrame)
    }
    // A wide layout needs both landscape shape and at least 600dp. For example, 900 by 500 puts
    // the details beside the player, while 580 by 400 and 500 by 900 stack them.
    if (maxWidth > maxHeight && maxWidth >= 600.dp) {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.spacedBy(18.dp),
            verticalAlignment = Alignment.Top,
        ) {
            FactoryRecordingPlayerViewport(
                recording = recording,
                player = player,
                hasRenderedFirstFrame = hasRenderedFirstFrame.value,
                playbackError = playbackError.value,
                onRetry = onRetry,
                modifier = Modifier.weight(1f).fillMaxHeight(),
            )
            // The details column is held between 250 and 330dp wide, and the player takes the rest
            // of the row.
            FactoryRecordingDetails(recording = recording, modifier = Modifier.widthIn(250.dp, 330.dp).fillMaxHeight())
        }
    } else {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            FactoryRecordingPlayerViewport(
                recording = recording,
                player = player,
                hasRenderedFirstFrame = hasRenderedFirstFrame.value,
                playbackError = playbackError.value,
                onRetry = onRetry,
                modifier = Modifier.fillMaxWidth().weight(1f),
            )
            FactoryRecordingDetails(recording = recording, modifier = Modifier.fillMaxWidth())
        }
    }
}

@Composable
internal fun FactoryRecordingPlayerViewport(
    recording: FactoryRecording,
    player: ExoPlayer,
    hasRenderedFirstFrame: Boolean,
    playbackError: String?,
    onRetry: () -> Unit,
    modifier: Modifier,
) {
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(16.dp))
            .background(Color.Black)
            .testTag("factory.recording.player"),
        contentAlignment = Alignment.Center,
    ) {
        // The texture view is attached to the player when the view is created and detached when
        // the view is released.
        AndroidView(
            factory = { context -> TextureView(context).also(player::setVideoTextureView) },
            modifier = Modifier.fillMaxSize(),
            onRelease = player::clearVideoTextureView,
        )
        // The poster stands until the first frame, so the viewport is never blank.
        if (!hasRenderedFirstFrame && playbackError == null) {
            AsyncImage(
                model = recording.posterUrl,
                contentDescription = null,
                contentScale = ContentScale.Fit,
                modifier = Modifier.fillMaxSize(),
            )
        }
        // An error replaces the poster, and its retry button calls the remembered retry action.
        playbackError?.let { message ->
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(message, color = Color.White, textAlign = TextAlign.Center)
                TextButton(onClick = onRetry) { Text("重试") }
            }
        }
    }
}

@Composable
internal fun FactoryRecordingDetails(
    recording: FactoryRecording,
    modifier: Modifier,
) {
    val palette = LocalBrandPalette.current
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(recording.title, color = palette.primaryText, style = MaterialTheme.typography.titleLarge)
        Text(recording.subtitle, color = palette.secondaryText, style = MaterialTheme.typography.bodyMedium)
        // The duration text is shown as given, after a fixed prefix.
        Text("时长 ${recording.duration}", color = palette.secondaryText, style = MaterialTheme.typography.labelMedium)
    }
}

/** Starts the recording again from the start after a playback error. */
internal fun retryPlayback(
    player: ExoPlayer,
    mediaItem: MediaItem?,
    playbackError: MutableState<String?>,
    hasRenderedFirstFrame: MutableState<Boolean>,
) {
    // The flags are reset first, so the error overlay hides and the poster returns until a new
    // frame is rendered.
    playbackError.value = null
    hasRenderedFirstFrame.value = false
    // A null media item keeps the current item and only prepares it again.
    mediaItem?.let(player::setMediaItem)
    player.prepare()
    player.playWhenReady = true
}
