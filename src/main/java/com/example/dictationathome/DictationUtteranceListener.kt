package com.example.dictationathome

import android.speech.tts.UtteranceProgressListener
import android.util.Log
import androidx.compose.runtime.MutableState

class DictationUtteranceListener(
    private val speechDone: MutableState<Boolean>,
    private val preparingVoice: MutableState<Boolean>
) : UtteranceProgressListener() {

    override fun onStart(utteranceId: String?) {}

    override fun onError(utteranceId: String?) {}

    /**
     * Setting speechDone ends the polling loop in SpeechWaitTimerCountdown; preparingVoice
     * is cleared at the same moment.
     */
    override fun onDone(utteranceId: String?) {
        Log.d("VOICE_TEST", "DONE")

        speechDone.value = true
        preparingVoice.value = false
    }
}
