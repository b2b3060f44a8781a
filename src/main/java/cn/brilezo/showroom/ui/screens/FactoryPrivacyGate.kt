/*
 * Wraps the privacy prompt so that enabling stores consent both in the preferences and in the
 * screen's mutable state. Back is passed straight through.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

import cn.brilezo.showroom.services.FactoryLivePreferences

@Composable
internal fun FactoryPrivacyGate(
    preferences: FactoryLivePreferences,
    privacyAccepted: MutableState<Boolean>,
    onBack: () -> Unit,
    statusModifier: Modifier,
) {
    // The preference is written before the screen state flips.
    FactoryPrivacyRequired(
        // Persists the consent and updates the screen state.
        onEnable = {
            preferences.privacyAccepted = true
            privacyAccepted.value = true
        },
        onBack = onBack,
        modifier = statusModifier,
    )
}
