package cn.brilezo.showroom.data

import cn.brilezo.showroom.services.PabloContentUrls

/**
 * resourceName omits the extension: "villa01" resolves "legacy-cases/villa01.jpg".
 */
internal fun pabloLegacyCaseImage(resourceName: String): String =
    PabloContentUrls.resolve("legacy-cases/$resourceName.jpg")
