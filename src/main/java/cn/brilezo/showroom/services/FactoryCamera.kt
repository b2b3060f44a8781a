/*
 * Immutable value describing one camera, with its device serial, camera number, title and status
 * flags, where isDefault is false unless given.
 */
package cn.brilezo.showroom.services

data class FactoryCamera(
    val id: String,
    val deviceSerial: String,
    val cameraNo: Int,
    val title: String,
    val deviceName: String,
    val isOnline: Boolean,
    val isEncrypted: Boolean,
    val isDefault: Boolean = false,
)
