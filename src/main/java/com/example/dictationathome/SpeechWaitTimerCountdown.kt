/*
 * Waits until speech playback is reported done, then sets the timer to the selected number of
 * seconds, counts it down once per second and reveals the word.
 */
package com.example.dictationathome

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class SpeechWaitTimerCountdown(
    private val speechDone: MutableState<Boolean>,
    private val selectedTimer: MutableState<Int>,
    private val timer: MutableState<Int>,
    private val showWord: MutableState<Boolean>
) {

    suspend fun run(scope: CoroutineScope) {
        // Polls every 100 ms; the wait also ends if the scope stops being active.
        while (!speechDone.value && scope.isActive) {
            delay(100)
        }

        timer.value = selectedTimer.value

        // With 0 selected, the word is not revealed here.
        if (selectedTimer.value == 0) {
            return
        }

        while (scope.isActive && timer.value > 0) {
            delay(1000)
            timer.value--
        }

        showWord.value = true
    }
}
