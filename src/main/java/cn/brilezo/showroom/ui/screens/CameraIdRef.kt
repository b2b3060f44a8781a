/*
 * Exposes a camera's id as a property reference, usable wherever a camera-to-key function is
 * expected.
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.services.FactoryCamera

internal val CameraIdRef = FactoryCamera::id
