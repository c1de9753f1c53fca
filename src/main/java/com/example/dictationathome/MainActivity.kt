/*
 * Gates the app on login: it points volume keys at media audio, logs license state, and shows
 * either the dictation UI or a login screen based on the license manager's check.
 */
package com.example.dictationathome

import android.media.AudioManager
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

class MainActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Volume keys control the media stream
        volumeControlStream = AudioManager.STREAM_MUSIC

        val licenseManager = LicenseManager(this)

        // DEBUG
        Log.d("LICENSE_DEBUG", licenseManager.debugLicenseState())

        setContent {
            // Read once per composition lifetime; only the login callback changes it afterward.
            val isLoggedIn = remember { mutableStateOf(licenseManager.isLoggedIn()) }

            if (isLoggedIn.value) {
                DictationApp()
            } else {
                // Setting the flag recomposes this block into DictationApp.
                LoginScreen(
                    onLoginSuccess = {
                        isLoggedIn.value = true
                    }
                )
            }
        }
    }
}
