/*
 * Renders a phone-number and SMS-code sign-in screen and turns a successful login into a session
 * passed to the caller. PabloLoginScreen wraps the auth client's code request and login calls in
 * suspend lambdas that run on Dispatchers.IO, then hands them to PabloLoginScreenContent. That
 * content composable owns all screen state: inputs, the number the code was sent to, the error
 * text, busy flags and two epoch-millisecond deadlines. Effects keyed on those deadlines drive the
 * resend countdown and code expiry. The content picks a wide or compact layout, and both host the
 * same LoginForm. Plain helper functions at the end normalise input, validate the mobile number,
 * compute deadlines and map failures to user-facing text.
 */
package cn.brilezo.showroom.ui.screens

import android.content.res.Configuration
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.PhoneIphone
import androidx.compose.material.icons.outlined.Sms
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.brilezo.showroom.R
import cn.brilezo.showroom.model.Brand
import cn.brilezo.showroom.services.PabloAppAuthClient
import cn.brilezo.showroom.services.PabloAppSession
import cn.brilezo.showroom.services.PabloSmsCodeReceipt
import cn.brilezo.showroom.ui.components.BrandLogo
import cn.brilezo.showroom.ui.theme.BrandPalette
import cn.brilezo.showroom.ui.theme.BrandShape
import cn.brilezo.showroom.ui.theme.LocalBrandPalette
import cn.brilezo.showroom.ui.theme.PabloTheme
import java.io.IOException
import java.net.SocketTimeoutException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Wires the SMS code request and the login submission to the login content.
@Composable
fun PabloLoginScreen(onLogin: (PabloAppSession) -> Unit) {
    // The client is created once and kept across recompositions, so both lambdas below are keyed
    // on the same instance and are not rebuilt on each recomposition.
    val client = remember { PabloAppAuthClient() }
    // The client call runs inside withContext(Dispatchers.IO), so the caller's coroutine from
    // rememberCoroutineScope is suspended rather than blocked while the request runs.
    val sendCode =
        remember<suspend (String) -> PabloSmsCodeReceipt>(client) {
            { phone: String ->
                withContext(Dispatchers.IO) { client.sendCode(phone) }
            }
        }
    // Same pattern as sendCode: the login call is moved to the IO dispatcher, and its result or
    // exception surfaces in the calling coroutine.
    val verifyLogin =
        remember<suspend (String, String) -> PabloAppSession>(client) {
            { phone: String, code: String ->
                withContext(Dispatchers.IO) { client.login(phone, code) }
            }
        }
    // The content receives the two calls as plain suspend function parameters, so it depends only
    // on their signatures and result types, not on the client.
    PabloLoginScreenContent(requestCode = sendCode, authenticate = verifyLogin, onLogin = onLogin)
}

/**
 * Shown in the snackbar after every code request that returns a receipt, whatever the receipt
 * contains.
 */
const val SmsCodeRequestSubmittedMessage = "验证请求已提交，若该手机号已开通，请留意短信"
/**
 * Used both as the truncation length in normalizePabloDealerMobile and as the exact length
 * required by isValidPabloDealerMobile.
 */
private const val ChinaMobileLength = 11
/**
 * Caps typed codes in normalizePabloSmsCode and gates the login button, which needs exactly this
 * many digits.
 */
private const val SmsCodeLength = 6

@Composable
internal fun PabloLoginScreenContent(
    requestCode: suspend (String) -> PabloSmsCodeReceipt,
    authenticate: suspend (String, String) -> PabloAppSession,
    onLogin: (PabloAppSession) -> Unit
) {
    // The palette is read from the composition local, so colours follow whichever BrandPalette the
    // surrounding theme provides.
    val palette = LocalBrandPalette.current
    // Both the send and login coroutines run in this scope, so they are cancelled when the screen
    // leaves composition; their finally blocks still reset the busy flags.
    val scope = rememberCoroutineScope()
    val codeFocusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val snackbarHostState = remember { SnackbarHostState() }
    // The mobile number, the number a code went to, the error and both deadlines use
    // rememberSaveable and survive configuration changes. The typed code and the busy flags use
    // plain remember, so they start over empty and false after recreation.
    var mobile by rememberSaveable { mutableStateOf("") }
    var code by remember { mutableStateOf("") }
    var sentToMobile by rememberSaveable { mutableStateOf("") }
    var error by rememberSaveable { mutableStateOf("") }
    var sendingCode by remember { mutableStateOf(false) }
    var signingIn by remember { mutableStateOf(false) }
    // The deadline is stored as absolute wall-clock millis rather than a remaining count, so a
    // restored value still points at the same moment. Zero means no cooldown.
    var retryDeadlineEpochMillis by rememberSaveable { mutableLongStateOf(0L) }
    // Re-seeded whenever the deadline changes, so the very first frame after a send already shows
    // the right count before the countdown effect has run.
    var cooldownSeconds by remember(retryDeadlineEpochMillis) {
        mutableIntStateOf(remainingSecondsUntil(retryDeadlineEpochMillis))
    }
    // Absolute wall-clock time at which the sent code stops being usable on this screen. Zero
    // means no live code.
    var codeExpiryDeadlineEpochMillis by rememberSaveable { mutableLongStateOf(0L) }
    // One-shot request, set after a successful send and consumed by the focus effect once the
    // screen is no longer busy.
    var focusCodeAfterSend by remember { mutableStateOf(false) }
    val configuration = LocalConfiguration.current

    // All five values are recomputed on every recomposition from current state; canSendCode also
    // requires the cooldown to have reached zero.
    val mobileIsValid = isValidPabloDealerMobile(mobile)
    val codeComplete = code.length == SmsCodeLength
    val busy = sendingCode || signingIn
    val canSendCode = mobileIsValid && cooldownSeconds == 0 && !busy
    val canLogin = mobileIsValid && codeComplete && !busy

    // Counts the resend cooldown down at most once per second until the deadline passes.
    LaunchedEffect(retryDeadlineEpochMillis) {
        // The deadline is captured so that later checks can tell whether a newer send has replaced
        // it while this loop was waiting.
        val deadline = retryDeadlineEpochMillis
        if (deadline <= 0L) {
            cooldownSeconds = 0
            return@LaunchedEffect
        }

        // Each pass shows the rounded-up remaining seconds and sleeps at most one second. For a
        // deadline 2,500 ms away it shows 3, sleeps 1,000; shows 2, sleeps 1,000; shows 1, sleeps
        // 500; then finds nothing remaining and resets.
        while (true) {
            val remaining = deadline - System.currentTimeMillis()
            if (remaining <= 0L) {
                cooldownSeconds = 0
                // The stored deadline is cleared only if it still matches, so a deadline written
                // by a newer send is never overwritten with zero.
                if (retryDeadlineEpochMillis == deadline) {
                    retryDeadlineEpochMillis = 0L
                }
                break
            }
            cooldownSeconds = remainingSecondsUntil(deadline)
            // Sleeping only the remaining time on the final pass lets the countdown end exactly at
            // the deadline instead of up to a second late.
            delay(remaining.coerceAtMost(1_000L))
        }
    }

    // Drops the sent code once it expires, unless a newer code was requested meanwhile.
    LaunchedEffect(codeExpiryDeadlineEpochMillis) {
        // Captured for the same reason as in the cooldown loop: to detect a newer code request
        // that arrived during the wait.
        val deadline = codeExpiryDeadlineEpochMillis
        if (deadline <= 0L) return@LaunchedEffect
        val remainingMillis = deadline - System.currentTimeMillis()
        // A deadline already in the past, for example one restored after the screen was away too
        // long, skips the wait and clears the code at once.
        if (remainingMillis > 0L) {
            delay(remainingMillis)
        }
        // The sent-to number and the typed code are cleared only when no newer code has replaced
        // this one. Clearing sentToMobile turns the send button's label back from resend to first
        // request.
        if (codeExpiryDeadlineEpochMillis == deadline) {
            codeExpiryDeadlineEpochMillis = 0L
            sentToMobile = ""
            code = ""
        }
    }

    // Keyed on busy as well as the flag. The flag is set while sendingCode is still true, so the
    // effect first runs and does nothing, then fires again when the finally block clears
    // sendingCode and the fields are enabled again.
    LaunchedEffect(focusCodeAfterSend, busy) {
        if (focusCodeAfterSend && !busy) {
            codeFocusRequester.requestFocus()
            keyboardController?.show()
            focusCodeAfterSend = false
        }
    }

    // The live signingIn check blocks a second tap that lands before recomposition has refreshed
    // the captured canLogin value.
    val submitLogin: () -> Unit = {
        if (canLogin && !signingIn) {
            // Focus and the keyboard are dropped before the request, because the fields become
            // disabled while signing in.
            focusManager.clearFocus()
            keyboardController?.hide()
            signingIn = true
            // Any earlier error is cleared before the attempt.
            error = ""
            scope.launch {
                try {
                    // onLogin is reached only when authenticate returns. Any exception skips it
                    // and falls into the handlers below.
                    onLogin(authenticate(mobile, code))
                } catch (throwable: CancellationException) {
                    // Cancellation must propagate instead of being shown as a login failure
                    throw throwable
                } catch (throwable: Throwable) {
                    // Timeouts and IO failures get fixed network texts; other failures show their
                    // own trimmed message, or this fallback when that message is null or blank.
                    error = loginFailureMessage(throwable, "登录失败，请检查手机号和验证码")
                } finally {
                    // Runs on success, failure and cancellation alike, so the button and inputs
                    // are always re-enabled when the attempt ends.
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
        // Height comes from the configuration rather than the box's constraints. Example: a 390 ×
        // 844 dp phone gives min(253.2, 251.6) = 251.6 dp, inside the 220–360 range. A 800 × 1280
        // dp portrait tablet gives min(384, 516) = 384, clamped to 320.
        val screenHeight = configuration.screenHeightDp.dp
        // Wide needs both width of at least 840 dp and landscape orientation; portrait600 needs at
        // least 600 dp in portrait. A 700 dp landscape window matches neither and gets the plain
        // compact layout.
        val wide = maxWidth >= 840.dp && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val portrait600 = maxWidth >= 600.dp && configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        val heroHeight = remember(maxWidth, configuration.orientation, portrait600) {
            minOf(screenHeight * 0.30f, maxWidth / 1.55f).coerceIn(
                minimumValue = 220.dp,
                maximumValue = if (portrait600) 320.dp else 360.dp
            )
        }

        // The form lambda is shared by both layouts. codeSentForMobile is true only while the
        // field holds exactly the non-empty number the last code went to, which switches the send
        // label to its resend wording.
        val loginForm: @Composable () -> Unit = {
            val updateMobile = { value: String ->
                val normalized = normalizePabloDealerMobile(value)
                if (normalized != mobile) {
                    // Any real change to the number clears the error. Re-entering an identical
                    // value after normalisation does nothing.
                    mobile = normalized
                    error = ""
                    // Moving away from the number the code went to discards the code and its
                    // expiry. Example: deleting one digit clears them, and typing that digit back
                    // does not restore them. The resend cooldown is left running.
                    if (normalized != sentToMobile) {
                        code = ""
                        sentToMobile = ""
                        codeExpiryDeadlineEpochMillis = 0L
                    }
                }
            }
            val updateCode = { value: String ->
                code = normalizePabloSmsCode(value)
                error = ""
            }
            val codeSentForMobile = sentToMobile == mobile && sentToMobile.isNotEmpty()
            val sendCode = {
                if (canSendCode && !sendingCode) {
                    // The number is captured before launching, so edits made during the request
                    // cannot change which number is recorded as having received the code.
                    val targetMobile = mobile
                    sendingCode = true
                    error = ""
                    scope.launch {
                        try {
                            // A failing request throws here, so none of the state below is written
                            // and the old code, deadlines and sent-to number stay as they were.
                            val receipt = requestCode(targetMobile)
                            // Any code typed for an earlier request is cleared, because a fresh
                            // code is on its way.
                            code = ""
                            sentToMobile = targetMobile
                            // A receipt value of zero or below is raised to one second, which
                            // deadlineFromNow would also enforce.
                            retryDeadlineEpochMillis = deadlineFromNow(receipt.retryAfterSeconds.coerceAtLeast(1))
                            codeExpiryDeadlineEpochMillis = deadlineFromNow(receipt.expiresInSeconds.coerceAtLeast(1))
                            // Only sets the request. The focus effect acts on it after finally has
                            // cleared sendingCode.
                            focusCodeAfterSend = true
                            // The snackbar runs in its own coroutine because showSnackbar suspends
                            // until dismissal. Awaiting it here would keep sendingCode true and
                            // the inputs disabled while the message is visible.
                            showTransientFeedback(scope, snackbarHostState, SmsCodeRequestSubmittedMessage)
                        } catch (cancellation: CancellationException) {
                            throw cancellation
                        } catch (failure: Throwable) {
                            // Example: a failure with no message maps to this fallback. The
                            // fallback contains one of the snackbar keywords, so it is shown as a
                            // snackbar rather than inline.
                            val message = loginFailureMessage(failure, "验证码发送失败，请稍后重试")
                            if (shouldShowSmsCodeFailureInSnackbar(failure, message)) {
                                showTransientFeedback(scope, snackbarHostState, message)
                            } else {
                                // Failures that match no snackbar rule stay inline under the code
                                // field until the user edits either input.
                                error = message
                            }
                        } finally {
                            // Cleared even on cancellation, which also lets the pending focus
                            // request run.
                            sendingCode = false
                        }
                    }
                }
            }
            LoginForm(
                mobile = mobile,
                onMobileChange = updateMobile,
                code = code,
                onCodeChange = updateCode,
                mobileIsValid = mobileIsValid,
                canSendCode = canSendCode,
                sendingCode = sendingCode,
                cooldownSeconds = cooldownSeconds,
                codeWasSent = codeSentForMobile,
                codeFocusRequester = codeFocusRequester,
                error = error,
                inputsEnabled = !busy,
                signingIn = signingIn,
                canLogin = canLogin,
                compact = !wide,
                onSendCode = sendCode,
                onSubmit = submitLogin,
            )
        }

        // Both branches receive the same form lambda, so state and callbacks are identical
        // whichever layout is chosen.
        if (wide) {
            LoginWideLayout(content = loginForm)
        } else {
            LoginCompactLayout(heroHeight = heroHeight, expanded = portrait600, form = loginForm)
        }

        // Declared after the layouts inside the box, so it is drawn above them. IME padding keeps
        // messages above the keyboard, and the polite live region announces them to screen
        // readers.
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

// Wide-screen layout: places the hero panel beside a scrollable column that holds the supplied content.
@Composable
private fun LoginWideLayout(content: @Composable () -> Unit) {
    // Horizontal safe-drawing insets are already applied by the caller; this row adds the vertical
    // ones.
    val palette = LocalBrandPalette.current
    // Example at 1080 dp wide: after 48 dp of padding and the 32 dp gap, 1,000 dp remain, split
    // 575 dp for the hero and 425 dp for the form.
    Row(
        modifier =
            Modifier
                .fillMaxSize()
                .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Vertical))
                .padding(24.dp),
        horizontalArrangement = Arrangement.spacedBy(32.dp),
        verticalAlignment = Alignment.Top,
    ) {
        LoginHero(
            compact = false,
            modifier = Modifier.weight(1.15f).fillMaxHeight(),
        )
        // IME padding is applied only to the form side, so the keyboard shrinks that pane while
        // the hero keeps its full height.
        Box(
            modifier = Modifier.weight(0.85f).fillMaxHeight().imePadding().background(palette.background),
            contentAlignment = Alignment.Center,
        ) {
            // Capped at 480 dp, so on very wide panes the form does not stretch; the scroll keeps
            // it reachable when the keyboard leaves little height.
            Column(
                modifier =
                    Modifier
                        .widthIn(max = 480.dp)
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 8.dp, vertical = 28.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                content()
            }
        }
    }
}

// Compact layout of the login screen: a hero header above a rounded content block
// whose sheet scrolls and holds the supplied form.
@Composable
private fun LoginCompactLayout(
    heroHeight: Dp,
    expanded: Boolean,
    form: @Composable () -> Unit,
) {
    val palette = LocalBrandPalette.current

    // Expanded (portrait, at least 600 dp) gets wider margins, and the card is centred inside
    // them.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()
            .navigationBarsPadding()
            .padding(horizontal = if (expanded) 28.dp else 14.dp, vertical = if (expanded) 28.dp else 12.dp),
        contentAlignment = Alignment.Center,
    ) {
        Surface(
            modifier = Modifier
                .then(
                    if (expanded) {
                        // On large portrait screens the card is limited to 720 × 1020 dp, so it
                        // floats with background visible around it. On phones it fills the padded
                        // area.
                        Modifier
                            .widthIn(max = 720.dp)
                            .fillMaxWidth()
                            .heightIn(max = 1020.dp)
                            .fillMaxHeight()
                    } else {
                        Modifier.fillMaxSize()
                    },
                )
                .shadow(elevation = 22.dp, shape = RoundedCornerShape(24.dp), clip = false)
                .testTag("login.content-block"),
            shape = RoundedCornerShape(24.dp),
            color = palette.elevatedSurface,
            border = BorderStroke(1.dp, palette.hairline),
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
            ) {
                // The hero is unrounded here; its top corners are rounded by the surrounding
                // Surface's 24 dp shape.
                LoginHero(
                    square = true,
                    compact = true,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(heroHeight),
                )
                // A one-dp hairline separates the hero image from the form sheet.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(palette.hairline),
                )
                // weight(1f) gives the sheet whatever height the fixed-height hero leaves. IME
                // padding and the scroll keep the fields reachable above the keyboard.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .imePadding()
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 22.dp, vertical = 24.dp)
                        .testTag("login.sheet"),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Caps the form at 440 dp, centred horizontally by the parent column.
                    Box(
                        modifier = Modifier.widthIn(max = 440.dp),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        form()
                    }
                }
            }
        }
    }
}

// Hero section of the login screen: background image, a gradient, the brand logo
// and the headline text.
@Composable
private fun LoginHero(compact: Boolean, square: Boolean = false, modifier: Modifier = Modifier) {
    val palette = LocalBrandPalette.current
    // Square heroes use zero-radius corners; otherwise the brand's hero shape clips the image and
    // gradient.
    Box(
        modifier = modifier
            .clip(if (square) RoundedCornerShape(0.dp) else BrandShape.hero)
            .background(palette.surface)
            .testTag("login.hero"),
        contentAlignment = Alignment.TopStart,
    ) {
        // Decorative only, with no content description. Crop fills the box whatever its aspect
        // ratio.
        Image(
            painter = painterResource(R.drawable.pablo_hero),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        // Darkens the top a little, the middle less and the bottom heavily, so the light logo and
        // headline stay legible over any part of the photo.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        0f to Color(0xFF090705).copy(alpha = 0.38f),
                        0.48f to Color(0xFF100E0C).copy(alpha = 0.18f),
                        1f to Color(0xFF100E0C).copy(alpha = 0.92f),
                    ),
                ),
        )
        // SpaceBetween pins the logo to the top and the headline group to the bottom of the hero.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = if (compact) 22.dp else 32.dp,
                    top = if (compact) 22.dp else 32.dp,
                    end = if (compact) 22.dp else 32.dp,
                    bottom = if (compact) 26.dp else 32.dp,
                ),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start,
        ) {
            BrandLogo(
                Brand.PABLO,
                Modifier.width(if (compact) 122.dp else 168.dp).height(if (compact) 36.dp else 46.dp),
                color = Color(0xFFF8F4EC),
            )
            // The compact hero shows only a short eyebrow and a right-aligned one-line tagline.
            // The wide hero adds a pill badge, a large display headline and a description line.
            if (compact) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.End,
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(9.dp),
                    ) {
                        Box(
                            modifier = Modifier
                                .width(28.dp)
                                .height(3.dp)
                                .clip(CircleShape)
                                .background(Color(0xFFC99A68)),
                        )
                        Text(
                            text = "数字展厅",
                            modifier = Modifier.testTag("login.hero-eyebrow"),
                            color = Color(0xFFC99A68),
                            style = MaterialTheme.typography.labelMedium,
                            letterSpacing = 1.8.sp,
                        )
                    }
                    // softWrap false with maxLines 1 keeps the tagline on a single line whatever
                    // the hero width.
                    Text(
                        text = "艺术筑家  一脉相承",
                        modifier = Modifier.testTag("login.hero-tagline"),
                        color = Color(0xFFF8F4EC),
                        style = MaterialTheme.typography.headlineMedium,
                        textAlign = TextAlign.End,
                        softWrap = false,
                        maxLines = 1,
                    )
                }
            } else {
                Column(
                    modifier = Modifier.widthIn(max = 520.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Surface(
                        shape = CircleShape,
                        color = Color(0xFF100E0C).copy(alpha = 0.66f),
                        border = BorderStroke(1.dp, Color.White.copy(alpha = 0.18f)),
                    ) {
                        Text(
                            text = "数字展厅",
                            modifier = Modifier.padding(horizontal = 14.dp, vertical = 7.dp),
                            color = Color(0xFFF4EFEC),
                            style = MaterialTheme.typography.labelLarge,
                        )
                    }
                    Text(
                        text = "艺术筑家 一脉相承",
                        style = MaterialTheme.typography.displayMedium,
                        color = Color(0xFFF8F4EC),
                    )
                    Text(
                        text = "连接品牌内容、智慧展厅与门店服务，让每一次沟通更从容。",
                        style = MaterialTheme.typography.bodyLarge,
                        color = Color(0xFFE0D8CD),
                    )
                }
            }
        }
    }
}

// The LoginForm composable lays out the header, the mobile and code inputs,
// and the sign-in notice.
@Composable
private fun LoginForm(
    mobile: String,
    onMobileChange: (String) -> Unit,
    code: String,
    onCodeChange: (String) -> Unit,
    mobileIsValid: Boolean,
    canSendCode: Boolean,
    sendingCode: Boolean,
    cooldownSeconds: Int,
    codeWasSent: Boolean,
    codeFocusRequester: FocusRequester,
    error: String,
    inputsEnabled: Boolean,
    signingIn: Boolean,
    canLogin: Boolean,
    compact: Boolean,
    onSendCode: () -> Unit,
    onSubmit: () -> Unit,
) {
    // Error state depends only on content, never on focus, so a partly typed number is flagged
    // while the user is still typing.
    val palette: BrandPalette = LocalBrandPalette.current
    // An empty field is never flagged; any other value that is not a valid dealer mobile is.
    val invalidMobile = mobile.isNotEmpty() && !mobileIsValid
    // Focus flags only recolour the leading icons; they do not touch the error state.
    var mobileFocused by remember { mutableStateOf(false) }
    // Plain remember: these flags are rebuilt from the fields' focus callbacks and need no saving.
    var codeFocused by remember { mutableStateOf(false) }
    BoxWithConstraints(Modifier.fillMaxWidth()) {
        // Too narrow for the send-code action to sit inside the code field.
        val narrow = maxWidth - (if (compact) 0.dp else 36.dp) < (280 * LocalDensity.current.fontScale).dp
        // One lambda serves both placements, so the button's label and enabled rules match whether
        // it sits in the field or below it.
        val codeAction: @Composable () -> Unit = {
            LoginCodeRequestAction(
                enabled = canSendCode,
                sending = sendingCode,
                cooldownSeconds = cooldownSeconds,
                codeWasSent = codeWasSent,
                onClick = onSendCode,
            )
        }
        Column(
            modifier = Modifier.fillMaxWidth().testTag("login.form"),
            verticalArrangement = Arrangement.spacedBy(if (compact) 18.dp else 20.dp),
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // The eyebrow row appears only in the compact layout.
                if (compact) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(9.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Box(
                            Modifier
                                .width(28.dp)
                                .height(3.dp)
                                .clip(CircleShape)
                                .background(palette.accent),
                        )
                        Text(
                            "经销商工作台",
                            color = palette.accent,
                            letterSpacing = 1.6.sp,
                            style = MaterialTheme.typography.labelMedium,
                        )
                    }
                }
                Text(
                    "欢迎回来",
                    color = palette.primaryText,
                    style = MaterialTheme.typography.headlineLarge,
                )
                Text(
                    "使用已开通 App 登录的员工手机号",
                    color = palette.secondaryText,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            // In compact mode the card is transparent and borderless because the form already sits
            // on the sheet surface.
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = BrandShape.card,
                color = if (compact) Color.Transparent else palette.elevatedSurface,
                border = if (compact) null else BorderStroke(1.dp, palette.hairline),
            ) {
                Column(
                    modifier = if (compact) {
                        Modifier.fillMaxWidth()
                    } else {
                        Modifier
                        .padding(horizontal = 18.dp, vertical = 20.dp)
                    },
                    verticalArrangement = Arrangement.spacedBy(if (compact) 12.dp else 14.dp)
                ) {
                    // Every keystroke passes through onMobileChange, which normalises it. The
                    // field can therefore only show up to 11 digits.
                    OutlinedTextField(
                        value = mobile,
                        onValueChange = onMobileChange,
                        modifier = Modifier
                        .fillMaxWidth()
                        .onFocusChanged { mobileFocused = it.isFocused }
                        .testTag("login.mobile"),
                        enabled = inputsEnabled,
                        singleLine = true,
                        label = { Text("手机号") },
                        placeholder = { Text("请输入手机号") },
                        leadingIcon = {
                            LoginMobileLeadingIcon(
                                invalidMobile = invalidMobile,
                                palette = palette,
                                mobileFocused = mobileFocused
                            )
                        },
                        prefix = { LoginMobilePrefix(mobile = mobile, palette = palette) },
                        isError = invalidMobile,
                        supportingText = if (invalidMobile) {
                            { Text("请输入以 1 开头的 11 位手机号") }
                        } else {
                            // A null supporting text reserves no space under the field when the
                            // number is valid or empty.
                            null
                        },
                        shape = BrandShape.compactCard,
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Phone,
                            imeAction = ImeAction.Next
                        ),
                        keyboardActions = KeyboardActions(onNext = { codeFocusRequester.requestFocus() }),
                        colors = loginTextFieldColors()
                    )
                    // This field carries the focus requester used by the post-send effect and by
                    // the mobile field's Next action.
                    OutlinedTextField(
                        value = code,
                        onValueChange = onCodeChange,
                        modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(codeFocusRequester)
                        .onFocusChanged { codeFocused = it.isFocused }
                        .testTag("login.code"),
                        enabled = inputsEnabled,
                        singleLine = true,
                        label = { Text("验证码") },
                        placeholder = { Text("短信验证码") },
                        leadingIcon = { LoginCodeLeadingIcon(palette = palette, codeFocused = codeFocused) },
                        trailingIcon = if (narrow) null else codeAction,
                        shape = BrandShape.compactCard,
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Number,
                            imeAction = ImeAction.Done
                        ),
                        keyboardActions = KeyboardActions(
                            onDone = { onSubmit() }
                        ),
                        colors = loginTextFieldColors()
                    )
                    // Below the width threshold the send action sits right-aligned on its own row
                    // instead of inside the field.
                    if (narrow) {
                        Row(
                            modifier = Modifier
                            .fillMaxWidth()
                            .testTag("login.send-code.row"),
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.Top
                        ) {
                            codeAction()
                        }
                    }
                    // Shown only while there is error text; editing either field clears it.
                    if (error.isNotEmpty()) {
                        LoginInlineError(error)
                    }
                    // Enabled only when the number is valid, the code is complete and nothing is
                    // in flight. The text colour flips between dark and white to contrast with the
                    // accent fill in dark and light palettes.
                    Button(
                        onClick = onSubmit,
                        modifier = Modifier
                        .fillMaxWidth()
                        .height(54.dp)
                        .testTag("login.submit"),
                        enabled = canLogin,
                        shape = BrandShape.compactCard,
                        colors = ButtonDefaults.buttonColors(
                            containerColor = palette.accent,
                            contentColor = if (palette.isDark) Color(0xFF1A110A) else Color.White,
                            disabledContainerColor = palette.accent.copy(alpha = 0.28f),
                            disabledContentColor = palette.secondaryText.copy(alpha = 0.72f)
                        )
                    ) {
                        LoginButtonContent(
                            signingIn = signingIn,
                            compact = compact
                        )
                    }
                }
            }
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                Icon(
                    Icons.Outlined.Lock,
                    contentDescription = null,
                    modifier = Modifier.padding(top = 2.dp).size(15.dp),
                    tint = palette.accent,
                )
                Text(
                    "仅限已开通租户的经销商使用，请勿转发验证码。",
                    color = palette.secondaryText,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}

@Composable
private fun LoginCodeRequestAction(
    enabled: Boolean,
    sending: Boolean,
    cooldownSeconds: Int,
    codeWasSent: Boolean,
    onClick: () -> Unit,
) {
    // The minimum size keeps a 48 dp touch height, and the button does not shrink when the label
    // changes to the shorter countdown.
    TextButton(
        onClick = onClick,
        modifier = Modifier.heightIn(min = 48.dp).widthIn(min = 94.dp).testTag("login.send-code"),
        enabled = enabled,
    ) {
        // Sending wins over the cooldown countdown, which wins over the resend label.
        Text(
            text = when {
                sending -> "发送中…"
                // Example: 42 seconds left shows the number 42 followed by the seconds unit, with
                // the button disabled by canSendCode.
                cooldownSeconds > 0 -> "$cooldownSeconds 秒"
                codeWasSent -> "重新获取"
                else -> "获取验证码"
            },
            maxLines = 1,
            style = MaterialTheme.typography.labelLarge,
        )
    }
}

/**
 * Every field colour comes from the brand palette except the error colours, which use the Material
 * colour scheme so they match the inline error and the invalid-number icon.
 */
@Composable private fun loginTextFieldColors() = OutlinedTextFieldDefaults.colors(
    focusedTextColor = LocalBrandPalette.current.primaryText,
    unfocusedTextColor = LocalBrandPalette.current.primaryText,
    disabledTextColor = LocalBrandPalette.current.secondaryText,
    focusedContainerColor = LocalBrandPalette.current.surface,
    unfocusedContainerColor = LocalBrandPalette.current.surface,
    disabledContainerColor = LocalBrandPalette.current.surface.copy(alpha = .72f),
    focusedBorderColor = LocalBrandPalette.current.accent,
    unfocusedBorderColor = LocalBrandPalette.current.hairline,
    disabledBorderColor = LocalBrandPalette.current.hairline,
    focusedLabelColor = LocalBrandPalette.current.accent,
    unfocusedLabelColor = LocalBrandPalette.current.secondaryText,
    cursorColor = LocalBrandPalette.current.accent,
    errorBorderColor = MaterialTheme.colorScheme.error,
    errorLabelColor = MaterialTheme.colorScheme.error,
    errorSupportingTextColor = MaterialTheme.colorScheme.error,
)

@Composable
private fun LoginMobileLeadingIcon(invalidMobile: Boolean, palette: BrandPalette, mobileFocused: Boolean) {
    // Error tint takes priority over focus tint, so an invalid number stays red even while the
    // field is focused.
    Icon(
        Icons.Outlined.PhoneIphone,
        contentDescription = null,
        tint = when {
            invalidMobile -> MaterialTheme.colorScheme.error
            mobileFocused -> palette.accent
            else -> palette.secondaryText
        },
    )
}

// The country code dims until digits are typed.
@Composable
private fun LoginMobilePrefix(mobile: String, palette: BrandPalette) {
    // The prefix is display-only and never part of the value; a pasted number that includes the
    // country code is stripped by normalisation instead.
    Text("+86 ", color = if (mobile.isEmpty()) palette.secondaryText else palette.primaryText)
}

@Composable
private fun LoginCodeLeadingIcon(palette: BrandPalette, codeFocused: Boolean) {
    Icon(
        Icons.Outlined.Sms,
        contentDescription = null,
        tint = if (codeFocused) palette.accent else palette.secondaryText,
    )
}

// The spinner takes the button's content colour, so it stays visible on the accent fill.
@Composable
private fun LoginButtonContent(signingIn: Boolean, compact: Boolean) {
    if (signingIn) {
        CircularProgressIndicator(Modifier.size(if (compact) 18.dp else 20.dp), color = LocalContentColor.current, strokeWidth = 2.dp)
    } else {
        Text("登录", style = if (compact) MaterialTheme.typography.titleSmall else MaterialTheme.typography.titleMedium)
    }
}

/**
 * Fire-and-forget; SnackbarHostState shows one message at a time, so a second call waits until the
 * current message is dismissed.
 */
private fun showTransientFeedback(scope: CoroutineScope, snackbarHostState: SnackbarHostState, message: String) {
    scope.launch { snackbarHostState.showSnackbar(message) }
}

@Composable
private fun LoginInlineError(message: String) {
    // The 40 dp minimum height stops the layout jumping between short and long messages. The
    // polite live region announces each new message.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 40.dp)
            .semantics { liveRegion = LiveRegionMode.Polite }
            .testTag("login.error"),
        contentAlignment = Alignment.TopStart
    ) {
        if (message.isNotEmpty()) {
            Row(horizontalArrangement = Arrangement.spacedBy(7.dp), verticalAlignment = Alignment.Top) {
                Icon(
                    Icons.Outlined.ErrorOutline,
                    contentDescription = null,
                    modifier = Modifier
                        .padding(top = 1.dp)
                        .size(16.dp),
                    tint = MaterialTheme.colorScheme.error
                )
                Text(
                    text = message,
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}

/**
 * Non-digits are dropped first. Exactly 86 followed by 11 digits, 13 in total, loses the leading
 * 86. Anything else keeps its first 11 digits, so an 11-digit value that starts with 86 is kept
 * unchanged.
 */
internal fun normalizePabloDealerMobile(value: String): String =
    value.filter(Char::isDigit).let { digits ->
        if (digits.length > ChinaMobileLength && digits.startsWith("86")) digits.drop(2).take(ChinaMobileLength) else digits.take(ChinaMobileLength)
    }

/**
 * Example: "12a34567" becomes "123456"; letters are removed and only the first six digits are
 * kept.
 */
internal fun normalizePabloSmsCode(value: String): String =
    value.filter(Char::isDigit).take(SmsCodeLength)

/**
 * Checks exact length, a leading 1 and digits only. It holds for any input, not just normalised
 * input, and an empty string fails the length test.
 */
internal fun isValidPabloDealerMobile(value: String): Boolean =
    value.length == ChinaMobileLength && value.firstOrNull() == '1' && value.all(Char::isDigit)

/**
 * Example: 60 seconds from 1,000 ms gives 61,000. Zero or negative seconds become one second. The
 * multiplication is done in Long, so large Int values cannot overflow.
 */
internal fun deadlineFromNow(seconds: Int, nowEpochMillis: Long = System.currentTimeMillis()): Long =
    nowEpochMillis + seconds.coerceAtLeast(1) * 1_000L

/**
 * Rounds up to whole seconds, so any leftover fraction still counts as a second. Examples: 1,001
 * ms gives 2, 1,000 ms gives 1, and 0 or less gives 0. Huge gaps are capped at Int.MAX_VALUE.
 */
internal fun remainingSecondsUntil(deadlineEpochMillis: Long, nowEpochMillis: Long = System.currentTimeMillis()): Int {
    val millis = deadlineEpochMillis - nowEpochMillis
    return if (millis <= 0) 0 else ((millis + 999L) / 1_000L).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
}

/**
 * SocketTimeoutException is a subclass of IOException, so its branch must come first; swapped,
 * timeouts would get the generic network text.
 */
internal fun loginFailureMessage(failure: Throwable, fallback: String): String =
    when (failure) {
        is SocketTimeoutException -> "连接超时，请检查网络后重试"
        is IOException -> "网络连接不可用，请检查网络后重试"
        else -> failure.message?.trim()?.takeIf(String::isNotEmpty) ?: fallback
    }

/**
 * IOExceptions always go to the snackbar. Other failures go there only when the resolved message
 * contains one of these keywords, so the fallback sending text also qualifies.
 */
internal fun shouldShowSmsCodeFailureInSnackbar(failure: Throwable, message: String): Boolean =
    failure is IOException ||
        listOf(
            "频繁",
            "稍后",
            "超时",
            "网络",
            "暂时",
            "服务返回异常",
            "尚未完成配置"
        ).any { keyword -> message.contains(keyword) }

/**
 * Phone-size preview in the dark Pablo theme. It composes the full screen, including its
 * remembered auth client.
 */
@Preview(name = "Pablo phone", widthDp = 390, heightDp = 844, showBackground = true, device = "spec:width=390dp,height=844dp")
@Composable
private fun PabloLoginPhonePreview() {
    PabloTheme(brand = Brand.PABLO, darkTheme = true) {
        PabloLoginScreen(onLogin = {})
    }
}

/**
 * Tablet landscape preview at 1080 dp wide, which takes the wide layout branch.
 */
@Preview(name = "Pablo tablet", widthDp = 1080, heightDp = 720, showBackground = true, device = "spec:width=1080dp,height=720dp")
@Composable
private fun PabloLoginTabletPreview() {
    PabloTheme(brand = Brand.PABLO, darkTheme = true) {
        PabloLoginScreen(onLogin = {})
    }
}
