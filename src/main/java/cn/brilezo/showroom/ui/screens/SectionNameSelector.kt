/*
 * Exposes DocumentSection::name as a function from a section to a value.
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.model.DocumentSection

private val SectionNameSelector: (DocumentSection) -> Any? = DocumentSection::name
