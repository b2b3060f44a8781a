// Stand-in for ML Kit GenAI's GenAiException (com.google.mlkit:genai-common, which no registry
// serves): only the constructor that the tree calls, (cause, error code).
package com.google.mlkit.genai.common

class GenAiException(cause: Throwable, errorCode: Int) : Exception(cause)
