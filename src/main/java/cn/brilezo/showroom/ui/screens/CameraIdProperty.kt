/*
 * Exposes FactoryCamera.id as a one-receiver property reference whose get returns that camera's
 * id.
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.services.FactoryCamera
import kotlin.jvm.internal.PropertyReference1Impl

/** Property reference to [FactoryCamera.id]. */
internal object CameraIdProperty :
    PropertyReference1Impl(
        FactoryCamera::class.java,
        "id",
        "getId()Ljava/lang/String;",
        0
    ) {
    override fun get(receiver: Any?): Any? {
        // Any receiver that is not a FactoryCamera throws ClassCastException.
        return (receiver as FactoryCamera).id
    }
}
