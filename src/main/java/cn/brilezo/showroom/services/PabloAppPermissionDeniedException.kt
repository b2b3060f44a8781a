/*
 * Permission-denied error; a null or blank message is replaced by a fixed default.
 */
package cn.brilezo.showroom.services

internal class PabloAppPermissionDeniedException(
    message: String? = null,
) : IllegalStateException(
    if (message.isNullOrBlank()) "当前账号没有操作权限" else message,
)
