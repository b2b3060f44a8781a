package cn.brilezo.showroom.ui.screens

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester

import cn.brilezo.showroom.services.PabloSmsCodeReceipt

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun loginFormContent(
    mobileDelegate: MutableState<String>,
    errorDelegate: MutableState<String>,
    sentToMobileDelegate: MutableState<String>,
    codeExpiryDeadlineEpochMillis: MutableLongState,
    mobileIsValid: Boolean,
    canSendCode: Boolean,
    codeFocusRequester: FocusRequester,
    busy: Boolean,
    canLogin: Boolean,
    wide: Boolean,
    scope: CoroutineScope,
    requestCode: suspend (String) -> PabloSmsCodeReceipt,
    retryDeadlineEpochMillis: MutableLongState,
    submitLogin: () -> Unit,
    codeDelegate: MutableState<String>,
    sendingCodeDelegate: MutableState<Boolean>,
    cooldownSecondsDelegate: MutableIntState,
    signingInDelegate: MutableState<Boolean>,
    focusCodeAfterSendDelegate: MutableState<Boolean>,
    snackbarHostState: SnackbarHostState
) {
    val mobile by mobileDelegate
    // Keeps the entered code and its expiry only while the number still matches the one the code
    // was sent to, so switching away and back leaves a sent code usable.
    val updateMobile = remember(
        mobileDelegate,
        errorDelegate,
        sentToMobileDelegate,
        codeExpiryDeadlineEpochMillis
    ) {
        { value: String ->
            val normalized = normalizePabloDealerMobile(value)
            // An edit that normalizes to the current value changes nothing, not even the error
            // text.
            if (normalized != mobile) {
                mobileDelegate.value = normalized
                errorDelegate.value = ""
                if (normalized != sentToMobileDelegate.value) {
                    codeDelegate.value = ""
                    sentToMobileDelegate.value = ""
                    codeExpiryDeadlineEpochMillis.longValue = 0L
                }
            }
        }
    }
    val code by codeDelegate
    val updateCode = remember(errorDelegate) {
        { value: String ->
            codeDelegate.value = normalizePabloSmsCode(value)
            errorDelegate.value = ""
        }
    }
    val sendingCode by sendingCodeDelegate
    val cooldownSeconds by cooldownSecondsDelegate
    val sentToMobile by sentToMobileDelegate
    // Both values start empty, so the emptiness check stops "no number" from counting as a sent
    // code.
    val codeSentForMobile = sentToMobile == mobile && sentToMobile.isNotEmpty()
    val error by errorDelegate
    val signingIn by signingInDelegate

    val sendCode = remember(
        canSendCode,
        mobileDelegate,
        errorDelegate,
        scope,
        requestCode,
        sentToMobileDelegate,
        retryDeadlineEpochMillis,
        codeExpiryDeadlineEpochMillis
    ) {
        {
            // canSendCode is a remember key, so this check sees its latest value.
            if (canSendCode) {
                // Captured before launching so the receipt is recorded against the number
                // requested, even if the field is edited during the request.
                val targetMobile = mobile
                sendingCodeDelegate.value = true
                errorDelegate.value = ""
                scope.launch {
                    try {
                        val receipt = requestCode(targetMobile)
                        // Clears any earlier input so an old code is not submitted against the new
                        // one.
                        codeDelegate.value = ""
                        sentToMobileDelegate.value = targetMobile
                        // Zero or negative server values become one second, e.g. retryAfterSeconds
                        // = 0 gives a deadline one second ahead.
                        retryDeadlineEpochMillis.longValue =
                            deadlineFromNow(receipt.retryAfterSeconds.coerceAtLeast(1))
                        codeExpiryDeadlineEpochMillis.longValue =
                            deadlineFromNow(receipt.expiresInSeconds.coerceAtLeast(1))
                        focusCodeAfterSendDelegate.value = true
                        showTransientFeedback(
                            scope = scope,
                            snackbarHostState = snackbarHostState,
                            message = "验证请求已提交，若该手机号已开通，请留意短信"
                        )
                    } catch (cancellation: CancellationException) {
                        // Rethrown so cancelling the scope is not reported as a send failure.
                        throw cancellation
                    } catch (error: Throwable) {
                        val message = loginFailureMessage(error, "验证码发送失败，请稍后重试")
                        // Some failures go to the snackbar, the rest to the inline error.
                        if (error.shouldShowSmsCodeFailureInSnackbar(message)) {
                            showTransientFeedback(
                                scope = scope,
                                snackbarHostState = snackbarHostState,
                                message = message
                            )
                        } else {
                            errorDelegate.value = message
                        }
                    } finally {
                        // Runs on success, failure and cancellation alike, so the send button
                        // never stays stuck busy.
                        sendingCodeDelegate.value = false
                    }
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
        codeSentForMobile = codeSentForMobile,
        codeFocusRequester = codeFocusRequester,
        error = error,
        enabled = !busy,
        signingIn = signingIn,
        canLogin = canLogin,
        compactMarketingSection = !wide,
        onSendCode = sendCode,
        onSubmitLogin = submitLogin
    )

}
