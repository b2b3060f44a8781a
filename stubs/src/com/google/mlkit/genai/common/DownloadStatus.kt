// Stand-in for ML Kit GenAI's DownloadStatus (com.google.mlkit:genai-common, which no registry
// serves): the four states that the app's model download reads. The stand-in recognizer never
// downloads a model, so none is ever made.
package com.google.mlkit.genai.common

sealed class DownloadStatus {
    object DownloadStarted : DownloadStatus()

    class DownloadProgress(val totalBytesDownloaded: Long) : DownloadStatus()

    object DownloadCompleted : DownloadStatus()

    class DownloadFailed(val e: GenAiException) : DownloadStatus()
}
