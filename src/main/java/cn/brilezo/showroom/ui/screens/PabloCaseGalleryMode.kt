/*
 * The two display modes for the case gallery: exhibition or wall.
 */
package cn.brilezo.showroom.ui.screens

enum class PabloCaseGalleryMode { EXHIBITION, WALL }
