/*
 * Counts the timer state down once per second from its current value and then reveals the word;
 * the timer is not first reset from the selection.
 */
package com.example.dictationathome

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class TimerCountdown(
    private val selectedTimer: MutableState<Int>,
    private val timer: MutableState<Int>,
    private val showWord: MutableState<Boolean>
) {

    suspend fun run(scope: CoroutineScope) {
        // A selection of 0 returns without revealing the word.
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
