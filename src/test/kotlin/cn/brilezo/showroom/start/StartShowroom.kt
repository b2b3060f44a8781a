package cn.brilezo.showroom.start

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.Base64
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import cn.brilezo.showroom.MainActivity
import cn.brilezo.showroom.services.StandIn
import cn.brilezo.showroom.stubs.AndroidKeyStoreStandIn
import java.io.File
import java.security.KeyStore
import java.util.Properties
import javax.crypto.spec.SecretKeySpec
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start (README): runs MainActivity under Robolectric, the app's host here, against the
 * stand-in server. After the start and after each step of
 * `-Dsteps="tap:TEXT;type:LABEL=VALUE;wait:TEXT;back;sms:MOBILE"` it prints the visible text and
 * saves a screenshot in target/start/. `sms:MOBILE` reads the last code the stand-in sent to MOBILE;
 * `{sms}` in a later value stands for it. `tap` and `wait` also find an icon by its description. As a device would, it keeps the app's preferences and
 * key store in target/start/device/ from one start to the next.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-mdpi")
class StartShowroom {
    @get:Rule val rule = createEmptyComposeRule()
    private val out = File(System.getProperty("user.dir"), "target/start")
    private val device = File(out, "device")
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private var sms = ""
    private var shots = 0

    @Test
    fun start() {
        restoreDevice()
        try {
            run()
        } finally {
            saveDevice()
        }
    }

    private fun run() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            show("start", scenario)
            System.getProperty("steps").orEmpty().split(';').filter { it.isNotBlank() }.forEach { step ->
                val (verb, arg) = step.split(':', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
                when (verb) {
                    "tap" -> rule.onAllNodes(named(arg)).onFirst().performClick()
                    "type" -> arg.split('=', limit = 2).let { (label, value) ->
                        // An empty label stands for the screen's first text field.
                        val field = if (label.isEmpty()) hasSetTextAction() else hasText(label) and hasSetTextAction()
                        rule.onAllNodes(field).onFirst().performTextReplacement(value.replace("{sms}", sms))
                    }
                    "wait" -> rule.waitUntil(20_000) {
                        rule.onAllNodes(named(arg, substring = true)).fetchSemanticsNodes().isNotEmpty()
                    }
                    "back" -> scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
                    "sms" -> sms = StandIn.smsCode(arg).also { println("SMS code for $arg: $it") }
                    else -> error("unknown step: $step")
                }
                show(step, scenario)
            }
        }
    }

    /** A text, or an icon's content description. */
    private fun named(name: String, substring: Boolean = false) =
        hasText(name, substring = substring) or hasContentDescription(name, substring = substring)

    private fun show(step: String, scenario: ActivityScenario<MainActivity>) {
        rule.waitForIdle()
        println("---- $step")
        visibleText(rule.onRoot(useUnmergedTree = true).fetchSemanticsNode()).distinct().forEach(::println)
        out.mkdirs()
        val file = File(out, "screen-${++shots}.png")
        scenario.onActivity { activity ->
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        println("(screenshot: $file)")
    }

    private fun visibleText(node: SemanticsNode): List<String> =
        listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.let { "[$it]" }) +
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.children.flatMap(::visibleText)

    private fun restoreDevice() {
        AndroidKeyStoreStandIn.install()
        val prefs = File(context.dataDir, "shared_prefs").apply { mkdirs() }
        File(device, "shared_prefs").listFiles()?.forEach { it.copyTo(File(prefs, it.name), overwrite = true) }
        val keys = File(device, "keys.properties").takeIf { it.exists() } ?: return
        val store = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        Properties().apply { keys.inputStream().use(::load) }.forEach { (alias, key) ->
            store.setKeyEntry(alias as String, SecretKeySpec(Base64.decode(key as String, 0), "AES"), null, null)
        }
    }

    private fun saveDevice() {
        File(context.dataDir, "shared_prefs").copyRecursively(File(device, "shared_prefs"), overwrite = true)
        val store = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        val keys = Properties()
        store.aliases().toList().forEach { keys[it] = Base64.encodeToString(store.getKey(it, null).encoded, Base64.NO_WRAP) }
        File(device, "keys.properties").outputStream().use { keys.store(it, null) }
    }
}
