package cn.brilezo.showroom.ui

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import cn.brilezo.showroom.model.BrandExperience
import cn.brilezo.showroom.model.FeatureKind
import cn.brilezo.showroom.services.PabloAppSession
import cn.brilezo.showroom.ui.components.ContentLoadState
import cn.brilezo.showroom.ui.screens.HomeScreen
import cn.brilezo.showroom.ui.theme.AppearanceMode
import cn.brilezo.showroom.ui.theme.AppearancePreferences

/**
 * Content of the home route: shows the home screen and wires its callbacks to navigation
 * and to the stored appearance mode.
 */
internal class PabloAppHomeDestination(
    val readyModules: SnapshotStateMap<String, Boolean>,
    val appearanceMode: AppearanceMode,
    val appearanceRawValue: MutableState<String>,
    val context: Context,
    val canUseShowroom: Boolean,
    val navController: NavHostController,
    val canUseFactoryLive: Boolean,
    val canUseKnowledge: Boolean,
    val retryContent: () -> Unit,
    val experienceDelegate: MutableState<BrandExperience>,
    val moduleStates: SnapshotStateMap<String, ContentLoadState>,
    val appSessionDelegate: MutableState<PabloAppSession?>,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer?, Int, Unit> {
    /**
     * Renders the home route for one composition pass; changed only reaches the trace event.
     */
    override fun invoke(
        animatedComposable: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: Composer?,
        changed: Int,
    ) {
        // Paired with the traceEventEnd check after HomeScreen returns.
        if (isTraceInProgress()) {
            traceEventStart(
                -1196651845,
                changed,
                -1,
                "cn.brilezo.showroom.ui.PabloApp.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (PabloApp.kt:504)",
            )
        }
        val experience = this.experienceDelegate.value
        val contentState = moduleState(this.moduleStates, "brand")
        // A module with no entry in readyModules counts as not ready.
        val isReady = this.readyModules["brand"] == true
        // The session must be non-null whenever this route is composed, or these reads throw
        // NullPointerException.
        val dealerName = this.appSessionDelegate.value!!.user.dealerName
        val dealerCode = this.appSessionDelegate.value!!.user.dealerCode
        val tenantName = this.appSessionDelegate.value!!.user.tenantName
        val appearanceMode = this.appearanceMode
        // Each start/endReplaceGroup pair holds one remembered callback; keys and order must stay
        // fixed across passes so each callback finds its own slot.
        composer!!.startReplaceGroup(826628015)
        // Uses or rather than ||, so both changed checks run on every pass and the slots they
        // record stay aligned.
        val invalidAppearance = composer.changed(this.appearanceRawValue) or composer.changedInstance(this.context)
        val context = this.context
        val appearanceRawValue = this.appearanceRawValue
        var appearanceValue = composer.rememberedValue()
        // The appearance callback is rebuilt only when the state object or context instance
        // changes, so HomeScreen receives the same lambda otherwise.
        if (invalidAppearance || appearanceValue === Composer.Empty) {
            // Updates the in-memory raw value first so the UI reacts, then persists the selection.
            val it = { selected: AppearanceMode ->
                appearanceRawValue.value = selected.testKey
                AppearancePreferences.write(context, selected)
            }
            appearanceValue = it
            composer.updateRememberedValue(it)
        }
        composer.endReplaceGroup()
        val onAppearanceChange = appearanceValue as Function1<AppearanceMode, Unit>
        composer.startReplaceGroup(826634523)
        // canUseShowroom is captured below, so a change to it must rebuild the callback.
        val invalidFeature = composer.changed(this.canUseShowroom) or composer.changedInstance(this.navController)
        val navController = this.navController
        val canUseShowroom = this.canUseShowroom
        var featureValue = composer.rememberedValue()
        if (invalidFeature || featureValue === Composer.Empty) {
            val it = { kind: FeatureKind ->
                if (kind != FeatureKind.CASES || canUseShowroom) {
                    navController.navigate(featureRoute(kind))
                }
            }
            featureValue = it
            composer.updateRememberedValue(it)
        }
        composer.endReplaceGroup()
        val onFeatureSelected = featureValue as Function1<FeatureKind, Unit>
        composer.startReplaceGroup(826642191)
        // This callback captures only navController, so only a new controller instance rebuilds
        // it.
        val invalidSearch = composer.changedInstance(this.navController)
        val navController2 = this.navController
        var searchValue = composer.rememberedValue()
        if (invalidSearch || searchValue === Composer.Empty) {
            val it = { navController2.navigate("search") }
            searchValue = it
            composer.updateRememberedValue(it)
        }
        composer.endReplaceGroup()
        val onSearch = searchValue as Function0<Unit>
        composer.startReplaceGroup(826644660)
        val invalidCaseVideos = composer.changedInstance(this.navController)
        val navController3 = this.navController
        var caseVideosValue = composer.rememberedValue()
        if (invalidCaseVideos || caseVideosValue === Composer.Empty) {
            val it = { navController3.navigate("case-videos") }
            caseVideosValue = it
            composer.updateRememberedValue(it)
        }
        composer.endReplaceGroup()
        val onCaseVideos = caseVideosValue as Function0<Unit>
        composer.startReplaceGroup(826647480)
        // canUseFactoryLive is captured, so toggling it rebuilds the callback.
        val invalidFactoryLive = composer.changed(this.canUseFactoryLive) or composer.changedInstance(this.navController)
        val navController5 = this.navController
        val canUseFactoryLive = this.canUseFactoryLive
        var factoryLiveValue = composer.rememberedValue()
        if (invalidFactoryLive || factoryLiveValue === Composer.Empty) {
            val it = {
                if (canUseFactoryLive) {
                    navController5.navigate("factory-live")
                }
            }
            factoryLiveValue = it
            composer.updateRememberedValue(it)
        }
        composer.endReplaceGroup()
        val onFactoryLive = factoryLiveValue as Function0<Unit>
        composer.startReplaceGroup(826652317)
        // Same pattern as factory live: the captured flag and the controller both invalidate the
        // callback.
        val invalidKnowledge = composer.changed(this.canUseKnowledge) or composer.changedInstance(this.navController)
        val navController6 = this.navController
        val canUseKnowledge = this.canUseKnowledge
        var knowledgeValue = composer.rememberedValue()
        if (invalidKnowledge || knowledgeValue === Composer.Empty) {
            val it = {
                if (canUseKnowledge) {
                    navController6.navigate("knowledge-assistant")
                }
            }
            knowledgeValue = it
            composer.updateRememberedValue(it)
        }
        composer.endReplaceGroup()
        val onKnowledge = knowledgeValue as Function0<Unit>
        // The flags are also passed as plain values so HomeScreen can decide visibility, while the
        // callbacks enforce them independently.
        val canUseShowroomVisible = this.canUseShowroom
        val canUseFactoryLiveVisible = this.canUseFactoryLive
        val canUseKnowledgeVisible = this.canUseKnowledge
        composer.startReplaceGroup(826662608)
        val invalidProfile = composer.changedInstance(this.navController)
        val navController7 = this.navController
        var profileValue = composer.rememberedValue()
        if (invalidProfile || profileValue === Composer.Empty) {
            val it = { navController7.navigate("profile") }
            profileValue = it
            composer.updateRememberedValue(it)
        }
        composer.endReplaceGroup()
        val onProfile = profileValue as Function0<Unit>
        // The trailing zeros supply no change information, so HomeScreen compares its parameters
        // itself.
        HomeScreen(
            experience = experience,
            dealerName = dealerName,
            dealerCode = dealerCode,
            tenantName = tenantName,
            appearanceMode = appearanceMode,
            onAppearanceChange = onAppearanceChange,
            onFeatureSelected = onFeatureSelected,
            onSearch = onSearch,
            onCaseVideos = onCaseVideos,
            onFactoryLive = onFactoryLive,
            onKnowledge = onKnowledge,
            canUseShowroom = canUseShowroomVisible,
            canUseFactoryLive = canUseFactoryLiveVisible,
            canUseKnowledge = canUseKnowledgeVisible,
            onProfile = onProfile,
            state = contentState,
            ready = isReady,
            onRetry = this.retryContent,
            composer,
            0,
            0,
            0,
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
