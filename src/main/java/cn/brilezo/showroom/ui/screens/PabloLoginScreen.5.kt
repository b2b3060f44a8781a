package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.brilezo.showroom.ui.theme.BrandPalette
import cn.brilezo.showroom.ui.theme.BrandShape
import cn.brilezo.showroom.ui.theme.LocalBrandPalette

// The LoginForm composable lays out the header, the mobile and code inputs,
// and the sign-in notice.
@Composable
private fun LoginForm(
    mobile: String,
    onMobileChange: (String) -> Unit,
    code: String,
    onCodeChange: (String) -> Unit,
    mobileLocked: Boolean,
    canSendCode: Boolean,
    sendingCode: Boolean,
    cooldownSeconds: Int,
    codeWasSent: Boolean,
    codeFocusRequester: FocusRequester,
    error: String?,
    inputsEnabled: Boolean,
    signingIn: Boolean,
    canLogin: Boolean,
    compact: Boolean,
    onSendCode: () -> Unit,
    onSubmit: () -> Unit,
) {
    val palette: BrandPalette = LocalBrandPalette.current
    // An empty field is never flagged, nor a locked number. Only length is checked: any non-empty
    // value other than 11 characters, digits or not, marks the field as an error.
    val invalidMobile = mobile.isNotEmpty() && mobile.length != 11 && !mobileLocked
    // Focus flags only recolour the labels; they do not touch the error state.
    var mobileFocused by remember { mutableStateOf(false) }
    var codeFocused by remember { mutableStateOf(false) }
    BoxWithConstraints(Modifier.fillMaxWidth()) {
        // Too narrow for the send-code action to sit inside the code field.
        val narrow = maxWidth - (if (compact) 0.dp else 36.dp) < (280 * LocalDensity.current.fontScale).dp
        // Built once and placed in exactly one spot: inside the code field when wide, or below it
        // when narrow. It is never shown twice.
        val codeAction: @Composable () -> Unit = {
            TextButton(onClick = onSendCode, enabled = canSendCode) {
                // Order sets precedence: an in-flight send outranks the countdown, and the
                // countdown outranks the resend label. So a 30-second cooldown shows "30s" even
                // after a code was sent.
                Text(
                    when {
                        sendingCode -> "发送中"
                        cooldownSeconds > 0 -> "${cooldownSeconds}s"
                        codeWasSent -> "重新发送"
                        else -> "获取验证码"
                    },
                )
            }
        }
        Column(
            modifier = Modifier.fillMaxWidth().testTag("login.form"),
            verticalArrangement = Arrangement.spacedBy(if (compact) 18.dp else 20.dp),
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // The accent bar and workspace tag appear only in compact mode.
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
            // In compact mode the card becomes transparent, borderless and unpadded, so the fields
            // sit directly on the screen background.
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = BrandShape.card,
                color = if (compact) Color.Transparent else palette.elevatedSurface,
                border = if (compact) null else BorderStroke(1.dp, palette.hairline),
            ) {
                Column(
                    modifier = Modifier.padding(if (compact) 0.dp else 20.dp),
                    verticalArrangement = Arrangement.spacedBy(14.dp),
                ) {
                    OutlinedTextField(
                        value = mobile,
                        onValueChange = onMobileChange,
                        modifier = Modifier
                            .fillMaxWidth()
                            .onFocusChanged { mobileFocused = it.isFocused },
                        enabled = inputsEnabled,
                        label = {
                            Text(
                                "手机号",
                                color = if (mobileFocused) palette.accent else palette.secondaryText,
                            )
                        },
                        isError = invalidMobile,
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Phone,
                            imeAction = ImeAction.Next,
                        ),
                        keyboardActions = KeyboardActions(onNext = { codeFocusRequester.requestFocus() }),
                    )
                    OutlinedTextField(
                        value = code,
                        onValueChange = onCodeChange,
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusRequester(codeFocusRequester)
                            .onFocusChanged { codeFocused = it.isFocused },
                        enabled = inputsEnabled,
                        label = {
                            Text(
                                "验证码",
                                color = if (codeFocused) palette.accent else palette.secondaryText,
                            )
                        },
                        trailingIcon = if (narrow) null else codeAction,
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.NumberPassword,
                            imeAction = ImeAction.Done,
                        ),
                        keyboardActions = KeyboardActions(onDone = { onSubmit() }),
                    )
                    if (narrow) {
                        codeAction()
                    }
                    // Both null and an empty string hide the message, and the null check lets
                    // error be passed as a non-null String.
                    if (!error.isNullOrEmpty()) {
                        Text(
                            error,
                            color = MaterialTheme.colorScheme.error,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                    // Enablement comes only from canLogin. signingIn swaps the label for a spinner
                    // but does not disable the button by itself.
                    Button(
                        onClick = onSubmit,
                        enabled = canLogin,
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        if (signingIn) {
                            CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
                        } else {
                            Text("登录")
                        }
                    }
                }
            }
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // The lock icon has no content description because the notice text beside it
                // carries the meaning.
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
