/*
 * Wraps a fixed set of gallery-screen values in a two-argument function object so they can be
 * handed on and rendered later. The constructor captures every value once. Each invoke call
 * supplies only the Composer and an Int, then forwards everything, captured values first, to
 * pabloCaseGalleryScreenContent36.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.runtime.Composer
import cn.brilezo.showroom.casegallery.PabloCaseGalleryCategory
import cn.brilezo.showroom.casegallery.PabloCaseGalleryItem

/**
 * Fields are read-only and passed positionally. Their order must match the parameter order of
 * pabloCaseGalleryScreenContent36, or values land in the wrong parameters.
 */
internal class PabloCaseGalleryScreenLambda36(
        private val usableMediaAssets: PabloCaseGalleryItem,
        private val clampedSelectedIndex: Int,
        private val immersiveCategories: List<*>,
        private val selectedCategory: PabloCaseGalleryCategory,
        private val categoryTagAssets: List<*>,
        private val focusedItem: String,
        private val behavior: List<*>,
        private val selectedTitle: String,
        private val selectedSubtitle: String,
        private val filmstripState: androidx.compose.foundation.lazy.LazyListState,
        private val stagePolicy: cn.brilezo.showroom.ui.screens.PabloCaseGalleryStagePolicy,
        private val onClose: Function0<*>,
        private val onImmersiveCategorySelected: Function1<*, *>,
        private val onIndexSelected: Function1<*, *>,
        private val entryItemIndex: Int,
        private val changed: Int
) : Function2<Any?, Any?, Any?> {
    /**
     * p1 must be a Composer and p2 a non-null Int. Any other argument makes the casts throw before
     * the content runs.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {

        return pabloCaseGalleryScreenContent36(
                this.usableMediaAssets,
                this.clampedSelectedIndex,
                this.immersiveCategories,
                this.selectedCategory,
                this.categoryTagAssets,
                this.focusedItem,
                this.behavior,
                this.selectedTitle,
                this.selectedSubtitle,
                this.filmstripState,
                this.stagePolicy,
                this.onClose,
                this.onImmersiveCategorySelected,
                this.onIndexSelected,
                this.entryItemIndex,
                this.changed,
                p1 as Composer,
                p2 as Int
        )
    }
}
