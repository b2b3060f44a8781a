/*
 * Width alone decides the inline header, while the sidebar needs a landscape window of at least
 * 900 by 600.
 */
package cn.brilezo.showroom.ui.screens

/**
 * 资源库的响应式断点判断：按窗口宽高决定是否使用内联顶栏和侧栏。
 */
object PabloLibraryLayout {
    fun usesInlineHeader(width: Float): Boolean = width >= 660f
    fun usesSidebar(width: Float, height: Float): Boolean =
        width >= 900f && height >= 600f && width > height
}
