/*
 * Holds a logout request's outcome; errorCode may be null.
 */
package com.example.dictationathome

data class LogoutResult(
    val success: Boolean,
    val message: String,
    val errorCode: String?
)
