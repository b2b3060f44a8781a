/*
 * Exposes the PabloManagedContent::factory decoder as a reusable function reference.
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.data.PabloManagedContent

internal val PabloManagedFactoryReference = PabloManagedContent::factory
