package com.example.dictationathome

/**
 * Change password result
 */
data class ChangePasswordResult(
    val success: Boolean,
    val message: String,
    val errorCode: String?
)
