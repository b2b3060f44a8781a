/*
 * Names the feedback a page bundle view shows, keeping preview errors apart from other errors.
 */
package cn.brilezo.showroom.ui.screens

enum class PageBundleFeedback {
    None,
    LoadingCanvas,
    PreviewError,
    Error,
}
