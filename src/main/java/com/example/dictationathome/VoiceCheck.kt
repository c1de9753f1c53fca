/*
 * Checks asynchronously whether the text-to-speech engine has a voice for a locale. It starts a
 * short-lived TextToSpeech instance, queries it once initialized, passes true or false to the
 * callback and then shuts it down. The Telugu, Hindi and US English helpers pass fixed locales.
 */
package com.example.dictationathome

import android.content.Context
import android.speech.tts.TextToSpeech
import java.util.Locale

object VoiceCheck {

    fun checkLanguage(
        context: Context,
        locale: Locale,
        callback: (Boolean) -> Unit
    ) {
        // lateinit lets the init listener refer to the instance that is still being constructed.
        lateinit var tts: TextToSpeech

        tts = TextToSpeech(context) { status ->
            if (status == TextToSpeech.SUCCESS) {
                val available = tts.isLanguageAvailable(locale)
                // LANG_AVAILABLE and the higher country codes count as available; negative codes
                // map to false.
                callback(available >= TextToSpeech.LANG_AVAILABLE)
            } else {
                callback(false)
            }
            tts.shutdown()
        }
    }

    fun telugu(context: Context, callback: (Boolean) -> Unit) {
        checkLanguage(context, Locale("te", "IN"), callback)
    }

    fun hindi(context: Context, callback: (Boolean) -> Unit) {
        checkLanguage(context, Locale("hi", "IN"), callback)
    }

    fun english(context: Context, callback: (Boolean) -> Unit) {
        checkLanguage(context, Locale.US, callback)
    }
}
