package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import cn.brilezo.showroom.model.Brand
import cn.brilezo.showroom.ui.theme.PabloTheme
import java.io.IOException
import java.net.SocketTimeoutException

@Composable
private fun LoginInlineError(message: String) {
    // The minimum height reserves space when the message is empty, so the form does not shift. The
    // polite live region announces a new message.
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
 * Keeps digits only. If more than 11 remain and they start with "86", that prefix is dropped
 * before keeping 11, so "+86 1xx xxxx xxxx" (13 digits) becomes 11 digits.
 */
internal fun normalizePabloDealerMobile(value: String): String =
    value.filter(Char::isDigit).let { digits ->
        if (digits.length > 11 && digits.startsWith("86")) digits.drop(2).take(11) else digits.take(11)
    }

internal fun normalizePabloSmsCode(value: String): String =
    value.filter(Char::isDigit).take(6)

/**
 * Expects an already normalized 11-digit value that starts with '1'.
 */
internal fun isValidPabloDealerMobile(value: String): Boolean =
    value.length == 11 && value.firstOrNull() == '1' && value.all(Char::isDigit)

internal fun deadlineFromNow(seconds: Int, nowEpochMillis: Long = System.currentTimeMillis()): Long =
    nowEpochMillis + seconds.coerceAtLeast(1) * 1_000L

internal fun remainingSecondsUntil(deadlineEpochMillis: Long, nowEpochMillis: Long = System.currentTimeMillis()): Int {
    val millis = deadlineEpochMillis - nowEpochMillis
    // Rounds up, so 1001 ms left shows 2 s and 1000 ms shows 1. The cap keeps huge gaps from
    // overflowing Int.
    return if (millis <= 0) 0 else ((millis + 999L) / 1_000L).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
}

/**
 * SocketTimeoutException is an IOException, so it must be matched first. A null or blank message
 * uses the fallback.
 */
internal fun loginFailureMessage(failure: Throwable, fallback: String): String =
    when (failure) {
        is SocketTimeoutException -> "连接超时，请检查网络后重试"
        is IOException -> "网络连接不可用，请检查网络后重试"
        else -> failure.message?.trim()?.takeIf(String::isNotEmpty) ?: fallback
    }

/**
 * IOExceptions and messages containing any listed keyword go to the snackbar. Matching is by
 * substring, in any position.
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

@Preview(name = "Pablo phone", widthDp = 390, heightDp = 844, showBackground = true, device = "spec:width=390dp,height=844dp")
@Composable
private fun PabloLoginPhonePreview() {
    PabloTheme(brand = Brand.PABLO, darkTheme = true) {
        PabloLoginScreen(onLogin = {}, onPreviewMode = {})
    }
}

@Preview(name = "Pablo tablet", widthDp = 1080, heightDp = 720, showBackground = true, device = "spec:width=1080dp,height=720dp")
@Composable
private fun PabloLoginTabletPreview() {
    PabloTheme(brand = Brand.PABLO, darkTheme = true) {
        PabloLoginScreen(onLogin = {}, onPreviewMode = {})
    }
}
