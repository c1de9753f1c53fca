/*
 * Holds one activation outcome, with nullable token and error code.
 */
package com.example.dictationathome

data class ActivationResult(
    val success: Boolean,
    val message: String,
    val token: String?,
    val appId: Int,
    val appName: String,
    val errorCode: String?
)
