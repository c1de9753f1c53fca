/*
 * Keeps licence and login state in a private SharedPreferences file and answers whether the app
 * counts as logged in. saveLicense and saveActivation write separate halves of that state.
 * isLoggedIn is true only once both have run, because it needs the flag and activation code from
 * the first and the access token from the second, plus an active status. Writes use apply, so
 * reads see new values at once while the disk write finishes later, and logout wipes every key.
 */
package com.example.dictationathome

import android.content.Context
import android.content.SharedPreferences

class LicenseManager(context: Context) {

    /**
     * MODE_PRIVATE limits the file to this app, and every instance built with this file name
     * shares the same data, so one instance sees another's writes.
     */
    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREFS_LICENSE, Context.MODE_PRIVATE)

    companion object {
        private const val PREFS_LICENSE = "dictation_license_prefs"

        private const val KEY_LOGGED_IN = "logged_in"
        private const val KEY_EMAIL = "email"
        private const val KEY_ACTIVATION_CODE = "activation_code"
        private const val KEY_APP_ID = "app_id"
        private const val KEY_APP_NAME = "app_name"

        private const val KEY_ACCESS_TOKEN = "access_token"
        private const val KEY_USER_ID = "user_id"

        private const val KEY_LAST_ONLINE = "last_online"

        private const val KEY_LAST_SYNC = "last_sync"

        private const val KEY_LICENSE_STATUS = "license_status"
        private const val LICENSE_ACTIVE = "active"
    }

    /**
     * Sets neither the logged-in flag nor the email or activation code, so on its own it does not
     * make isLoggedIn true.
     */
    fun saveActivation(accessToken: String, userId: String) {
        prefs.edit()
            .putString(KEY_ACCESS_TOKEN, accessToken)
            .putString(KEY_USER_ID, userId)
            .putString(KEY_LICENSE_STATUS, LICENSE_ACTIVE)
            .putLong(KEY_LAST_SYNC, System.currentTimeMillis())
            .apply()
    }

    /**
     * lastOnline defaults to the current time in epoch milliseconds and is stored as both the last
     * online and the last sync time.
     */
    fun saveLicense(
        email: String,
        activationCode: String,
        appId: Int,
        appName: String,
        lastOnline: Long = System.currentTimeMillis()
    ) {


        prefs.edit()
            .putBoolean(KEY_LOGGED_IN, true)
            .putString(KEY_EMAIL, email)
            .putString(KEY_ACTIVATION_CODE, activationCode)
            .putInt(KEY_APP_ID, appId)
            .putString(KEY_APP_NAME, appName)
            .putLong(KEY_LAST_ONLINE, lastOnline)
            .putString(KEY_LICENSE_STATUS, LICENSE_ACTIVE)
            .putLong(KEY_LAST_SYNC, lastOnline)
            .apply()

    }

    fun isLoggedIn(): Boolean {
        val loggedIn = prefs.getBoolean(KEY_LOGGED_IN, false)
        val activationCode = prefs.getString(KEY_ACTIVATION_CODE, "").orEmpty()
        val accessToken = prefs.getString(KEY_ACCESS_TOKEN, "").orEmpty()
        val licenseStatus = prefs.getString(KEY_LICENSE_STATUS, "").orEmpty()

        // All four checks must pass: after saveLicense alone the access token is blank and the
        // result is false.
        return loggedIn &&
                activationCode.isNotBlank() &&
                accessToken.isNotBlank() &&
                licenseStatus == LICENSE_ACTIVE
    }

    /**
     * Returns the raw stored values, including the access token, with missing strings shown as
     * empty.
     */
    fun debugLicenseState(): String {
        return """
        loggedIn = ${prefs.getBoolean(KEY_LOGGED_IN, false)}
        activationCode = ${prefs.getString(KEY_ACTIVATION_CODE, "")}
        accessToken = ${prefs.getString(KEY_ACCESS_TOKEN, "")}
        userId = ${prefs.getString(KEY_USER_ID, "")}
        licenseStatus = ${prefs.getString(KEY_LICENSE_STATUS, "")}
    """.trimIndent()
    }

    fun getEmail(): String = prefs.getString(KEY_EMAIL, "") ?: ""

    fun getActivationCode(): String =
        prefs.getString(KEY_ACTIVATION_CODE, "") ?: ""

    /**
     * Returns 0 when no licence has been saved.
     */
    fun getAppId(): Int = prefs.getInt(KEY_APP_ID, 0)

    fun getAppName(): String = prefs.getString(KEY_APP_NAME, "") ?: ""

    fun getAccessToken(): String =
        prefs.getString(KEY_ACCESS_TOKEN, "") ?: ""

    fun getUserId(): String =
        prefs.getString(KEY_USER_ID, "") ?: ""

    fun getLicenseStatus(): String =
        prefs.getString(KEY_LICENSE_STATUS, "") ?: ""

    fun isLicenseActive(): Boolean =
        getLicenseStatus() == LICENSE_ACTIVE

    /**
     * Both times are epoch milliseconds and read as 0 when never stored.
     */
    fun getLastOnlineTime(): Long =
        prefs.getLong(KEY_LAST_ONLINE, 0L)

    fun getLastSyncTime(): Long =
        prefs.getLong(KEY_LAST_SYNC, 0L)

    /**
     * Moves last online and last sync to the same instant, whereas saveActivation moves only last
     * sync.
     */
    fun updateLastOnlineTime() {
        val now = System.currentTimeMillis()
        prefs.edit()
            .putLong(KEY_LAST_ONLINE, now)
            .putLong(KEY_LAST_SYNC, now)
            .apply()
    }

    /**
     * Sets only the flag, so isLoggedIn still needs the activation code, token and active status.
     */
    fun markLoggedIn() {
        prefs.edit()
            .putBoolean(KEY_LOGGED_IN, true)
            .apply()
    }

    /**
     * clear removes every key, including email and app name, so getters fall back to their
     * defaults and isLoggedIn returns false.
     */
    fun logout() {
        prefs.edit().clear().apply()
    }
}
