/*
 * Exercises the knowledge assistant's rules and one screen. KnowledgeSseParser turns
 * server-sent-event lines into typed events and fails on bad streams. KnowledgeMarkdownParser
 * splits answer text into blocks. The speech helpers choose an input route and a fallback, and
 * KnowledgeAssistantRoute shows its unavailable screen to a user without the permission. The
 * parser is fed one line at a time through consumeLine, which returns the events completed so far,
 * and finish then checks that the stream ended properly.
 */
package cn.brilezo.showroom.ui.screens

import android.speech.SpeechRecognizer
import androidx.compose.runtime.mutableStateOf
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import cn.brilezo.showroom.data.ExperienceRepository
import cn.brilezo.showroom.services.KnowledgeSseParser
import cn.brilezo.showroom.services.KnowledgeStreamEvent
import cn.brilezo.showroom.services.KnowledgeStreamingStage
import cn.brilezo.showroom.services.PabloDigitalServiceConfig
import cn.brilezo.showroom.services.PabloKnowledgeAssistantFactory
import cn.brilezo.showroom.services.isPabloAppProtectedEndpoint
import cn.brilezo.showroom.ui.KnowledgeAssistantRoute
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The knowledge assistant's rules: the event stream, the markdown blocks, the speech fallback order. */
@RunWith(RobolectricTestRunner::class)
class KnowledgeRulesTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun theEventStreamYieldsStagesDeltasAndTheAnswerWithinItsLimits() {
        val parser = KnowledgeSseParser()
        // A blank line ends each event. The comment line, the progress event with an unknown stage
        // and the [DONE] data yield nothing. The completed event's JSON is split over two data
        // lines that are joined before parsing.
        val events = listOf(
            "event: progress", "data: {\"stage\":\"Retrieving\"}", "",
            ": comment", "event: progress", "data: {\"stage\":\"unknown\"}", "",
            "event: metadata", "data: {\"status\":\"ok\",\"requestId\":\"r1\"}", "",
            "data: {\"delta\":\"  A\"}", "",
            "data: [DONE]", "",
            "event: completed", "data: {\"answer\":\"A\",", "data: \"conversationId\":\"c1\",\"citations\":[{\"title\":\"T\",\"documentId\":\"d\"},{},{\"title\":null}]}", "",
        ).flatMap(parser::consumeLine) + parser.finish()
        assertEquals(KnowledgeStreamEvent.Progress(KnowledgeStreamingStage.Retrieving), events[0])
        assertEquals(KnowledgeStreamEvent.Metadata("ok", "r1"), events[1])
        // The delta keeps its leading spaces exactly.
        assertEquals(KnowledgeStreamEvent.Delta("  A"), events[2])
        val answer = (events[3] as KnowledgeStreamEvent.Completed).answer
        // Of the three citations only the one with both title and documentId survives; the empty
        // one and the one with a null title are dropped.
        assertEquals(listOf("c1", "d"), listOf(answer.conversationId, answer.citations.single().documentId))
        // Exactly four events, which confirms that the skipped lines yielded nothing.
        assertEquals(4, events.size)
        // An error event, a stream without its completed event, an oversized name or event all fail.
        assertThrows(IllegalStateException::class.java) {
            // The error event throws once the blank line ends it.
            KnowledgeSseParser().run { consumeLine("event: error"); consumeLine("data: {\"message\":\"x\"}"); consumeLine("") }
        }
        // finish throws because a delta was seen but no completed event arrived.
        assertThrows(IllegalStateException::class.java) { KnowledgeSseParser().run { consumeLine("data: {\"delta\":\"a\"}"); finish() } }
        // An event name of 129 characters is over the name limit and throws at once.
        assertThrows(IllegalStateException::class.java) { KnowledgeSseParser().consumeLine("event: " + "e".repeat(129)) }
        assertThrows(IllegalStateException::class.java) {
            // Two 300 KiB data lines in one unfinished event, about 600 KiB, exceed the event size
            // limit.
            KnowledgeSseParser().run { repeat(2) { consumeLine("data: " + "x".repeat(300 * 1024)) } }
        }
    }

    @Test
    fun markdownSplitsIntoItsBlocks() {
        val blocks = KnowledgeMarkdownParser.parse(
            "## 标题 ##\n正文 **粗体**<br>第二行\n\n- 一项\n2. 二项\n> 引用\n\n---\n" +
                "| a | b |\n|---|:-:|\n| 1 | 2 |\n![图 \\[1\\]](https://static.knowledge-assets.example/a.png \"说明\")" +
                "<img alt='x' src=\"https://static.knowledge-assets.example/b.png\">\n```\ncode\n```\n&amp;lt;",
        )
        // Trailing hashes leave the heading, the br tag becomes a newline, and the bold markers
        // stay in the text. Item 2 keeps its own number. The table drops its alignment row.
        // Escaped brackets in the alt text are unescaped, and the HTML image has no title, hence
        // null. The entity is decoded one level only.
        assertEquals(
            listOf(
                KnowledgeMarkdownBlock.Heading(2, "标题"),
                KnowledgeMarkdownBlock.Paragraph("正文 **粗体**\n第二行"),
                KnowledgeMarkdownBlock.UnorderedItem("一项"),
                KnowledgeMarkdownBlock.OrderedItem("2", "二项"),
                KnowledgeMarkdownBlock.Quote("引用"),
                KnowledgeMarkdownBlock.Divider,
                KnowledgeMarkdownBlock.Table(listOf(listOf("a", "b"), listOf("1", "2"))),
                KnowledgeMarkdownBlock.Image(KnowledgeMarkdownImage("https://static.knowledge-assets.example/a.png", "图 [1]", "说明")),
                KnowledgeMarkdownBlock.Image(KnowledgeMarkdownImage("https://static.knowledge-assets.example/b.png", "x", null)),
                KnowledgeMarkdownBlock.Code("code"),
                KnowledgeMarkdownBlock.Paragraph("&lt;"),
            ),
            blocks,
        )
        // Image syntax shown inside a code block stays code, and the text after the block stays text.
        val example = "![a](https://static.knowledge-assets.example/a.png)\n<img src=\"b.png\">"
        // The fence hides the image syntax, and the line after the closing fence starts a new
        // paragraph.
        assertEquals(
            listOf(KnowledgeMarkdownBlock.Code(example), KnowledgeMarkdownBlock.Paragraph("正文")),
            KnowledgeMarkdownParser.parse("```\n$example\n```\n正文"),
        )
    }

    @Test
    fun speechTriesMlKitThenThePlatformRecogniserThenTheSystemActivity() {
        // On Android 12+ the embedded route tries ML Kit first; its feature status picks the engine.
        assertEquals(SpeechInputRoute.Embedded, selectSpeechInputRoute(false, true, canAttemptMlKit = true))
        assertEquals(SpeechInputRoute.RecognitionActivity, selectSpeechInputRoute(false, true))
        assertEquals(SpeechInputRoute.Unavailable, selectSpeechInputRoute(false, false))
        // Statuses 3, 1 and 0 map in order to recognising, preparing the model while using the
        // platform, and using the platform.
        assertEquals(
            listOf(MlKitSpeechStartAction.Recognize, MlKitSpeechStartAction.PrepareModelAndUsePlatform, MlKitSpeechStartAction.UsePlatform),
            listOf(3, 1, 0).map(::mlKitSpeechStartAction),
        )
        // The platform recogniser hands over to the system activity on a client error.
        assertTrue(shouldUseRecognitionActivityFallback(SpeechRecognizer.ERROR_CLIENT, true, true))
        // A no-match error stays with the platform recogniser; only the client error hands over.
        assertTrue(!shouldUseRecognitionActivityFallback(SpeechRecognizer.ERROR_NO_MATCH, true, true))
        // The segment is trimmed and joined to the base with a single space.
        assertEquals("abc def", appendRecognitionSegment(base = "abc", segment = " def "))
    }

    @Test
    fun theAnswersEndpointGetsTheUsersTokenAndAUserWithoutThePermissionSeesTheUnavailableScreen() {
        // The production answers endpoint is classed as protected, so requests to it carry the
        // user's token.
        assertTrue(isPabloAppProtectedEndpoint(PabloDigitalServiceConfig.production().ragEndpointUrl!!))
        val config = PabloDigitalServiceConfig.production()
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            val navController = rememberNavController()
            NavHost(navController, startDestination = "knowledge-assistant") {
                composable("knowledge-assistant") {
                    // KnowledgeAssistantRoute returns the composable destination's content
                    // function, which is called here with the animated scope and the back stack
                    // entry.
                    KnowledgeAssistantRoute(
                        canUseKnowledge = false,
                        authenticatedServiceConfig = config,
                        knowledgeAssistant = PabloKnowledgeAssistantFactory.create(config),
                        canUseSpeech = false,
                        navController = navController,
                        experience = mutableStateOf(ExperienceRepository().compiledExperience()),
                    )(this, it)
                }
            }
        }
        // canUseKnowledge is false, so the route shows its unavailable text instead of the
        // assistant.
        compose.onNodeWithText("未开通此功能").assertExists()
    }
}
