/*
 * Stores every argument of one video center content call so that call can be repeated later
 * through the Function2<Composer?, Int, Unit> interface. All fields are fixed at construction,
 * including changed and changed1.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import cn.brilezo.showroom.model.BrandVideo
import cn.brilezo.showroom.model.VideoCategory
import cn.brilezo.showroom.ui.components.ContentLoadState

// Runs the video center content again with the captured arguments when its scope recomposes.
class VideoCenterScreenRecompose(
    private val videos: List<BrandVideo>,
    private val category: VideoCategory,
    private val state: ContentLoadState,
    private val onRetry: () -> Unit,
    private val hero: @Composable () -> Unit,
    private val tiktok: @Composable () -> Unit,
    private val onSelect: (BrandVideo) -> Unit,
    private val modifier: Modifier,
    private val label: String,
    private val enableMotionEvents: Boolean,
    private val changed: Int,
    private val changed1: Int,
) : Function2<Composer?, Int, Unit> {
    /**
     * Only composer and flags come from the caller of invoke. Every other argument is the stored
     * value, so each run repeats the same inputs unchanged.
     */
    override fun invoke(composer: Composer?, flags: Int) {
        VideoCenterScreenContent(
            videos = videos,
            category = category,
            state = state,
            onRetry = onRetry,
            hero = hero,
            tiktok = tiktok,
            onSelect = onSelect,
            modifier = modifier,
            label = label,
            enableMotionEvents = enableMotionEvents,
            changed = changed,
            changed1 = changed1,
            composer = composer,
            flags = flags,
        )
    }
}
