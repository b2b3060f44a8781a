/*
 * Binds one camera to a selection callback as a no-argument action that passes that camera on.
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.services.FactoryCamera

internal class CameraSelectAction(
    private val onSelectCamera: (FactoryCamera) -> Unit,
    private val camera: FactoryCamera,
) : () -> Unit {
    override fun invoke() = onSelectCamera(camera)
}
