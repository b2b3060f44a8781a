/*
 * Function object that returns a recording's id string, so recordings can be keyed by id.
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.data.FactoryRecording

private object FactoryRecordingIdKey : (FactoryRecording) -> String {
    override fun invoke(recording: FactoryRecording): String = recording.id
}
