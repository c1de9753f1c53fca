/*
 * Activates a license from the entered user id, password and activation code, driving the login UI
 * through shared Compose states. The request runs on the IO dispatcher. With a usable token, the
 * activation and license details are saved before the success callback runs; otherwise the error
 * state takes the server's message.
 */
package com.example.dictationathome

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoginJob(
    private val context: Context,
    private val onLoginSuccess: () -> Unit,
    private val isLoggingIn: MutableState<Boolean>,
    private val loginError: MutableState<Boolean>,
    private val loginMessage: MutableState<String>,
    private val userId: MutableState<String>,
    private val password: MutableState<String>,
    private val activationCode: MutableState<String>
) {
    suspend fun run() {
        // Progress and error state are reset before the request, so a stale message from an
        // earlier failed attempt is not shown while this one runs.
        isLoggingIn.value = true
        loginError.value = false
        loginMessage.value = ""

        val result = withContext(Dispatchers.IO) {
            // User id and activation code are trimmed, but the password is passed as typed; the
            // same trimmed id is what gets saved afterwards.
            LicenseApi.activate(
                userId = userId.value.trim(),
                password = password.value,
                activationCode = activationCode.value.trim(),
                appId = 3623
            )
        }

        isLoggingIn.value = false

        // A success flag alone is not enough: a null or blank token, such as "   ", falls through
        // to the error branch.
        if (
            result.success &&
            result.token != null &&
            result.token.isNotBlank()
        ) {
            val licenseManager = LicenseManager(context)

            licenseManager.saveActivation(
                accessToken = result.token,
                userId = userId.value.trim()
            )

            licenseManager.saveLicense(
                email = userId.value.trim(),
                activationCode = activationCode.value.trim(),
                appId = result.appId,
                appName = result.appName
            )

            loginError.value = false
            loginMessage.value = ""

            // Both saves have been issued before this callback runs.
            onLoginSuccess()

        } else {
            loginError.value = true
            loginMessage.value = result.message
        }
    }
}
