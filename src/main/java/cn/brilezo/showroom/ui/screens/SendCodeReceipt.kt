/*
 * Adds a file-private suspending alias for sending an SMS code.
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.services.PabloAppAuthClient
import cn.brilezo.showroom.services.PabloSmsCodeReceipt

/**
 * Passes mobile straight to sendCode and returns its receipt unchanged.
 */
private suspend fun PabloAppAuthClient.sendSmsCode(mobile: String): PabloSmsCodeReceipt = sendCode(mobile)
