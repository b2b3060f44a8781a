/*
 * Holds the values for one part of the gallery screen. When called with a Composer and an Int, it
 * passes them on to pabloCaseGalleryScreenContent40 and returns its result. Construction and
 * invocation are separate, and invoke changes no state, so the same captured values serve every
 * repeated call.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.runtime.Composer
import cn.brilezo.showroom.casegallery.PabloCaseGalleryCategory

/**
 * changed and hasSidePadding go out as the two Int arguments just before the Composer. Swapping
 * them keeps the types valid but silently mixes up their meaning.
 */
internal class PabloCaseGalleryScreenLambda40(
        private val skippedTags: List<*>,
        private val showCategoryRail: PabloCaseGalleryCategory,
        private val previewCells: List<*>,
        private val seededMaterialAssets: List<*>,
        private val mergedMedia: List<*>,
        private val categoryCovers: List<*>,
        private val newImmersiveCategory: String,
        private val snappedItemIndex: Boolean,
        private val onCategorySelected: Function1<*, *>,
        private val onExpandedChange: Function0<*>,
        private val onAssetClick: Function1<*, *>,
        private val onDismiss: Function0<*>,
        private val onRetry: Function2<*, *, *>,
        private val changed: Int,
        private val hasSidePadding: Int
) : Function2<Any?, Any?, Any?> {
    /**
     * Casting p1 to Composer and p2 to Int throws if the caller supplies other types or null.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {

        return pabloCaseGalleryScreenContent40(
                this.skippedTags,
                this.showCategoryRail,
                this.previewCells,
                this.seededMaterialAssets,
                this.mergedMedia,
                this.categoryCovers,
                this.newImmersiveCategory,
                this.snappedItemIndex,
                this.onCategorySelected,
                this.onExpandedChange,
                this.onAssetClick,
                this.onDismiss,
                this.onRetry,
                this.changed,
                this.hasSidePadding,
                p1 as Composer,
                p2 as Int
        )
    }
}
