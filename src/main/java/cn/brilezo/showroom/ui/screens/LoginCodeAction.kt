package cn.brilezo.showroom.ui.screens

import androidx.compose.runtime.Composable

/**
 * Wraps LoginCodeRequestAction as a plain composable function value, forwarding every argument
 * unchanged, so it can be passed as codeAction.
 */
private class LoginCodeAction(
    private val canSendCode: Boolean,
    private val sendingCode: Boolean,
    private val cooldownSeconds: Int,
    private val codeWasSent: Boolean,
    private val onSendCode: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        LoginCodeRequestAction(
            canSendCode = canSendCode,
            sendingCode = sendingCode,
            cooldownSeconds = cooldownSeconds,
            codeWasSent = codeWasSent,
            onSendCode = onSendCode
        )
    }
}
