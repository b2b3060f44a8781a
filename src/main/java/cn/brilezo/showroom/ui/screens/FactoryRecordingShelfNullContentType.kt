/*
 * Content-type function that returns null for any item it receives.
 */
package cn.brilezo.showroom.ui.screens

private object FactoryRecordingShelfNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?) = null as Nothing?
}
