/*
 * IOException subclass adding a retryable flag, false unless passed.
 */
package cn.brilezo.showroom.services

import java.io.IOException

internal class RemoteContentException(
    message: String,
    cause: Throwable? = null,
    internal val retryable: Boolean = false,
) : IOException(message, cause)
