package cn.brilezo.showroom.model

/** Physical side of a single page in a continuous two-page spread. */
enum class PageHalf {
    /**
     * LEFT holds a spread's even canonical index, RIGHT the odd one.
     */
    LEFT,
    RIGHT
}
