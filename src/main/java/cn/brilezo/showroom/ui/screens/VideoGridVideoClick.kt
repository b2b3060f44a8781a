/*
 * Binds one video to the selection callback, giving a no-argument click handler that passes that
 * video when invoked.
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.model.BrandVideo

class VideoGridVideoClick(
    private val onVideoSelected: (BrandVideo) -> Unit,
    private val video: BrandVideo,
) : () -> Unit {
    override fun invoke() {
        onVideoSelected(video)
    }
}
