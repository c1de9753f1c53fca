/*
 * Holds the shared pieces of the app's dark screens and the login form built from them.
 * DarkScreen, AmberButton and FormField give every screen the same scrolling dark column, amber
 * action button and one-line field, and openPage sends links to pages of the licensing site.
 * LoginScreen keeps its three fields and its progress and error flags in remembered states. It
 * hands them, with onLoginSuccess, to LoginJob on a coroutine, and the flags the job writes back
 * disable the button and show the message.
 */
package com.example.dictationathome

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch

/**
 * The accent shared by headings here and in DictationApp, and by AmberButton.
 */
internal val Amber = Color(0xFFFFC107)

// The licensing site, on the host of LicenseApi's base URL.
private const val SITE_URL = "https://www.licensing.example/"

/** Opens a page of the licensing site, such as "support", in the browser. */
internal fun openPage(context: Context, page: String) {
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(SITE_URL + page)))
}

/** A dark, scrolling screen, so that the amber and white labels of ComposableSingletons read. */
@Composable
internal fun DarkScreen(title: String, content: @Composable ColumnScope.() -> Unit) {
    // The dark colour scheme and the near-black surface are set here, so screens built on this
    // need no theme of their own.
    MaterialTheme(colorScheme = darkColorScheme()) {
        Surface(Modifier.fillMaxSize(), color = Color(0xFF121212)) {
            // verticalScroll comes before padding, so the padding scrolls with the content instead
            // of staying fixed. Items sit 12 dp apart.
            Column(
                Modifier.verticalScroll(rememberScrollState()).padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(title, color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold)
                content()
            }
        }
    }
}

/** The button for a black label: amber, so the label reads. */
@Composable
internal fun AmberButton(onClick: () -> Unit, enabled: Boolean = true, content: @Composable RowScope.() -> Unit) {
    // enabled passes through, so LoginScreen can block a second tap while a login runs.
    Button(
        onClick = onClick,
        enabled = enabled,
        modifier = Modifier.fillMaxWidth(),
        colors = ButtonDefaults.buttonColors(containerColor = Amber),
        content = content
    )
}

/** A one-line field across the screen; [hidden] for a password. */
@Composable
internal fun FormField(
    value: MutableState<String>,
    label: @Composable () -> Unit,
    placeholder: (@Composable () -> Unit)? = null,
    hidden: Boolean = false
) {
    // Writes each keystroke back into the caller's MutableState, so the caller reads value.value
    // when it submits. The password transformation masks only what is drawn.
    OutlinedTextField(
        value = value.value,
        onValueChange = { value.value = it },
        label = label,
        placeholder = placeholder,
        singleLine = true,
        visualTransformation = if (hidden) PasswordVisualTransformation() else VisualTransformation.None,
        modifier = Modifier.fillMaxWidth()
    )
}

/**
 * One login form; onLoginSuccess goes unchanged to LoginJob.
 */
@Composable
fun LoginScreen(onLoginSuccess: () -> Unit) {
    val context = LocalContext.current
    // Tied to this composition, so a running login job is cancelled if the screen leaves
    // composition.
    val scope = rememberCoroutineScope()
    val userId = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val activationCode = remember { mutableStateOf("") }
    // These three go to LoginJob as states, so the job can set them and this screen recomposes:
    // isLoggingIn disables the button, and loginError shows loginMessage.
    val isLoggingIn = remember { mutableStateOf(false) }
    val loginError = remember { mutableStateOf(false) }
    val loginMessage = remember { mutableStateOf("") }

    DarkScreen("Dictation at Home") {
        FormField(userId, ComposableSingletons.userIdEmailLabel, ComposableSingletons.enterUserIdOrEmailHint)
        FormField(password, ComposableSingletons.passwordLabel, ComposableSingletons.enterPasswordHint, hidden = true)
        FormField(activationCode, ComposableSingletons.activationCodeLabel, ComposableSingletons.enterActivationCodeHint)
        AmberButton(
            onClick = {
                scope.launch {
                    // The field states go as MutableState objects, not strings, so the job reads
                    // what was typed at the time it runs.
                    LoginJob(
                        context, onLoginSuccess, isLoggingIn, loginError, loginMessage,
                        userId, password, activationCode
                    ).run()
                }
            },
            enabled = !isLoggingIn.value,
            content = ComposableSingletons.loginButtonText
        )
        if (loginError.value) {
            Text(loginMessage.value, color = Color.Red)
        }
        // These links open site pages in the browser: lost password, buy and support.
        TextButton(onClick = { openPage(context, "lost-password") }, content = ComposableSingletons.forgotPasswordLink)
        AmberButton(onClick = { openPage(context, "buy") }, content = ComposableSingletons.buyActivateButtonText)
        TextButton(onClick = { openPage(context, "support") }, content = ComposableSingletons.contactSupportLink)
    }
}
