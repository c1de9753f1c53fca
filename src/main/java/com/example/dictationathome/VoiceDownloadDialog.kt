/*
 * Warns that the named language's voice is not installed and offers to open the system
 * text-to-speech settings or to carry on. Download Voice starts the settings screen by its action
 * string and then calls onDismiss. Continue Anyway only calls onContinue, so closing the dialog is
 * left to the caller. Tapping outside the dialog calls onDismiss.
 */
package com.example.dictationathome

import android.content.Intent
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

@Composable
fun VoiceDownloadDialog(
    language: String,
    onDismiss: () -> Unit,
    onContinue: () -> Unit
) {
    val context = LocalContext.current

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Voice Missing") },
        text = {
            Text(
                "The $language voice is not installed.\n\n" +
                        "For the best pronunciation, please download the language voice."
            )
        },
        confirmButton = {
            Button(
                onClick = {
                    context.startActivity(
                        Intent("com.android.settings.TTS_SETTINGS")
                    )
                    onDismiss()
                }
            ) {
                Text("Download Voice")
            }
        },
        dismissButton = {
            Button(onClick = { onContinue() }) {
                Text("Continue Anyway")
            }
        }
    )
}
