package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import cn.brilezo.showroom.ui.theme.BrandPalette
import cn.brilezo.showroom.ui.theme.BrandShape

/**
 * Login form as a composable function value; all state is hoisted, and the caller owns the two
 * focus flags this writes back.
 */
internal class LoginFormContent(
    private val compact: Boolean,
    private val invalidMobile: Boolean,
    private val codeFocusRequester: FocusRequester,
    private val mobile: String,
    private val onMobileChange: (String) -> Unit,
    private val inputsEnabled: Boolean,
    private val separateCodeAction: Boolean,
    private val codeAction: @Composable () -> Unit,
    private val onSubmit: () -> Unit,
    private val code: String,
    private val onCodeChange: (String) -> Unit,
    private val error: String,
    private val palette: BrandPalette,
    private val canLogin: Boolean,
    private val mobileFocused: MutableState<Boolean>,
    private val codeFocused: MutableState<Boolean>,
    private val signingIn: Boolean,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Delegated vars write focus changes straight into the caller's MutableState, so the
        // leading icons recompose when focus moves.
        var mobileFocused by mobileFocused
        var codeFocused by codeFocused
            // Compact mode drops the outer padding and tightens spacing from 14dp to 12dp between
            // fields.
            Column(
                modifier = if (compact) {
                    Modifier.fillMaxWidth()
                } else {
                    Modifier
                    .padding(horizontal = 18.dp, vertical = 20.dp)
                },
                verticalArrangement = Arrangement.spacedBy(if (compact) 12.dp else 14.dp)
            ) {
                // Mobile field: the keyboard's Next action moves focus to the code field through
                // codeFocusRequester, which must be attached to that field.
                OutlinedTextField(
                    value = mobile,
                    onValueChange = onMobileChange,
                    modifier = Modifier
                    .fillMaxWidth()
                    .onFocusChanged { mobileFocused = it.isFocused }
                    .testTag("login.mobile"),
                    enabled = inputsEnabled,
                    singleLine = true,
                    label = { Text("手机号\u200B") },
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
                        {
                        }
                    } else {
                        // Null rather than an empty slot, so a valid number gets no
                        // supporting-text row.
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
                // Code field: the keyboard's Done action calls onSubmit directly, without
                // consulting canLogin; only the button is gated by canLogin.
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
                    label = { Text("验证码\u200B") },
                    placeholder = { Text("短信验证码") },
                    leadingIcon = { LoginCodeLeadingIcon(palette = palette, codeFocused = codeFocused) },
                    trailingIcon = if (separateCodeAction) null else codeAction,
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
                // codeAction appears exactly once: either as the code field's trailing icon or
                // here in its own right-aligned row, never both.
                if (separateCodeAction) {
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
                // An empty string means no error, so nothing is drawn and no spacing slot is
                // taken.
                if (error.isNotEmpty()) {
                    LoginInlineError(error)
                }
                // On a dark palette the content is a fixed dark colour over the accent, otherwise
                // white; when disabled, the accent is shown at 28% alpha.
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
                    // The label and progress display are chosen from signingIn; compact is passed
                    // through for sizing.
                    LoginButtonContent(
                        signingIn = signingIn,
                        palette = palette,
                        compact = compact
                    )
                }
            }
    }
}
