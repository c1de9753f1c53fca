/*
 * Immutable sync outcome: success and message, license and session flags, nullable lastOnline and
 * errorCode.
 */
package com.example.dictationathome

data class SyncResult(
    val success: Boolean,
    val message: String,
    val licenseActive: Boolean,
    val sessionActive: Boolean,
    val lastOnline: String?,
    val errorCode: String?
)
