/*
 * Named permission strings that a user's permission list may contain, for passing to
 * hasAppPermission.
 */
package cn.brilezo.showroom.services

object PabloAppPermissions {
    const val ACCESS = "pablo.app.access"
    const val FACTORY_LIVE = "pablo.factory_live.view"
    const val SHOWROOM = "pablo.showroom.read"
    const val KNOWLEDGE = "pablo.knowledge.use"
    const val SPEECH = "pablo.speech.use"
}
