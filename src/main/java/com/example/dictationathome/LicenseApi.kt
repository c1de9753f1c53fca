/*
 * Sends form-encoded POST requests to a licensing server to activate, sync, log out and change
 * passwords, and turns each JSON reply into a result object. Each public call builds its request,
 * writes the body, and reads the reply from the input stream on a 2xx status or from the error
 * stream otherwise. It then hands that text to a private parser. Exceptions while connecting or
 * reading give a NETWORK_ERROR result, and exceptions while parsing give INVALID_RESPONSE, so
 * failures arrive as results rather than thrown exceptions. The calls share no state except the
 * base URL, which is looked up again on every request, and they need no particular order.
 */
package com.example.dictationathome

import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.json.JSONObject

object LicenseApi {

    /**
     * Ends with a slash because each call appends its endpoint name straight onto the base, so a
     * value set through the property needs the trailing slash too.
     */
    private const val DEFAULT_BASE_URL = "https://www.licensing.example/wp-json/licensing/v1/"

    // The Java system property licensing.base_url, read on each call, points the calls at another
    // server (the stand-in in stubs/ for tests and the start).
    private val BASE_URL: String
        get() = System.getProperty("licensing.base_url") ?: DEFAULT_BASE_URL

    fun activate(
        userId: String,
        password: String,
        activationCode: String,
        appId: Int
    ): ActivationResult {
        return try {
            // Plain concatenation: a base ending in api/ gives api/activate, while a base ending
            // in api without the slash would give apiactivate.
            val endpoint = BASE_URL + "activate"
            val url = URL(endpoint)
            // The cast holds for http and https URLs, and openConnection does not contact the
            // server yet; the connection is made when the body is written.
            val connection = url.openConnection() as HttpURLConnection

            connection.apply {
                requestMethod = "POST"
                // Connect and read timeouts are 15000 ms each, and a timeout throws and ends in
                // the NETWORK_ERROR result below.
                connectTimeout = 15000
                readTimeout = 15000
                // doOutput has to be true before outputStream is used, otherwise asking for the
                // stream throws instead of giving a writable body.
                doOutput = true
                setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            }

            // Each value is form-encoded on its own, so separators typed by the user cannot split
            // fields; for example, a password of a b&c goes out as a+b%26c.
            val postData = "user_id=" + URLEncoder.encode(userId, "UTF-8") +
                    "&password=" + URLEncoder.encode(password, "UTF-8") +
                    "&activation_code=" + URLEncoder.encode(activationCode, "UTF-8") +
                    "&app_id=" + URLEncoder.encode(appId.toString(), "UTF-8")

            // use closes the stream after writing, which completes the body before the response
            // code is requested.
            connection.outputStream.use {
                it.write(postData.toByteArray(Charsets.UTF_8))
            }

            // Reading responseCode sends the request and waits for the status line, and a failure
            // here also lands in the catch below.
            val responseCode = connection.responseCode

            // Non-2xx bodies are parsed too, so a 4xx or 5xx reply carrying JSON still yields the
            // server's message and code. If no error body exists, errorStream is null and the
            // resulting exception gives NETWORK_ERROR.
            val responseText = if (responseCode in 200..299) {
                connection.inputStream.bufferedReader().use { it.readText() }
            } else {
                connection.errorStream.bufferedReader().use { it.readText() }
            }

            connection.disconnect()

            parseActivationResponse(responseText, responseCode)

        } catch (e: Exception) {
            // Reached on any exception from building the URL, connecting, writing or reading,
            // including Android's refusal of network calls on the main thread.
            ActivationResult(
                success = false,
                message = "Unable to connect to the server.",
                token = null,
                appId = 0,
                appName = "",
                errorCode = "NETWORK_ERROR"
            )
        }
    }

    private fun parseActivationResponse(responseText: String, responseCode: Int): ActivationResult {
        return try {
            // A body that is not a JSON object, such as an HTML page or empty text, throws here
            // and gives INVALID_RESPONSE.
            val json = JSONObject(responseText)

            // A missing success field counts as failure.
            val success = json.optBoolean("success", false)
            val message = json.optString("message", "Unknown response.")

            if (success) {
                // A blank or missing token becomes null rather than an empty string, and a missing
                // app_id gives 0.
                ActivationResult(
                    success = true,
                    message = message,
                    token = json.optString("token", "").takeIf { it.isNotBlank() },
                    appId = json.optInt("app_id", 0),
                    appName = json.optString("app_name", ""),
                    errorCode = null
                )
            } else {
                // The failure branch still reads app_id and app_name, and when the server gives no
                // error_code the result carries API_ERROR.
                ActivationResult(
                    success = false,
                    message = message,
                    token = null,
                    appId = json.optInt("app_id", 0),
                    appName = json.optString("app_name", ""),
                    errorCode = json.optString("error_code", "API_ERROR")
                )
            }

        } catch (e: Exception) {
            // Unlike NETWORK_ERROR, this means the request went through but the reply could not be
            // read as JSON.
            ActivationResult(
                success = false,
                message = "Invalid server response.",
                token = null,
                appId = 0,
                appName = "",
                errorCode = "INVALID_RESPONSE"
            )
        }
    }
    // ---------------SYNC WITH THE SERVER--------------------------------------------
    fun sync(token: String, appId: Int): SyncResult {
        return try {
            val endpoint = BASE_URL + "sync"
            val url = URL(endpoint)
            val connection = url.openConnection() as HttpURLConnection

            connection.apply {
                requestMethod = "POST"
                connectTimeout = 15000
                readTimeout = 15000
                doOutput = true
                setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            }

            // Only the token and app id are sent here, and no password is included.
            val postData = "token=" + URLEncoder.encode(token, "UTF-8") +
                    "&app_id=" + URLEncoder.encode(appId.toString(), "UTF-8")

            connection.outputStream.use {
                it.write(postData.toByteArray(Charsets.UTF_8))
            }

            val responseCode = connection.responseCode

            val responseText = if (responseCode in 200..299) {
                connection.inputStream.bufferedReader().use { it.readText() }
            } else {
                connection.errorStream.bufferedReader().use { it.readText() }
            }

            connection.disconnect()

            parseSyncResponse(responseText)

        } catch (e: Exception) {
            // A failed call reports both license and session as inactive, so only errorCode
            // NETWORK_ERROR tells an unreachable server apart from an inactive license.
            SyncResult(
                success = false,
                message = "Unable to connect to the server.",
                licenseActive = false,
                sessionActive = false,
                lastOnline = null,
                errorCode = "NETWORK_ERROR"
            )
        }
    }

    private fun parseSyncResponse(responseText: String): SyncResult {
        return try {
            val json = JSONObject(responseText)

            // Status fields use exact, case-sensitive equality: license_status active gives true,
            // while Active, expired or a missing field give false. last_online stays as the
            // server's text, and a blank or missing last_online or error_code becomes null.
            SyncResult(
                success = json.optBoolean("success", false),
                message = json.optString("message", "Unknown response."),
                licenseActive = json.optString("license_status", "") == "active",
                sessionActive = json.optString("session_status", "") == "active",
                lastOnline = json.optString("last_online", "").takeIf { it.isNotBlank() },
                errorCode = json.optString("error_code", "").takeIf { it.isNotBlank() }
            )

        } catch (e: Exception) {
            SyncResult(
                success = false,
                message = "Invalid server response.",
                licenseActive = false,
                sessionActive = false,
                lastOnline = null,
                errorCode = "INVALID_RESPONSE"
            )
        }
    }

    // -------- LOGOUT ---------------------

    fun logout(token: String, appId: Int): LogoutResult {
        return try {
            val endpoint = BASE_URL + "logout"
            val url = URL(endpoint)
            val connection = url.openConnection() as HttpURLConnection

            connection.apply {
                requestMethod = "POST"
                connectTimeout = 15000
                readTimeout = 15000
                doOutput = true
                setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            }

            // Same fields as sync, and this call does not touch locally stored license data
            // whatever the reply.
            val postData = "token=" + URLEncoder.encode(token, "UTF-8") +
                    "&app_id=" + URLEncoder.encode(appId.toString(), "UTF-8")

            connection.outputStream.use {
                it.write(postData.toByteArray(Charsets.UTF_8))
            }

            val responseCode = connection.responseCode

            val responseText = if (responseCode in 200..299) {
                connection.inputStream.bufferedReader().use { it.readText() }
            } else {
                connection.errorStream.bufferedReader().use { it.readText() }
            }

            connection.disconnect()

            parseLogoutResponse(responseText)

        } catch (e: Exception) {
            LogoutResult(
                success = false,
                message = "Unable to connect to the server.",
                errorCode = "NETWORK_ERROR"
            )
        }
    }

    private fun parseLogoutResponse(responseText: String): LogoutResult {
        return try {
            val json = JSONObject(responseText)

            // Unlike activation, a failure without error_code gives null here rather than a
            // default code.
            LogoutResult(
                success = json.optBoolean("success", false),
                message = json.optString("message", "Unknown response."),
                errorCode = json.optString("error_code", "").takeIf { it.isNotBlank() }
            )

        } catch (e: Exception) {
            LogoutResult(
                success = false,
                message = "Invalid server response.",
                errorCode = "INVALID_RESPONSE"
            )
        }
    }

    // ---------------- CHANGE PASSWORD --------------------

    fun changePassword(
        token: String,
        appId: Int,
        currentPassword: String,
        newPassword: String,
        confirmPassword: String
    ): ChangePasswordResult {
        return try {
            val endpoint = BASE_URL + "change-password"
            val url = URL(endpoint)
            val connection = url.openConnection() as HttpURLConnection

            connection.apply {
                requestMethod = "POST"
                connectTimeout = 15000
                readTimeout = 15000
                doOutput = true
                setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            }

            // The new and confirm passwords are both sent as given, and this code does not compare
            // them.
            val postData = "token=" + URLEncoder.encode(token, "UTF-8") +
                    "&app_id=" + URLEncoder.encode(appId.toString(), "UTF-8") +
                    "&current_password=" + URLEncoder.encode(currentPassword, "UTF-8") +
                    "&new_password=" + URLEncoder.encode(newPassword, "UTF-8") +
                    "&confirm_password=" + URLEncoder.encode(confirmPassword, "UTF-8")

            connection.outputStream.use {
                it.write(postData.toByteArray(Charsets.UTF_8))
            }

            val responseCode = connection.responseCode

            val responseText = if (responseCode in 200..299) {
                connection.inputStream.bufferedReader().use { it.readText() }
            } else {
                connection.errorStream.bufferedReader().use { it.readText() }
            }

            connection.disconnect()

            parseChangePasswordResponse(responseText)

        } catch (e: Exception) {
            // Unlike the other calls, the message here includes the exception's class name and its
            // own message text.
            ChangePasswordResult(
                success = false,
                message = "Error: ${e.javaClass.simpleName} - ${e.message}",
                errorCode = "NETWORK_ERROR"
            )
        }
    }

    private fun parseChangePasswordResponse(responseText: String): ChangePasswordResult {
        return try {
            val json = JSONObject(responseText)

            ChangePasswordResult(
                success = json.optBoolean("success", false),
                message = json.optString("message", "Unknown response."),
                errorCode = json.optString("error_code", "").takeIf { it.isNotBlank() }
            )

        } catch (e: Exception) {
            ChangePasswordResult(
                success = false,
                message = "Invalid server response.",
                errorCode = "INVALID_RESPONSE"
            )
        }
    }
}
