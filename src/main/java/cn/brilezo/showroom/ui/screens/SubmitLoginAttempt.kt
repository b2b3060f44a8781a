package cn.brilezo.showroom.ui.screens

import androidx.compose.runtime.MutableState
import cn.brilezo.showroom.services.PabloAppSession
import java.util.concurrent.CancellationException

internal suspend fun submitLoginAttempt(
    onLogin: (PabloAppSession) -> Unit,
    authenticate: suspend (String, String) -> PabloAppSession,
    submittedMobile: String,
    submittedCode: String,
    error: MutableState<String>,
    signingIn: MutableState<Boolean>
) {
    try {
        // An exception thrown inside onLogin is also reported as a login failure.
        onLogin(authenticate(submittedMobile, submittedCode))
    } catch (throwable: CancellationException) {
        // Cancellation must propagate instead of being shown as a login failure
        throw throwable
    } catch (throwable: Throwable) {
        error.value = loginFailureMessage(throwable, "登录失败，请检查手机号和验证码")
    } finally {
        // Runs on success, failure and cancellation alike, so the signing-in flag is always
        // cleared.
        signingIn.value = false
    }
}
