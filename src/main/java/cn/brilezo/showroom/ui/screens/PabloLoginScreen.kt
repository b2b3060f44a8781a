package cn.brilezo.showroom.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import cn.brilezo.showroom.services.PabloAppAuthClient
import cn.brilezo.showroom.services.PabloAppSession
import cn.brilezo.showroom.services.PabloSmsCodeReceipt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Wires the SMS code request and the login submission to the login content.
@Composable
fun PabloLoginScreen(onLogin: (PabloAppSession) -> Unit) {
    // Remembered so recomposition reuses one client.
    val client = remember { PabloAppAuthClient() }
    // Keyed on client so the lambda keeps its identity across recompositions; the request runs on
    // the IO dispatcher, off the main thread.
    val sendCode =
        remember<suspend (String) -> PabloSmsCodeReceipt>(client) {
            { phone: String ->
                withContext(Dispatchers.IO) { requestSmsCode(client, phone) }
            }
        }
    val verifyLogin =
        remember<suspend (String, String) -> PabloAppSession>(client) {
            { phone: String, code: String ->
                withContext(Dispatchers.IO) { verifySmsLogin(client, phone, code) }
            }
        }
    PabloLoginScreenContent(sendCode = sendCode, verifyLogin = verifyLogin, onLogin = onLogin)
}

/**
 * The wording never says whether the phone number has an account.
 */
const val SmsCodeRequestSubmittedMessage = "验证请求已提交，若该手机号已开通，请留意短信"
private const val ChinaMobileLength = 11
private const val SmsCodeLength = 6
