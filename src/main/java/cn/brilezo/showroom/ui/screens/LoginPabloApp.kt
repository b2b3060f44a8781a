/*
 * Logs in through the given auth client with a mobile number and code, returning its session.
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.services.PabloAppAuthClient
import cn.brilezo.showroom.services.PabloAppSession

internal suspend fun loginPabloApp(
    client: PabloAppAuthClient,
    mobile: String,
    code: String
): PabloAppSession {
    // Any exception the client throws propagates unchanged to the caller.
    return client.login(mobile, code)
}
