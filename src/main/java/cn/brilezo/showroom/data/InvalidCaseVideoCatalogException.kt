package cn.brilezo.showroom.data

/**
 * 表示案例视频索引内容无效。
 *
 * @param cause 原始异常。
 */
internal class InvalidCaseVideoCatalogException(
    cause: Exception
) : Exception("案例视频索引内容无效", cause)
