/*
 * Returned from a DisposableEffect, so disposing that effect calls release on the captured speech
 * controller.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.runtime.DisposableEffectResult

// 页面离开组合时释放语音输入控制器。
internal class SpeechInputReleaser(
    private val speechInputController: AndroidSpeechInputController,
) : DisposableEffectResult {
    override fun dispose() {
        speechInputController.release()
    }
}
