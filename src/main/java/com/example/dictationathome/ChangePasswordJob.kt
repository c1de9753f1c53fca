/*
 * Sends a password change to LicenseApi with the stored access token and app id, shows the
 * server's message in a long toast, and switches the screen state to "account" only when the
 * change succeeded.
 */
package com.example.dictationathome

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChangePasswordJob(
    private val context: Context,
    private val licenseManager: LicenseManager,
    private val currentPassword: String,
    private val newPassword: String,
    private val confirmPassword: String,
    private val currentScreen: MutableState<String>
) {
    suspend fun run() {
        // The network call runs on the IO dispatcher, then execution resumes on the caller's
        // dispatcher, where the toast and state write happen.
        val result = withContext(Dispatchers.IO) {
            LicenseApi.changePassword(
                token = licenseManager.getAccessToken(),
                appId = licenseManager.getAppId(),
                currentPassword = currentPassword,
                newPassword = newPassword,
                confirmPassword = confirmPassword
            )
        }

        Toast.makeText(
            context,
            result.message,
            Toast.LENGTH_LONG
        ).show()

        if (result.success) {
            currentScreen.value = "account"
        }
    }
}
