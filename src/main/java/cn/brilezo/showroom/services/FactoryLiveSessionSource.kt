/*
 * A suspending source that yields an SDK session together with its cameras.
 */
package cn.brilezo.showroom.services

interface FactoryLiveSessionSource {
    suspend fun fetch(): FactoryLiveGatewaySession
}
