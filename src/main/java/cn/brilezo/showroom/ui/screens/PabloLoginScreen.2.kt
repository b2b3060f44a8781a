package cn.brilezo.showroom.ui.screens

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import cn.brilezo.showroom.services.PabloAppSession
import cn.brilezo.showroom.services.PabloSmsCodeReceipt
import cn.brilezo.showroom.ui.theme.LocalBrandPalette
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
internal fun PabloLoginScreenContent(
    requestCode: suspend (String) -> PabloSmsCodeReceipt,
    authenticate: suspend (String, String) -> PabloAppSession,
    onLogin: (PabloAppSession) -> Unit
) {
    val palette = LocalBrandPalette.current
    val scope = rememberCoroutineScope()
    val codeFocusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val snackbarHostState = remember { SnackbarHostState() }
    var mobile by rememberSaveable { mutableStateOf("") }
    // Unlike the mobile number, the typed code and the busy flags are not saved and start empty or
    // false after recreation.
    var code by remember { mutableStateOf("") }
    var sentToMobile by rememberSaveable { mutableStateOf("") }
    var error by rememberSaveable { mutableStateOf("") }
    var sendingCode by remember { mutableStateOf(false) }
    var signingIn by remember { mutableStateOf(false) }
    // The deadline is saved as wall-clock epoch millis, so the cooldown survives recreation and
    // keeps running while the screen is away.
    var retryDeadlineEpochMillis by rememberSaveable { mutableLongStateOf(0L) }
    // Keyed on the deadline so the count is recomputed at once when the deadline is restored or
    // replaced, not left at zero for a frame (which would enable sending).
    var cooldownSeconds by remember(retryDeadlineEpochMillis) {
        mutableIntStateOf(retryDeadlineEpochMillis.remainingSecondsUntil())
    }
    var codeExpiryDeadlineEpochMillis by rememberSaveable { mutableLongStateOf(0L) }
    var focusCodeAfterSend by remember { mutableStateOf(false) }
    val configuration = LocalConfiguration.current

    val mobileIsValid = isValidPabloDealerMobile(mobile)
    // A code counts as complete only at exactly six characters.
    val codeComplete = code.length == 6
    val busy = sendingCode || signingIn
    val canSendCode = mobileIsValid && cooldownSeconds == 0 && !busy
    val canLogin = mobileIsValid && codeComplete && !busy

    // Counts the resend cooldown down at most once per second until the deadline passes.
    LaunchedEffect(retryDeadlineEpochMillis) {
        val deadline = retryDeadlineEpochMillis
        if (deadline <= 0L) {
            cooldownSeconds = 0
            return@LaunchedEffect
        }

        while (true) {
            val remaining = deadline - System.currentTimeMillis()
            if (remaining <= 0L) {
                cooldownSeconds = 0
                // Clears the deadline only if it is still the one this loop counted. Resetting it
                // to 0 restarts this effect, which takes the early return.
                if (retryDeadlineEpochMillis == deadline) {
                    retryDeadlineEpochMillis = 0L
                }
                break
            }
            cooldownSeconds = deadline.remainingSecondsUntil()
            // Waits at most a second, or less near the end. With 2,400 ms left it waits 1,000 ms;
            // with 400 ms left it waits 400 ms, so the loop wakes right at the deadline.
            delay(remaining.coerceAtMost(1_000L))
        }
    }

    // Drops the sent code once it expires, unless a newer code was requested meanwhile.
    LaunchedEffect(codeExpiryDeadlineEpochMillis) {
        val deadline = codeExpiryDeadlineEpochMillis
        // Zero means no code is outstanding.
        if (deadline <= 0L) return@LaunchedEffect
        val remainingMillis = deadline - System.currentTimeMillis()
        if (remainingMillis > 0L) {
            delay(remainingMillis)
        }
        // Skipped if a newer code set a later deadline while this one waited.
        if (codeExpiryDeadlineEpochMillis == deadline) {
            codeExpiryDeadlineEpochMillis = 0L
            sentToMobile = ""
            code = ""
        }
    }

    // Keyed on busy so focus moves to the code field only after sending has finished. The flag is
    // then cleared so focus is not requested again.
    LaunchedEffect(focusCodeAfterSend, busy) {
        if (focusCodeAfterSend && !busy) {
            codeFocusRequester.requestFocus()
            keyboardController?.show()
            focusCodeAfterSend = false
        }
    }

    val submitLogin: () -> Unit = {
        if (canLogin) {
            focusManager.clearFocus()
            keyboardController?.hide()
            scope.launch {
                signingIn = true
                // Any earlier error is cleared before the attempt. An exception from authenticate
                // is not caught here, but the finally block still clears signingIn.
                error = ""
                try {
                    onLogin(authenticate(mobile, code))
                } finally {
                    signingIn = false
                }
            }
        }
    }

    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .background(palette.background)
            .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Horizontal))
            .testTag("login.screen")
    ) {
        val screenHeight = configuration.screenHeightDp.dp
        // The wide layout needs both 840 dp of width and landscape orientation. A wide portrait
        // screen gets the compact layout.
        val wide = maxWidth >= 840.dp && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val portrait600 = maxWidth >= 600.dp && configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        val canSizes = remember(maxWidth, configuration.orientation, portrait600) {
            // A 400 dp width on an 800 dp tall screen gives min(240, 258) = 240 dp, inside
            // 220–360. On a 700 dp portrait screen that is 1,000 dp tall it gives min(300, 451) =
            // 300 dp, under the 320 cap.
            minOf(screenHeight * 0.30f, maxWidth / 1.55f).coerceIn(
                minimumValue = 220.dp,
                maximumValue = if (portrait600) 320.dp else 360.dp
            )
        }

        val loginForm: @Composable () -> Unit = {
            LoginForm(
                mobile = mobile,
                error = error,
                sentToMobile = sentToMobile,
                codeExpiryDeadline = codeExpiryDeadlineEpochMillis,
                mobileIsValid = mobileIsValid,
                canSendCode = canSendCode,
                codeFocusRequester = codeFocusRequester,
                busy = busy,
                canLogin = canLogin,
                wide = wide,
                scope = scope,
                requestCode = requestCode,
                retryDeadline = retryDeadlineEpochMillis,
                submitLogin = submitLogin,
                code = code,
                sendingCode = sendingCode,
                cooldownSeconds = cooldownSeconds,
                signingIn = signingIn,
                focusCodeAfterSend = focusCodeAfterSend,
                snackbarHostState = snackbarHostState
            )
        }

        if (wide) {
            LoginWideLayout(
                loginForm = loginForm
            )
        } else {
            LoginCompactLayout(
                canvasSizeWidth = canSizes,
                portrait600 = portrait600,
                loginForm = loginForm
            )
        }

        // Placed last so it is drawn above the form. imePadding keeps it above the keyboard, and
        // the polite live region makes screen readers announce messages.
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .navigationBarsPadding()
                .imePadding()
                .padding(horizontal = 20.dp, vertical = 18.dp)
                .semantics { liveRegion = LiveRegionMode.Polite }
                .testTag("login.snackbar")
        )
    }
}

@Composable
fun LoginWideLayout(
    loginForm: @Composable () -> Unit
) {
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        Row(
            modifier = Modifier
                .widthIn(max = 1_180.dp)
                .align(Alignment.Center)
                .fillMaxHeight()
                .padding(horizontal = 32.dp, vertical = 26.dp),
            horizontalArrangement = Arrangement.spacedBy(44.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier.weight(0.86f),
                verticalArrangement = Arrangement.spacedBy(22.dp)
            ) {
                LoginBrandPanel(
                    compact = false
                )
            }
            Box(
                modifier = Modifier.weight(1.14f),
                contentAlignment = Alignment.Center
            ) {
                loginForm()
            }
        }
    }
}

@Composable
private fun LoginCompactLayout(
    canvasSizeWidth: Dp,
    portrait600: Boolean,
    loginForm: @Composable () -> Unit
) {
    BoxWithConstraints(
        modifier = Modifier.fillMaxSize()
    ) {
        // Caps the form width on wider screens. Below 600 dp it uses the full width.
        val contentMaxWidth = when {
            maxWidth >= 840.dp -> 560.dp
            maxWidth >= 600.dp -> 520.dp
            else -> maxWidth
        }
        // On portrait screens at least 600 dp wide, the brand area's minimum height follows the
        // computed canvas size.
        val brandMinHeight = if (portrait600) canvasSizeWidth else 260.dp
        Box(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 24.dp, vertical = 24.dp)
        ) {
            Column(
                modifier = Modifier
                    .widthIn(max = contentMaxWidth)
                    .fillMaxWidth()
                    .align(Alignment.Center),
                verticalArrangement = Arrangement.spacedBy(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = brandMinHeight),
                    contentAlignment = Alignment.Center
                ) {
                    LoginBrandPanel(
                        compact = true
                    )
                }
                loginForm()
            }
        }
    }
}
