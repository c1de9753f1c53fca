/*
 * Runs the app after login as one composable that swaps whole screens by assigning a string to
 * currentScreen. The word list, position, language and timer settings live in remembered states
 * that every screen shares. One TextToSpeech engine speaks the words, and its utterance listener
 * writes speechDone and preparingVoice, which the dictation screen's countdown reads to know when
 * to start counting. Picking a language runs a voice check whose callback either moves on or parks
 * the destination in afterVoiceCheck while VoiceDownloadDialog asks. On first composition a
 * licence sync runs off the main thread, and a refusal from the server logs out and recreates the
 * activity.
 */
package com.example.dictationathome

import android.app.Activity
import android.content.Context
import android.speech.tts.TextToSpeech
import android.widget.Toast
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The app behind the licence: one currentScreen state, named by plain strings. */
@Composable
fun DictationApp() {
    val context = LocalContext.current
    // Main, so that a Toast and a recreate after a network call run on the main thread.
    val scope = rememberCoroutineScope { Dispatchers.Main }
    // Remembered so the whole composition works with one LicenseManager, not a new one on each
    // recomposition.
    val licenseManager = remember { LicenseManager(context) }
    // Starts on "splash". A string with no branch in the when below draws no screen, so every
    // assignment must use one of the branch names.
    val currentScreen = remember { mutableStateOf("splash") }

    // The raw text of the words field, held here rather than in the "words" branch so it survives
    // going to dictation and coming back to edit it.
    val wordsText = remember { mutableStateOf("") }
    // Only ever set from a non-empty parsed list, so any screen after "words" can index it.
    val words = remember { mutableStateOf(listOf<String>()) }
    // Zero-based position in words. Start Fresh, Start From Number and the Previous/Next bounds
    // keep it in 0 until words.size.
    val index = remember { mutableStateOf(0) }
    val language = remember { mutableStateOf(Locale.US) }
    // The latest voice check's answer. It picks which countdown the dictation screen runs, and it
    // stays false after Continue Anyway.
    val voiceAvailable = remember { mutableStateOf(true) }
    // The language whose voice is missing while VoiceDownloadDialog asks, and where Continue goes.
    val missingVoice = remember { mutableStateOf<String?>(null) }
    // Where Continue Anyway leads: "words" when picked from home, "dictation" when picked from the
    // Voice screen.
    val afterVoiceCheck = remember { mutableStateOf("words") }
    val showWord = remember { mutableStateOf(false) }
    // Cleared before each word is spoken and set by the utterance listener, so
    // SpeechWaitTimerCountdown waits for this word and not an earlier one.
    val speechDone = remember { mutableStateOf(false) }
    val preparingVoice = remember { mutableStateOf(false) }
    val autoDictation = remember { mutableStateOf(true) }
    // Seconds of the countdown chosen on the Timer screen: one of 0, 3, 5 or 10, and 5 at the
    // start.
    val selectedTimer = remember { mutableStateOf(5) }
    // Seconds left in the running countdown. The number above the word shows only while it is
    // positive.
    val timer = remember { mutableStateOf(0) }

    // One engine serves the whole composition. The listener gets the very state objects the
    // dictation screen reads, so its reports drive the countdown.
    val tts = remember {
        TextToSpeech(context) {}.apply {
            setOnUtteranceProgressListener(DictationUtteranceListener(speechDone, preparingVoice))
        }
    }
    // Shuts the engine down when DictationApp leaves composition, as when recreate() rebuilds the
    // activity after logout.
    DisposableEffect(tts) { onDispose { tts.shutdown() } }

    // Sets the language on every call, so a language picked on the Voice screen takes effect on
    // the next word spoken. QUEUE_FLUSH cuts off any word still sounding, and the utterance id
    // carries the index, e.g. "word-2" for the third word. Needs index inside words.
    fun speak() {
        tts.language = language.value
        tts.speak(words.value[index.value], TextToSpeech.QUEUE_FLUSH, null, "word-${index.value}")
    }

    // Sets the locale before the check, so even a missing voice leaves the new language in place.
    // On a missing voice nothing moves: next is stored and name opens the dialog. Example: Telugu
    // picked from home without its voice leaves afterVoiceCheck at "words" and missingVoice at
    // "Telugu", and Continue then goes to "words".
    fun pickLanguage(locale: Locale, name: String, check: (Context, (Boolean) -> Unit) -> Unit, next: String) {
        language.value = locale
        check(context) { available ->
            voiceAvailable.value = available
            if (available) {
                currentScreen.value = next
            } else {
                afterVoiceCheck.value = next
                missingVoice.value = name
            }
        }
    }
    // next is "words" when picked from home and "dictation" when picked from the Voice screen.
    fun pickTelugu(next: String) = pickLanguage(Locale("te", "IN"), "Telugu", VoiceCheck::telugu, next)
    fun pickEnglish(next: String) = pickLanguage(Locale.US, "English", VoiceCheck::english, next)
    fun pickHindi(next: String) = pickLanguage(Locale("hi", "IN"), "Hindi", VoiceCheck::hindi, next)

    // Licence sync, once at the start. A refusal from the server logs out; no answer carries on.
    LaunchedEffect(Unit) {
        scope.launch {
            // The network call runs on IO, and the result comes back on the Main scope, where the
            // Toast and recreate() must run.
            val result = withContext(Dispatchers.IO) {
                LicenseApi.sync(licenseManager.getAccessToken(), licenseManager.getAppId())
            }
            // These two codes mean no usable answer came back, so they never log out. Any other
            // code counts as the server answering.
            val serverAnswered = result.errorCode != "NETWORK_ERROR" && result.errorCode != "INVALID_RESPONSE"
            // Both the licence and the session must be active. Example: licenseActive true with
            // sessionActive false from an answering server shows the message and logs out; the
            // same flags with NETWORK_ERROR do nothing.
            val active = result.licenseActive && result.sessionActive
            if (result.success && active) {
                // Only a successful, active answer refreshes the last online time.
                licenseManager.updateLastOnlineTime()
            } else if (serverAnswered && !active) {
                Toast.makeText(context, result.message, Toast.LENGTH_LONG).show()
                // Clears the local login first, then rebuilds the activity from that cleared
                // state.
                licenseManager.logout()
                (context as Activity).recreate()
            }
        }
    }

    // Each branch is one screen. Switching branches drops the old screen's remembered state and
    // cancels its effects.
    when (currentScreen.value) {
        "splash" -> SplashScreen(onFinished = { currentScreen.value = "home" })

        "home" -> DarkScreen("Dictation at Home") {
            Text("LANGUAGE OPTIONS", color = Amber)
            MenuButton(onClick = { pickTelugu("words") }, content = ComposableSingletons.teluguOption)
            MenuButton(onClick = { pickEnglish("words") }, content = ComposableSingletons.englishOption)
            MenuButton(onClick = { pickHindi("words") }, content = ComposableSingletons.hindiOption)
            Text("MENU", color = Amber)
            MenuButton(onClick = { currentScreen.value = "help" }, content = ComposableSingletons.helpAndTutorialsLink)
            MenuButton(onClick = { currentScreen.value = "about" }, content = ComposableSingletons.aboutLink)
            MenuButton(onClick = { currentScreen.value = "privacy" }, content = ComposableSingletons.privacyPolicyLink)
            MenuButton(onClick = { currentScreen.value = "account" }, content = ComposableSingletons.myAccountButtonText)
            // Opens the support page in the browser rather than a screen in the app.
            MenuButton(onClick = { openPage(context, "support") }, content = ComposableSingletons.contactSupportButtonText)
        }

        "account" -> DarkScreen("MY ACCOUNT") {
            // Read from licenseManager each time this screen composes.
            ReadOnlyField(licenseManager.getEmail(), ComposableSingletons.userIdEmailLabelAlt)
            ReadOnlyField(licenseManager.getAppName(), ComposableSingletons.applicationLabel)
            ReadOnlyField(licenseManager.getLicenseStatus(), ComposableSingletons.licenseStatusLabel)
            MenuButton(onClick = { currentScreen.value = "changePassword" }, content = ComposableSingletons.changePasswordButtonText)
            MenuButton(
                onClick = {
                    scope.launch {
                        // The server logout runs first, while licenseManager still holds the
                        // access token and app id that it sends.
                        withContext(Dispatchers.IO) {
                            LicenseApi.logout(licenseManager.getAccessToken(), licenseManager.getAppId())
                        }
                        // Logged out on this device whatever the server answered.
                        licenseManager.logout()
                        (context as Activity).recreate()
                    }
                },
                content = ComposableSingletons.logoutButtonText
            )
            TextButton(onClick = { currentScreen.value = "home" }, content = ComposableSingletons.backLink)
        }

        "changePassword" -> DarkScreen("Change Password") {
            // Remembered inside the branch, so the three fields are empty again whenever the
            // screen is left.
            val currentPassword = remember { mutableStateOf("") }
            val newPassword = remember { mutableStateOf("") }
            val confirmPassword = remember { mutableStateOf("") }
            FormField(currentPassword, ComposableSingletons.currentPasswordLabel, hidden = true)
            FormField(newPassword, ComposableSingletons.newPasswordLabel, hidden = true)
            FormField(confirmPassword, ComposableSingletons.confirmNewPasswordLabel, hidden = true)
            AmberButton(
                onClick = {
                    scope.launch {
                        // Gets the field values as they are at the tap, and currentScreen itself
                        // so the job can change screens. A refusal stays on this screen, as
                        // AccountTest checks.
                        ChangePasswordJob(
                            context, licenseManager, currentPassword.value, newPassword.value,
                            confirmPassword.value, currentScreen
                        ).run()
                    }
                },
                content = ComposableSingletons.changePasswordButtonLabel
            )
            TextButton(onClick = { currentScreen.value = "account" }, content = ComposableSingletons.backLinkWhite)
        }

        "words" -> DarkScreen("CUSTOM WORDS") {
            OutlinedTextField(
                value = wordsText.value,
                onValueChange = { wordsText.value = it },
                placeholder = ComposableSingletons.wordsInputHint,
                minLines = 6,
                modifier = Modifier.fillMaxWidth()
            )
            Button(
                onClick = {
                    val list = wordsText.value.lines().map { it.trim() }.filter { it.isNotEmpty() }
                    if (list.isNotEmpty()) {
                        words.value = list
                        currentScreen.value = "start"
                    }
                },
                Modifier.fillMaxWidth(),
                content = ComposableSingletons.startCustomWordsLabel
            )
            MenuButton(onClick = { currentScreen.value = "home" }, content = ComposableSingletons.customWordsBackButtonText)
        }

        "start" -> DarkScreen("START OPTIONS") {
            // Resets to the first word. Otherwise index keeps its value from an earlier dictation.
            MenuButton(onClick = { index.value = 0; currentScreen.value = "dictation" }, content = ComposableSingletons.startFreshButtonText)
            MenuButton(onClick = { currentScreen.value = "startFrom" }) { Text("Start From Number", color = Amber) }
            MenuButton(onClick = { currentScreen.value = "words" }, content = ComposableSingletons.startOptionsBackButtonText)
        }

        "startFrom" -> DarkScreen("START FROM NUMBER") {
            // Empty on each visit, since it is remembered inside the branch.
            val number = remember { mutableStateOf("") }
            OutlinedTextField(
                value = number.value,
                onValueChange = { number.value = it },
                placeholder = ComposableSingletons.exampleHint,
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                modifier = Modifier.fillMaxWidth()
            )
            MenuButton(
                onClick = {
                    // 1-based; a number outside the list stays here.
                    val start = number.value.trim().toIntOrNull()
                    if (start != null && start in 1..words.value.size) {
                        index.value = start - 1
                        currentScreen.value = "dictation"
                    }
                },
                content = ComposableSingletons.startFromHereButtonText
            )
            MenuButton(onClick = { currentScreen.value = "start" }, content = ComposableSingletons.backWithSpacerButtonText)
        }

        "dictation" -> DarkScreen("Word ${index.value + 1} of ${words.value.size}") {
            // Runs each time a word comes up; changing the word cancels the countdown.
            LaunchedEffect(index.value) {
                // The reset comes before speak(): the word hides, and speechDone is cleared so the
                // listener's next report belongs to this word.
                showWord.value = false
                speechDone.value = false
                preparingVoice.value = true
                speak()
                // With auto dictation off, no countdown runs and the word waits for Show Word.
                if (autoDictation.value) {
                    // With a voice, the count waits for the engine to finish the word. Without one
                    // it starts at once from the chosen seconds, preloaded into timer.
                    if (voiceAvailable.value) {
                        SpeechWaitTimerCountdown(speechDone, selectedTimer, timer, showWord).run(this)
                    } else {
                        timer.value = selectedTimer.value
                        TimerCountdown(selectedTimer, timer, showWord).run(this)
                    }
                }
            }
            // Hidden once the word shows or the count reaches 0, so a 0-second setting never shows
            // a number.
            if (!showWord.value && timer.value > 0) {
                Text("${timer.value}", color = Amber, fontSize = 28.sp)
            }
            Text(if (showWord.value) words.value[index.value] else "?", color = Color.White, fontSize = 48.sp)
            Row {
                SmallButton(onClick = { speak() }, content = ComposableSingletons.speakAgainLabel)
                SmallButton(onClick = { showWord.value = true }, content = ComposableSingletons.showWordLabel)
            }
            Row {
                // The enabled bounds keep index within the list: Previous is off on the first word
                // and Next on the last. Each change reruns the effect above.
                SmallButton(onClick = { index.value-- }, enabled = index.value > 0, content = ComposableSingletons.previousLabel)
                SmallButton(onClick = { index.value++ }, enabled = index.value < words.value.size - 1, content = ComposableSingletons.nextLabel)
            }
            Row {
                // Goes back to the words screen with the text still in wordsText, so the list can
                // be edited.
                SmallButton(onClick = { currentScreen.value = "words" }, content = ComposableSingletons.spellingLabel)
                // Leaving for Timer or Voice drops the dictation effect. On return it runs again,
                // speaking the word anew and counting with the new settings.
                SmallButton(onClick = { currentScreen.value = "timer" }, content = ComposableSingletons.timerLabel)
                SmallButton(onClick = { currentScreen.value = "voice" }, content = ComposableSingletons.voiceLabel)
                SmallButton(onClick = { currentScreen.value = "start" }, content = ComposableSingletons.backLabel)
            }
        }

        "timer" -> DarkScreen("TIMER") {
            // The whole row toggles. The Switch has no handler of its own, so the row is the
            // single click target.
            Row(
                Modifier.fillMaxWidth().toggleable(autoDictation.value) { autoDictation.value = it },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("Auto Dictation", color = Color.White, modifier = Modifier.weight(1f))
                Switch(checked = autoDictation.value, onCheckedChange = null)
            }
            if (autoDictation.value) {
                // 0 means the word waits for Show Word.
                listOf(0, 3, 5, 10).forEach { seconds ->
                    Row(
                        Modifier.fillMaxWidth().selectable(selectedTimer.value == seconds) { selectedTimer.value = seconds },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        RadioButton(selected = selectedTimer.value == seconds, onClick = null)
                        Text("$seconds seconds", color = Color.White)
                    }
                }
            } else {
                // With auto dictation off, the timer choices are hidden and selectedTimer keeps
                // its last value.
                Card(Modifier.fillMaxWidth(), content = ComposableSingletons.timerSettingsDisabledCard)
            }
            MenuButton(onClick = { currentScreen.value = "dictation" }, content = ComposableSingletons.timerBackButtonText)
        }

        "voice" -> DarkScreen("VOICE") {
            // A pick here returns to "dictation", where the re-entered effect speaks the word in
            // the new language.
            Button(onClick = { pickTelugu("dictation") }, Modifier.fillMaxWidth(), content = ComposableSingletons.teluguLabel)
            Button(onClick = { pickEnglish("dictation") }, Modifier.fillMaxWidth(), content = ComposableSingletons.englishLabel)
            Button(onClick = { pickHindi("dictation") }, Modifier.fillMaxWidth(), content = ComposableSingletons.hindiLabel)
            Button(onClick = { currentScreen.value = "dictation" }, Modifier.fillMaxWidth(), content = ComposableSingletons.backLabel)
        }

        "help" -> DarkScreen("HELP & TUTORIALS") {
            MenuButton(onClick = { openPage(context, "help-center") }, content = ComposableSingletons.openHelpCenterButton)
            Button(onClick = { openPage(context, "help") }, Modifier.fillMaxWidth(), content = ComposableSingletons.helpCenterSiteLabel)
            Button(onClick = { openPage(context, "tutorials") }, Modifier.fillMaxWidth(), content = ComposableSingletons.googleSiteTutorials)
            Button(onClick = { currentScreen.value = "home" }, Modifier.fillMaxWidth(), content = ComposableSingletons.backArrowLabel)
        }

        "about" -> DarkScreen("Dictation at Home") {
            Text(
                "Speaks each word of your list with the phone's voice, waits a few seconds, then shows it, " +
                        "so that a child can practise spelling at home.",
                color = Color.White
            )
            MenuButton(onClick = { currentScreen.value = "home" }, content = ComposableSingletons.aboutBackButtonText)
        }

        "privacy" -> DarkScreen("Privacy Policy") {
            Text(
                "The user ID, password and activation code that you sign in with stay on this device and " +
                        "are sent only to the licensing server, to activate and check your licence.",
                color = Color.White
            )
            MenuButton(onClick = { currentScreen.value = "home" }, content = ComposableSingletons.privacyBackButtonText)
        }
    }

    // Drawn after the when, so the dialog sits over whichever screen is showing. Dismiss only
    // clears missingVoice, which leaves the screen as it was but with the new language already
    // set.
    missingVoice.value?.let { name ->
        VoiceDownloadDialog(
            language = name,
            onDismiss = { missingVoice.value = null },
            onContinue = {
                missingVoice.value = null
                currentScreen.value = afterVoiceCheck.value
            }
        )
    }
}

/**
 * A full-width outlined button for the menus.
 */
@Composable
private fun MenuButton(onClick: () -> Unit, content: @Composable RowScope.() -> Unit) {
    OutlinedButton(onClick = onClick, modifier = Modifier.fillMaxWidth(), content = content)
}

/** One of a row of buttons that share its width. */
@Composable
private fun RowScope.SmallButton(onClick: () -> Unit, enabled: Boolean = true, content: @Composable RowScope.() -> Unit) {
    Button(
        onClick = onClick,
        modifier = Modifier.weight(1f).padding(2.dp),
        enabled = enabled,
        contentPadding = PaddingValues(4.dp),
        content = content
    )
}

/**
 * Shows a stored value under a label. onValueChange ignores edits, so the shown text always
 * matches value.
 */
@Composable
private fun ReadOnlyField(value: String, label: @Composable () -> Unit) {
    OutlinedTextField(value = value, onValueChange = {}, readOnly = true, label = label, modifier = Modifier.fillMaxWidth())
}
