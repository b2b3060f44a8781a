/*
 * Property reference object that reads isListed from a PresentationDocument, casting the untyped
 * receiver before the read.
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.model.PresentationDocument
import kotlin.jvm.internal.PropertyReference1Impl

private object PabloLibraryFilterListed :
    PropertyReference1Impl(PresentationDocument::class.java, "isListed", "isListed()Z", 0) {
    override fun get(receiver: Any?): Any = (receiver as PresentationDocument).isListed
}
