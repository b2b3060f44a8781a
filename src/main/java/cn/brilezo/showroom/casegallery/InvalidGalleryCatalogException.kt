/*
 * Wraps any exception under one fixed message, keeping it as cause.
 */
package cn.brilezo.showroom.casegallery

internal class InvalidGalleryCatalogException(cause: Exception) : Exception("案例图库索引内容无效", cause)
