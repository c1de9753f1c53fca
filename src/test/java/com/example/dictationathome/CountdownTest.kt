/*
 * Runs both countdowns on runTest's virtual clock against plain states, checking when the word
 * gets revealed.
 */
package com.example.dictationathome

import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

@OptIn(ExperimentalCoroutinesApi::class)
class CountdownTest {

    private val selectedTimer = mutableStateOf(0)
    private val timer = mutableStateOf(0)
    private val showWord = mutableStateOf(false)
    private val speechDone = mutableStateOf(false)

    @Test
    fun timerZeroLeavesTheWordHiddenInBothVariants() = runTest {
        // With 0 seconds, both calls return without revealing the word.
        TimerCountdown(selectedTimer, timer, showWord).run(this)
        SpeechWaitTimerCountdown(mutableStateOf(true), selectedTimer, timer, showWord).run(this)
        assertFalse(showWord.value)
    }

    @Test
    fun theSpeechVariantCountsDownOnlyOnceSpeechIsDone() = runTest {
        selectedTimer.value = 3
        // Launched so the test can move the clock while the countdown waits. Ten seconds with
        // speechDone false reveal nothing, and the asserted numbers then pin the count after
        // speech ends.
        launch { SpeechWaitTimerCountdown(speechDone, selectedTimer, timer, showWord).run(this) }
        advanceTimeBy(10_000)
        assertFalse(showWord.value)
        speechDone.value = true
        advanceTimeBy(2_000)
        assertEquals(2, timer.value)
        assertFalse(showWord.value)
        advanceTimeBy(1_200)
        assertTrue(showWord.value)
    }
}
