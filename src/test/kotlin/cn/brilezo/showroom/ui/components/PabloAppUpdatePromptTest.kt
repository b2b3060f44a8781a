/*
 * Drives PabloAppUpdatePrompt with a release parsed from a JSON file under stubs. It checks that
 * the release notes show, that the later and download buttons reach their callbacks, and that a
 * lower installed version code makes the update required. The installed version lives in Compose
 * state, so changing it recomposes the same prompt without rebuilding the activity. The callbacks
 * only record their names and leave the prompt state fixed.
 */
package cn.brilezo.showroom.ui.components

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import cn.brilezo.showroom.services.PabloAppUpdatePolicy
import cn.brilezo.showroom.services.PabloAppUpdateState
import cn.brilezo.showroom.services.PabloUpdatePhase
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PabloAppUpdatePromptTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun showsTheNotesAndOffersLaterOnlyWhenTheReleaseIsNotRequired() {
        // The path is relative, so it is resolved against the process's working directory.
        val release = PabloAppUpdatePolicy.parseManifest(
            File("stubs/content/static.showroom-updates.example/pablo/android/update/release/latest.json").readText(),
        )
        // Being Compose state, a later assignment recomposes the prompt with the new version code.
        var installed by mutableLongStateOf(33L)
        // Records which callbacks fire, in the order they fire.
        val taps = mutableListOf<String>()
        // A bare activity: the app's manifest declares none for tests.
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            PabloAppUpdatePrompt(
                state = PabloAppUpdateState(PabloUpdatePhase.AVAILABLE, release, promptVisible = true),
                currentVersionCode = installed,
                currentVersionName = "2.12.1",
                onLater = { taps += "later" },
                onDownload = { taps += "download" },
                onInstall = { taps += "install" },
                onRetry = { taps += "retry" },
            )
        }
        // This line comes from the release notes in the parsed manifest.
        compose.onNodeWithText("· 资料中心打开大型 PDF 更流畅").assertExists()
        compose.onNodeWithText("稍后提醒").performClick()
        compose.onNodeWithText("下载更新").performClick()
        // The state never changes, so the prompt is still shown after later, and the list holds
        // exactly the two taps in click order.
        assertEquals(listOf("later", "download"), taps)
        // Below minSupportedVersionCode the release is required: no way to put it off.
        installed = 29L
        compose.onNodeWithText("需要更新").assertExists()
        compose.onNodeWithText("稍后提醒").assertDoesNotExist()
    }
}
