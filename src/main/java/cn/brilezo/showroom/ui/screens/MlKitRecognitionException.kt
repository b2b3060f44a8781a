/*
 * Wraps a recognition failure's cause in an unchecked exception type.
 */
package cn.brilezo.showroom.ui.screens

internal class MlKitRecognitionException(cause: Throwable) : RuntimeException(cause)
