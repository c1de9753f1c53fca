package com.example.dictationathome

import android.app.Activity
import android.widget.Toast
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.PasswordVisualTransformation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The app behind the licence: one currentScreen state, named by plain strings. */
@Composable
fun DictationApp() {
    val context = LocalContext.current
    // Main, so that a Toast and a recreate after a network call run on the main thread.
    val scope = rememberCoroutineScope { Dispatchers.Main }
    val licenseManager = remember { LicenseManager(context) }
    val currentScreen = remember { mutableStateOf("splash") }

    // Licence sync, once at the start. A refusal from the server logs out; no answer carries on.
    LaunchedEffect(Unit) {
        scope.launch {
            val result = withContext(Dispatchers.IO) {
                LicenseApi.sync(licenseManager.getAccessToken(), licenseManager.getAppId())
            }
            val serverAnswered = result.errorCode != "NETWORK_ERROR" && result.errorCode != "INVALID_RESPONSE"
            if (result.success && result.licenseActive && result.sessionActive) {
                licenseManager.updateLastOnlineTime()
            } else if (serverAnswered && !(result.licenseActive && result.sessionActive)) {
                Toast.makeText(context, result.message, Toast.LENGTH_LONG).show()
                licenseManager.logout()
                (context as Activity).recreate()
            }
        }
    }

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
            OutlinedButton(onClick = { currentScreen.value = "account" }, Modifier.fillMaxWidth(), content = ComposableSingletons.myAccountButtonText)
            OutlinedButton(onClick = {}, Modifier.fillMaxWidth(), content = ComposableSingletons.contactSupportButtonText)
        }

        "account" -> DarkScreen("MY ACCOUNT") {
            ReadOnlyField(licenseManager.getEmail(), ComposableSingletons.userIdEmailLabelAlt)
            ReadOnlyField(licenseManager.getAppName(), ComposableSingletons.applicationLabel)
            ReadOnlyField(licenseManager.getLicenseStatus(), ComposableSingletons.licenseStatusLabel)
            OutlinedButton(onClick = { currentScreen.value = "changePassword" }, Modifier.fillMaxWidth(), content = ComposableSingletons.changePasswordButtonText)
            OutlinedButton(
                onClick = {
                    scope.launch {
                        withContext(Dispatchers.IO) {
                            LicenseApi.logout(licenseManager.getAccessToken(), licenseManager.getAppId())
                        }
                        // Logged out on this device whatever the server answered.
                        licenseManager.logout()
                        (context as Activity).recreate()
                    }
                },
                Modifier.fillMaxWidth(),
                content = ComposableSingletons.logoutButtonText
            )
            TextButton(onClick = { currentScreen.value = "home" }, content = ComposableSingletons.backLink)
        }

        "changePassword" -> DarkScreen("Change Password") {
            val currentPassword = remember { mutableStateOf("") }
            val newPassword = remember { mutableStateOf("") }
            val confirmPassword = remember { mutableStateOf("") }
            PasswordField(currentPassword.value, { currentPassword.value = it }, ComposableSingletons.currentPasswordLabel)
            PasswordField(newPassword.value, { newPassword.value = it }, ComposableSingletons.newPasswordLabel)
            PasswordField(confirmPassword.value, { confirmPassword.value = it }, ComposableSingletons.confirmNewPasswordLabel)
            AmberButton(
                onClick = {
                    scope.launch {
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
    }
}

@Composable
private fun ReadOnlyField(value: String, label: @Composable () -> Unit) {
    OutlinedTextField(value = value, onValueChange = {}, readOnly = true, label = label, modifier = Modifier.fillMaxWidth())
}

@Composable
private fun PasswordField(value: String, onValueChange: (String) -> Unit, label: @Composable () -> Unit) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = label,
        singleLine = true,
        visualTransformation = PasswordVisualTransformation(),
        modifier = Modifier.fillMaxWidth()
    )
}
