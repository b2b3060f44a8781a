package cn.brilezo.showroom.ui

import cn.brilezo.showroom.services.PabloAppAuthClient

// Any failure of the logout call is ignored.
internal fun PabloAppAuthClient.logoutQuietly(bearerToken: String, refreshToken: String?) {
    // The Result is dropped, so callers cannot tell whether logout succeeded.
    runCatching { logout(bearerToken, refreshToken) }
}
