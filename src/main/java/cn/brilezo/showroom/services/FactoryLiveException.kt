package cn.brilezo.showroom.services

/**
 * statusCode (the gateway's HTTP status) may be null; as an IllegalStateException it is caught by
 * handlers for that type.
 */
class FactoryLiveException(
    message: String,
    val statusCode: Int? = null,
    cause: Throwable? = null,
) : IllegalStateException(message, cause)
