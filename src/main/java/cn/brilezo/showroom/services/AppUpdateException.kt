/*
 * Declares an IOException subtype with a message and an optional underlying cause.
 */
package cn.brilezo.showroom.services

import java.io.IOException

class AppUpdateException(message: String, cause: Throwable? = null) : IOException(message, cause)
