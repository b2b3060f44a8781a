package cn.brilezo.showroom.start

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.speech.RecognitionService
import android.speech.SpeechRecognizer
import android.util.Base64
import android.view.Gravity
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.swipeRight
import androidx.compose.ui.test.swipeUp
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import cn.brilezo.showroom.MainActivity
import cn.brilezo.showroom.services.StandIn
import cn.brilezo.showroom.services.addDeviceActivity
import cn.brilezo.showroom.stubs.AndroidKeyStoreStandIn
import java.io.File
import java.time.Duration
import java.security.KeyStore
import java.util.Properties
import javax.crypto.spec.SecretKeySpec
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowSpeechRecognizer
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

/**
 * The start (README): runs MainActivity under Robolectric, the app's host here, against the
 * stand-in server. After the start and after each step of
 * `-Dsteps="tap:TEXT;type:LABEL=VALUE;wait:TEXT;pass:SECONDS;swipe:DIRECTION=TEXT;back;sms:MOBILE;allow;say:TEXT"`
 * it prints the visible text of every window (dialogs and menus last) and each activity that the app
 * started, and saves a screenshot of the windows in target/start/. `sms:MOBILE` reads the last code the
 * stand-in sent to MOBILE; `{sms}` in a later value stands for it. `allow` answers the open system
 * prompt (a permission request, the install-unknown-apps settings) as a user who allows it; `say:TEXT`
 * is what the microphone hears while the platform speech recogniser that the app started listens.
 * `tap`, `wait` and `swipe` also find a node by its icon's description or its test tag; `tap` and
 * `type` take the topmost window's node and scroll it into view first. Time passes on the app's
 * clocks as on a device while `wait` and `pass` run. As a device would, it keeps the app's
 * preferences and key store in target/start/device/ from one start to the next.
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
    private var toasts = 0
    /** The system prompt that the app opened and the user has not answered: a permission request or a settings intent. */
    private var prompt: Any? = null
    private var heard: SpeechRecognizer? = null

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
                    // A field's content is not its name: fields are reached with type.
                    "tap" -> find(named(arg) and !hasSetTextAction()).performClick()
                    "type" -> arg.split('=', limit = 2).let { (label, value) ->
                        // An empty label stands for the screen's first text field.
                        val field = if (label.isEmpty()) hasSetTextAction() else hasText(label) and hasSetTextAction()
                        find(field).performTextReplacement(value.replace("{sms}", sms))
                    }
                    "wait" -> check(pass(20_000) { rule.onAllNodes(named(arg, substring = true)).fetchSemanticsNodes().isNotEmpty() }) {
                        "\"$arg\" did not show within 20 s"
                    }
                    "pass" -> pass(arg.toLong() * 1_000) { false }
                    "swipe" -> arg.split('=', limit = 2).let { parts ->
                        // Without a name it swipes the topmost window.
                        val node = if (parts.size == 1) rule.onAllNodes(isRoot()).onLast() else find(named(parts[1]))
                        node.performTouchInput {
                            when (parts[0]) {
                                "up" -> swipeUp()
                                "down" -> swipeDown()
                                "left" -> swipeLeft()
                                "right" -> swipeRight()
                                else -> error("unknown direction: ${parts[0]}")
                            }
                        }
                    }
                    "back" -> scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
                    "sms" -> sms = StandIn.smsCode(arg).also { println("SMS code for $arg: $it") }
                    "allow" -> scenario.onActivity { activity ->
                        when (val open = prompt.also { prompt = null }) {
                            is ShadowActivity.PermissionsRequest -> {
                                shadowOf(activity.application).grantPermissions(*open.requestedPermissions)
                                val granted = IntArray(open.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED }
                                activity.onRequestPermissionsResult(open.requestCode, open.requestedPermissions, granted)
                            }
                            is Intent -> {
                                shadowOf(activity.packageManager).setCanRequestPackageInstalls(true)
                                shadowOf(activity).receiveResult(open, Activity.RESULT_OK, null)
                            }
                            else -> error("allow: no system prompt is open")
                        }
                    }
                    "say" -> {
                        val recogniser = ShadowSpeechRecognizer.getLatestSpeechRecognizer()
                            ?.takeIf { it !== heard && !shadowOf(it).isDestroyed && shadowOf(it).lastRecognizerIntent != null }
                            ?: error("say: no speech recogniser is listening")
                        heard = recogniser
                        val words = Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(arg)) }
                        shadowOf(recogniser).triggerOnPartialResults(words)
                        rule.waitForIdle()
                        shadowOf(recogniser).triggerOnResults(words)
                    }
                    else -> error("unknown step: $step")
                }
                show(step, scenario)
            }
        }
    }

    /** A text, an icon's content description, or a test tag. */
    private fun named(name: String, substring: Boolean = false) =
        hasText(name, substring = substring) or hasContentDescription(name, substring = substring) or hasTestTag(name)

    /** The first match in the topmost window that has one, scrolled into view as a user would. */
    private fun find(matcher: SemanticsMatcher): SemanticsNodeInteraction {
        if (rule.onAllNodes(matcher).fetchSemanticsNodes().isEmpty()) {
            // A lazy list composes only what it shows: scroll each until the node is there.
            val lists = rule.onAllNodes(hasScrollToNodeAction())
            lists.fetchSemanticsNodes().indices.forEach { runCatching { lists[it].performScrollToNode(matcher) } }
        }
        val nodes = rule.onAllNodes(matcher).fetchSemanticsNodes()
        val top = rootId(nodes.lastOrNull() ?: error("nothing matches ${matcher.description}"))
        return rule.onAllNodes(matcher)[nodes.indexOfFirst { rootId(it) == top }].also { runCatching { it.performScrollTo() } }
    }

    private fun rootId(node: SemanticsNode) = generateSequence(node) { it.parent }.last().id

    /**
     * Lets up to [millis] pass in real time, and as much on the app's clocks (Compose's and the main
     * looper's), until [done]; true if it is.
     */
    private fun pass(millis: Long, done: () -> Boolean): Boolean {
        val start = System.currentTimeMillis()
        val composeStart = rule.mainClock.currentTime
        val looperStart = SystemClock.uptimeMillis()
        while (true) {
            rule.waitForIdle()
            if (done()) return true
            val elapsed = System.currentTimeMillis() - start
            if (elapsed >= millis) return false
            Thread.sleep(minOf(50, millis - elapsed))
            val now = System.currentTimeMillis() - start
            (now - (rule.mainClock.currentTime - composeStart)).takeIf { it > 0 }?.let(rule.mainClock::advanceTimeBy)
            (now - (SystemClock.uptimeMillis() - looperStart)).takeIf { it > 0 }
                ?.let { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(it)) }
        }
    }

    private fun show(step: String, scenario: ActivityScenario<MainActivity>) {
        rule.waitForIdle()
        println("---- $step")
        // Dialogs, menus and popups are windows of their own, shown over the activity.
        rule.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().forEachIndexed { index, root ->
            if (index > 0) println("-- window ${index + 1}")
            visibleText(root).distinct().forEach(::println)
        }
        // A toast is no window under Robolectric: the newest one since the last step is printed.
        ShadowToast.getTextOfLatestToast()?.takeIf { ShadowToast.shownToastCount() > toasts }?.let { println("(toast) $it") }
        toasts = ShadowToast.shownToastCount()
        // What the app hands to the system, as a device would show it; a prompt stays open for allow.
        generateSequence { shadowOf(context as Application).nextStartedActivity }.forEach { intent ->
            var asked = ""
            when (intent.action) {
                Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES -> prompt = intent
                PackageManager.ACTION_REQUEST_PERMISSIONS -> scenario.onActivity { activity ->
                    prompt = shadowOf(activity).lastRequestedPermission?.also { asked = it.requestedPermissions.joinToString(prefix = " ") }
                }
            }
            println("(started) ${describe(intent)}$asked")
        }
        out.mkdirs()
        val file = File(out, "screen-${++shots}.png")
        scenario.onActivity { activity ->
            val screen = activity.window.decorView
            val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            ReflectionHelpers.getField<List<View>>(ReflectionHelpers.callStaticMethod(Class.forName("android.view.WindowManagerGlobal"), "getInstance"), "mViews")
                .filter { it.isShown }.forEach { view ->
                    val params = view.layoutParams as? WindowManager.LayoutParams
                    if (params != null && params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) {
                        canvas.drawColor(Color.argb((params.dimAmount * 255).toInt(), 0, 0, 0))
                    }
                    // Robolectric places every window at 0,0: place it by its gravity, as a device does.
                    val at = Rect()
                    if (params != null) Gravity.apply(params.gravity, view.width, view.height, Rect(0, 0, bitmap.width, bitmap.height), params.x, params.y, at)
                    canvas.save()
                    canvas.translate(at.left.toFloat(), at.top.toFloat())
                    view.draw(canvas)
                    canvas.restore()
                }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        println("(screenshot: $file)")
    }

    /** The action with the data or type; for a chooser, also the action, type and stream of the intent it carries. */
    private fun describe(intent: Intent): String {
        val carried = intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)
            ?.let { "[${it.action} ${it.type} ${it.getParcelableExtra(Intent.EXTRA_STREAM, android.net.Uri::class.java)}]" }
        return listOfNotNull(intent.action, intent.data ?: intent.type, carried).joinToString(" ")
    }

    private fun visibleText(node: SemanticsNode): List<String> =
        listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.let { "[$it]" }) +
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.children.flatMap(::visibleText)

    private fun restoreDevice() {
        AndroidKeyStoreStandIn.install()
        // A device has a speech recognition service (Robolectric's shadow plays it: say), the settings
        // screen for installing unknown apps and a package installer.
        shadowOf(context.packageManager).addResolveInfoForIntent(
            Intent(RecognitionService.SERVICE_INTERFACE),
            ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = "com.android.speech"; name = "RecognitionService" } },
        )
        addDeviceActivity(context, ComponentName("com.android.settings", "ManageExternalSources"), Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, "package")
        addDeviceActivity(context, ComponentName("com.android.packageinstaller", "InstallStart"), Intent.ACTION_INSTALL_PACKAGE, "content")
        // As on a device, the installed app has its certificate: the stand-in update signer's.
        StandIn.installAppCertificate(context)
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
