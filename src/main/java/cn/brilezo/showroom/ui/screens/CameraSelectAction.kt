/*
 * Binds one camera to a selection callback as a no-argument action, such as a card's click
 * handler.
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.services.FactoryCamera

/** Passes [camera] to [onSelectCamera] when invoked. */
internal class CameraSelectAction internal constructor(
    internal val onSelectCamera: Function1<FactoryCamera, Unit>,
    internal val camera: FactoryCamera
) : Function0<Unit> {
    override fun invoke() {
        this.onSelectCamera.invoke(this.camera)
    }
}
