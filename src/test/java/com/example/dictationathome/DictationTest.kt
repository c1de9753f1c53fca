/*
 * Drives the dictation screens under Robolectric from the home menu: a language pick, the words
 * list, the start options and the dictation screen itself. ShadowTextToSpeech sets which voices
 * exist and lets the test fire the engine's init callback. The app's own engine, captured before
 * any check, records what was spoken. In the countdown test Compose's clock is held, so the
 * seconds move only when the test advances them.
 */
package com.example.dictationathome

import android.speech.tts.TextToSpeech
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech

class DictationTest : ActivatedAppTest() {

    /**
     * Captured before any pick, since each voice check creates a newer engine and only this one
     * speaks the words.
     */
    private lateinit var appTts: TextToSpeech

    @Before
    fun home() {
        compose.waitForText("LANGUAGE OPTIONS")
        // DictationApp's own engine; each voice check makes a newer one.
        appTts = ShadowTextToSpeech.getLastTextToSpeechInstance()
    }

    /** Clicks a language and plays the engine's part for its voice check. */
    private fun pick(label: String) {
        compose.click(label)
        // The newest instance is the voice check's engine; reporting SUCCESS lets the check give
        // its answer.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)
        compose.waitForIdle()
    }

    private fun startDictation(words: String) {
        // US availability is set before the pick, so English passes the check and opens the words
        // screen.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US)
        pick("English")
        compose.onNode(hasSetTextAction()).performTextInput(words)
        compose.click("Start Custom Words")
        compose.waitForText("START OPTIONS")
    }

    private fun spoken() = shadowOf(appTts).lastSpokenText

    @Test
    fun englishWithTheVoiceGoesStraightToTheWords() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.US)
        pick("English")
        compose.waitForText("CUSTOM WORDS")
    }

    @Test
    fun teluguWithoutTheVoiceAsksDownloadOpensSettingsAndContinueGoesOn() {
        // No availability is added for te-IN, so the check fails and the dialog opens.
        pick("Telugu")
        compose.waitForText("Voice Missing")
        compose.onNodeWithText("Download Voice").performClick()
        // Download Voice starts the TTS settings. The second pick brings the dialog back for
        // Continue Anyway, which goes to afterVoiceCheck, the words screen.
        assertEquals("com.android.settings.TTS_SETTINGS", shadowOf(compose.activity).nextStartedActivity.action)
        pick("Telugu")
        compose.onNodeWithText("Continue Anyway").performClick()
        compose.waitForText("CUSTOM WORDS")
    }

    @Test
    fun anEmptyListStaysOnTheWords() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.US)
        pick("English")
        compose.onNode(hasSetTextAction()).performTextInput(" \n\n")
        compose.click("Start Custom Words")
        compose.onNodeWithText("CUSTOM WORDS").assertExists()
    }

    @Test
    fun dictationSpeaksEachWordAndShowsItAfterTheCountdown() {
        // The spaces around dog and the blank line are dropped, so the list has three words.
        startDictation("cat\n dog \n\nsun")
        // The countdown moves only with the test's clock.
        compose.mainClock.autoAdvance = false
        // Each tap moves the held clock 100 ms, so the new word's effect runs and speaks.
        fun tap(text: String) {
            compose.click(text)
            compose.mainClock.advanceTimeBy(100)
            compose.waitForIdle()
        }
        tap("Start Fresh")
        assertEquals("cat", spoken())
        compose.onNodeWithText("Word 1 of 3").assertExists()
        // The engine has reported the word done; the 5 s countdown runs.
        compose.mainClock.advanceTimeBy(4_500)
        compose.onNodeWithText("?").assertExists()
        compose.onNodeWithText("1").assertExists()
        compose.mainClock.advanceTimeBy(1_000)
        compose.onNodeWithText("cat").assertExists()

        // Next changes index, which restarts the effect: dog is spoken and hidden again.
        tap("Next >")
        assertEquals("dog", spoken())
        compose.onNodeWithText("?").assertExists()
        tap("Show Word")
        compose.onNodeWithText("dog").assertExists()
        tap("< Previous")
        assertEquals("cat", spoken())
        compose.onNodeWithText("Word 1 of 3").assertExists()
        // Back on the first word, so Previous is off.
        compose.onNodeWithText("< Previous").assertIsNotEnabled()
    }

    @Test
    fun startFromNumberStartsAtThatWordAndANumberOutsideTheListStays() {
        startDictation("cat\ndog\nsun")
        compose.click("Start From Number")
        // 9 is outside 1..3, so the screen stays; 3 then opens the third word, sun.
        compose.onNode(hasSetTextAction()).performTextInput("9")
        compose.click("Start From Here")
        compose.onNodeWithText("START FROM NUMBER").assertExists()
        compose.onNode(hasSetTextAction()).performTextReplacement("3")
        compose.click("Start From Here")
        compose.onNodeWithText("Word 3 of 3").assertExists()
        assertEquals("sun", spoken())
    }

    @Test
    fun autoDictationOffShowsTheDisabledCardAndTheWordWaitsForShowWord() {
        startDictation("cat")
        compose.click("Start Fresh")
        compose.click("Timer")
        // Turns auto dictation off, so back on the dictation screen the rerun effect counts
        // nothing and 20 s leave the word hidden.
        compose.click("Auto Dictation")
        compose.onNodeWithText("ℹ Timer Settings Disabled").assertExists()
        compose.click("Back")
        compose.mainClock.advanceTimeBy(20_000)
        compose.onNodeWithText("?").assertExists()
        compose.click("Show Word")
        compose.onNodeWithText("cat").assertExists()
    }

    @Test
    fun voiceHindiChangesTheSpokenLanguage() {
        startDictation("cat")
        compose.click("Start Fresh")
        compose.click("Voice")
        ShadowTextToSpeech.addLanguageAvailability(Locale("hi", "IN"))
        pick("हिंदी")
        compose.waitForText("Word 1 of 1")
        // pickLanguage set the locale, and the rerun effect's speak() applied it to the app's
        // engine.
        assertEquals(Locale("hi", "IN"), shadowOf(appTts).currentLanguage)
    }
}
