package cn.brilezo.showroom

import android.Manifest
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.os.Looper
import android.speech.RecognitionService
import android.speech.SpeechRecognizer
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import cn.brilezo.showroom.services.StandIn
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSpeechRecognizer

/** The knowledge assistant and its voice input, from MainActivity against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp")
class KnowledgeAssistantTest {
    @get:Rule val rule = appComposeRule()

    @Test
    fun aSuggestedQuestionStreamsAnAnswerThatCitesAndOpensItsDocument() = rule.startSignedIn("13800000001") {
        rule.openAssistant()
        rule.onNodeWithText("资料知识库已连接").assertExists()
        rule.onNodeWithText("帕伯罗的核心产品体系有哪些？").performClick()
        // The citations come with the completed answer, below the streamed markdown.
        rule.waitUntil(15_000) { idle(); rule.onAllNodes(hasText("帕伯罗产品手册")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithTag("knowledge.assistant.markdown").assertExists()
        // A citation with a document opens it (document/{id}): the assistant gives way to the document.
        rule.onAllNodes(hasContentDescription("打开资料")).assertCountEquals(3)[0].performScrollTo().performClick()
        // The citation buttons disappear once the document screen replaces the assistant.
        rule.waitUntil(15_000) { idle(); rule.onAllNodes(hasContentDescription("打开资料")).fetchSemanticsNodes().isEmpty() }
        rule.onAllNodes(hasText("帕伯罗产品手册")).onFirst().assertExists()
    }

    @Test
    fun aTypedQuestionAndItsFollowUpKeepOneConversation() = rule.startSignedIn("13800000001") {
        rule.openAssistant()
        rule.ask("门墙柜产品有哪些？")
        rule.waitUntil(15_000) { idle(); rule.onAllNodes(hasText("帕伯罗产品手册")).fetchSemanticsNodes().isNotEmpty() }
        rule.ask("板材怎么保养？")
        rule.waitUntil(15_000) { idle(); rule.onAllNodes(hasText("板材保养要点")).fetchSemanticsNodes().isNotEmpty() }
        // Each entry reads "sent -> returned" for the conversation. The first question sends "-",
        // and the follow-up sends and gets back what the first one returned, so both belong to one
        // conversation.
        val (first, second) = knowledgeRequests().takeLast(2)
        assertEquals("-", first.substringBefore(" -> "))
        assertEquals(first.substringAfter(" -> "), second.substringBefore(" -> "))
        assertEquals(first.substringAfter(" -> "), second.substringAfter(" -> "))
    }

    @Test
    fun theKeyboardsSendActionAsksTheTypedQuestion() = rule.startSignedIn("13800000001") {
        rule.openAssistant()
        rule.onNodeWithTag("knowledge.assistant.input").performTextReplacement("门墙柜产品有哪些？")
        rule.onNodeWithTag("knowledge.assistant.input").performImeAction()
        rule.waitUntil(15_000) { idle(); rule.onAllNodes(hasText("帕伯罗产品手册")).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun voiceInputFallsBackToThePlatformRecogniserAndCancelRestoresTheDraft() = rule.startSignedIn("13800000001") {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Granting the microphone and registering a recognition service make the platform
        // recogniser available to the fallback.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(RecognitionService.SERVICE_INTERFACE),
            ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = "com.example.voice"; name = "Recogniser" } },
        )
        rule.openAssistant()
        // A typed draft, which voice text is appended to and which cancel must restore.
        rule.onNode(hasSetTextAction()).performTextReplacement("PMMA")
        // The stand-in ML Kit reports the on-device feature unavailable: the platform recogniser takes over.
        rule.onNodeWithTag("knowledge.assistant.voice").performClick()
        // Waits for the fallback to create a platform recogniser.
        rule.waitUntil(10_000) { idle(); ShadowSpeechRecognizer.getLatestSpeechRecognizer() != null }
        // Partial results append to the draft, giving PMMA饰面.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnPartialResults(results("饰面"))
        rule.waitIdling("PMMA饰面")
        rule.onNodeWithTag("knowledge.assistant.voice.cancel").performClick()
        // Cancel drops the partial transcript.
        rule.waitUntil(5_000) { idle(); rule.onAllNodes(hasText("PMMA饰面")).fetchSemanticsNodes().isEmpty() }
        rule.onNode(hasSetTextAction() and hasText("PMMA")).assertExists()

        rule.onNodeWithTag("knowledge.assistant.voice").performClick()
        // The second attempt shows its preparing label before results are fed.
        rule.waitUntil(10_000) { idle(); rule.onAllNodes(hasText("正在准备语音识别", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        // Final results complete the transcript.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results("门墙柜有哪些"))
        rule.waitIdling("转写完成")
        rule.onNodeWithText("关闭").performClick()
        // Closing after completion keeps the transcript appended to the draft.
        rule.onNode(hasSetTextAction() and hasText("PMMA门墙柜有哪些")).assertExists()
    }

    private fun ComposeTestRule.openAssistant() {
        onNodeWithTag("home.entrance.knowledge").performScrollTo().performClick()
        waitIdling("帕伯罗的核心产品体系有哪些？")
        // The input field appears only after the screen has settled.
        waitUntil(5_000) { idle(); onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
    }

    private fun ComposeTestRule.ask(question: String) {
        // The field takes text again once the previous answer's stream has ended.
        waitUntil(15_000) { idle(); onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        onNode(hasSetTextAction()).performTextReplacement(question)
        // Sends the typed question with the send button.
        onNodeWithText("发送").performClick()
    }

    /** The answer is written on Dispatchers.Main, whose posts run only as the main looper idles. */
    private fun ComposeTestRule.waitIdling(text: String) = waitUntil(15_000) {
        idle()
        onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Wraps text in the bundle shape that recogniser listeners read.
     */
    private fun results(text: String) = Bundle().apply {
        putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(text))
    }

    /**
     * Keeps only knowledge entries from the log and strips their prefix, leaving the "sent ->
     * returned" part.
     */
    private fun knowledgeRequests() = JsonParser.parseString(StandIn.hook("GET", "requests")).asJsonArray
        .map { it.asString }.filter { it.startsWith("knowledge ") }.map { it.removePrefix("knowledge ") }
}
