package com.example.dictationathome

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/** The app behind the licence: one currentScreen state, named by plain strings. */
@Composable
fun DictationApp() {
    val currentScreen = remember { mutableStateOf("splash") }

    when (currentScreen.value) {
        "splash" -> SplashScreen(onFinished = { currentScreen.value = "home" })

        "home" -> DarkScreen("Dictation at Home") {
            Text("LANGUAGE OPTIONS", color = Amber)
            OutlinedButton(onClick = {}, Modifier.fillMaxWidth(), content = ComposableSingletons.teluguOption)
            OutlinedButton(onClick = {}, Modifier.fillMaxWidth(), content = ComposableSingletons.englishOption)
            OutlinedButton(onClick = {}, Modifier.fillMaxWidth(), content = ComposableSingletons.hindiOption)
            Text("MENU", color = Amber)
            OutlinedButton(onClick = {}, Modifier.fillMaxWidth(), content = ComposableSingletons.helpAndTutorialsLink)
            OutlinedButton(onClick = {}, Modifier.fillMaxWidth(), content = ComposableSingletons.aboutLink)
            OutlinedButton(onClick = {}, Modifier.fillMaxWidth(), content = ComposableSingletons.privacyPolicyLink)
            OutlinedButton(onClick = {}, Modifier.fillMaxWidth(), content = ComposableSingletons.myAccountButtonText)
            OutlinedButton(onClick = {}, Modifier.fillMaxWidth(), content = ComposableSingletons.contactSupportButtonText)
        }
    }
}
