/*
 * Describes one product series for display, with its text, its highlights and optional image and
 * media sources.
 */
package cn.brilezo.showroom.model

import cn.brilezo.showroom.data.PabloBirkleyProductMedia

/**
 * imageRes defaults to 0 and the URL, collection and assets fields default to null, so each image
 * source is optional.
 */
data class ProductSeries(
    val id: String,
    val title: String,
    val subtitle: String,
    val category: String,
    val imageRes: Int = 0,
    val imageUrl: String? = null,
    val thumbnailUrl: String? = null,
    val collection: String? = null,
    val isMaterialSample: Boolean = false,
    val description: String,
    val highlights: List<String>,
    val assets: List<PabloBirkleyProductMedia>? = null
)
