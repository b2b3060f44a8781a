package cn.brilezo.showroom.data

import cn.brilezo.showroom.services.PabloContentUrls

/**
 * For "chair", the path passed to resolve is products/chair.jpg.
 */
internal fun pabloProductImage(resourceName: String): String =
    PabloContentUrls.resolve("products/$resourceName.jpg")
