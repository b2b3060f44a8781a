/*
 * Bundles an SDK session with the camera list delivered alongside it.
 */
package cn.brilezo.showroom.services

data class FactoryLiveGatewaySession(
    val sdk: FactoryLiveSdkSession,
    val cameras: List<FactoryCamera>,
)
