/*
 * Forwards the player's first-rendered-frame analytics event to the shared VideoPlaybackSession,
 * tagged with the media id of the item that rendered it.
 */
package cn.brilezo.showroom.ui.screens

import androidx.media3.exoplayer.analytics.AnalyticsListener

internal class VideoPlaybackAnalyticsListener(
    private val session: VideoPlaybackSession,
) : AnalyticsListener {
    override fun onRenderedFirstFrame(eventTime: AnalyticsListener.EventTime, output: Any, renderTimeMs: Long) {
        // The id is looked up in the event's own timeline at the event's window index, so it names
        // the rendered item rather than whatever the player shows now.
        val mediaId = eventTime.timeline.mediaIdAt(eventTime.windowIndex)
        session.markFirstFrameRendered(mediaId)
    }
}
