/*
 * A suspending callable that does nothing and returns immediately.
 */
package com.google.mlkit.genai.speechrecognition

internal class EmptyLambda {
  suspend operator fun invoke() {}
}
