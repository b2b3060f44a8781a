/*
 * Closes the content module repository once its Compose effect is disposed, ending the
 * repository's lifetime there.
 */
package cn.brilezo.showroom.ui

import androidx.compose.runtime.DisposableEffectResult
import cn.brilezo.showroom.services.PabloContentModuleRepository

private class PabloContentModuleDisposable(
    private val repository: PabloContentModuleRepository,
) : DisposableEffectResult {
    override fun dispose() {
        repository.close()
    }
}
