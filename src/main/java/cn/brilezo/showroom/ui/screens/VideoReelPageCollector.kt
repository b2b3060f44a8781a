/*
 * Collects pager page indices and stores the id of the video at each index in shared state. An
 * index outside the list leaves the stored id unchanged.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.runtime.MutableState
import cn.brilezo.showroom.model.BrandVideo
import kotlinx.coroutines.flow.FlowCollector

internal class VideoReelPageCollector(
    private val videos: List<BrandVideo>,
    private val retainedVideoId: MutableState<String?>,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        videos.getOrNull(value)?.let { video ->
            retainedVideoId.value = video.id
        }
    }
}
