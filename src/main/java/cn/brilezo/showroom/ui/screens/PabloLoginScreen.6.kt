package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import cn.brilezo.showroom.ui.theme.LocalBrandPalette

/**
 * The label only reflects sending and cooldown state. Clicks are gated by enabled alone, so the
 * caller must pass false while sending or counting down.
 */
@Composable
private fun LoginCodeRequestAction(
    enabled: Boolean,
    sending: Boolean,
    cooldownSeconds: Int,
    codeWasSent: Boolean,
    onClick: () -> Unit,
) {
    // The minimum width stops the button shrinking as the label changes. Tests find the button by
    // its tag.
    TextButton(
        onClick = onClick,
        modifier = Modifier.heightIn(min = 48.dp).widthIn(min = 94.dp).testTag("login.send-code"),
        enabled = enabled,
    ) {
        // Sending wins over the cooldown countdown, which wins over the resend label.
        Text(
            text = when {
                sending -> "发送中…"
                // A zero or negative count falls through to the resend or first-request label.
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
 * Error colours come from MaterialTheme and everything else from the brand palette. A disabled
 * field keeps the surface colour at 72% alpha.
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
