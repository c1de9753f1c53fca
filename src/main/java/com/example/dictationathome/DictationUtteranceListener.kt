package com.example.dictationathome

import android.speech.tts.UtteranceProgressListener
import android.util.Log
import androidx.compose.runtime.MutableState

class DictationUtteranceListener(
    private val speechDoneCallback: MutableState<Boolean>,
    private val preparingVoice: MutableState<Boolean>
) : UtteranceProgressListener() {

    override fun onStart(utteranceId: String?) {}

    override fun onError(utteranceId: String?) {}

    /**
     * Setting speechDoneCallback ends the polling loop in SpeechWaitTimerCountdown; preparingVoice
     * is cleared at the same moment.
     */
    override fun onDone(utteranceId: String?) {
        Log.d("VOICE_TEST", "DONE")

        speechDoneCallback.value = true
        preparingVoice.value = false
    }
}
