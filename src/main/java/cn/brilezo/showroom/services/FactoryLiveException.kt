package cn.brilezo.showroom.services

/**
 * errorCode may be null; as an IllegalStateException it is caught by handlers for that type.
 */
class FactoryLiveException(
    val errorCode: Int?,
    message: String,
    cause: Throwable? = null,
) : IllegalStateException(message, cause)
