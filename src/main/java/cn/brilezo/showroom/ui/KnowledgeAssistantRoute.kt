/*
 * Gates the knowledge assistant on a permission flag fixed at construction. When the flag allows
 * it, KnowledgeAssistantScreen gets the authenticated service config, the assistant and the speech
 * flag. Otherwise a permission-unavailable screen is shown that can only go back. In both branches
 * back pops the stack, and the assistant opens documents through the current experience's document
 * route.
 */
package cn.brilezo.showroom.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import cn.brilezo.showroom.model.BrandExperience
import cn.brilezo.showroom.services.PabloDigitalServiceConfig
import cn.brilezo.showroom.services.PabloKnowledgeAssistant
import cn.brilezo.showroom.ui.screens.KnowledgeAssistantScreen

internal class KnowledgeAssistantRoute(
    private val canUseKnowledge: Boolean,
    private val authenticatedServiceConfig: PabloDigitalServiceConfig,
    private val knowledgeAssistant: PabloKnowledgeAssistant,
    private val canUseSpeech: Boolean,
    private val navController: NavHostController,
    private val experience: MutableState<BrandExperience>
) : ComposableNavEntry {

    @Composable
    override operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // canUseKnowledge is a constructor val, so a given instance always takes the same branch
        // and its remembered values never switch between the two paths.
        if (canUseKnowledge) {
            // Reads experience.value at call time, so a document opened after the experience
            // changes still gets the new route.
            val onOpenDocument = remember<(String) -> Unit>(navController, experience) {
                { documentId: String ->
                    navController.navigate(experience.value.documentRoute(documentId))
                }
            }
            val onBack = remember<() -> Unit>(navController) {
                { navController.popBackStack() }
            }

            KnowledgeAssistantScreen(
                config = authenticatedServiceConfig,
                assistant = knowledgeAssistant,
                canUseSpeech = canUseSpeech,
                onOpenDocument = onOpenDocument,
                onBack = onBack
            )
        } else {
            val onBack = remember<() -> Unit>(navController) {
                { navController.popBackStack() }
            }
            AppPermissionUnavailableScreen(onBack = onBack)
        }
    }
}
