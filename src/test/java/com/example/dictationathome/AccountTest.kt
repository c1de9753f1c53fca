/*
 * Checks the My Account screen of an app that ActivatedAppTest starts already past login, as the
 * wait for the home menu shows. Each test opens My Account first, then checks the stored fields, a
 * refused password change or logout.
 */
package com.example.dictationathome

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class AccountTest : ActivatedAppTest() {

    @Before
    fun openMyAccount() {
        compose.waitForText("LANGUAGE OPTIONS")
        compose.click("👤 My Account")
        compose.waitForText("MY ACCOUNT")
    }

    @Test
    fun myAccountShowsTheStoredLicence() {
        compose.onNodeWithText("ravi@example.com").assertExists()
        compose.onNodeWithText("Dictation at Home").assertExists()
        compose.onNodeWithText("active").assertExists()
    }

    @Test
    fun changePasswordShowsTheRefusalAndStaysThenBackReturnsToMyAccount() {
        // Points licensing at the standIn server before the tap, so the change-password request
        // gets its refusal, shown as a toast.
        System.setProperty("licensing.base_url", standIn.baseUrl)
        compose.click("🔐  Change Password")
        compose.onNodeWithText("Current Password").performTextInput("old")
        compose.onNodeWithText("New Password").performTextInput("new-secret")
        compose.onNodeWithText("Confirm New Password").performTextInput("new-secret")
        compose.click("CHANGE PASSWORD")
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("The licensing stand-in refuses every request.", ShadowToast.getTextOfLatestToast())
        // The form is still there, so a refusal does not leave the screen.
        compose.onNodeWithText("Confirm New Password").assertExists()
        compose.click("← Back")
        compose.waitForText("MY ACCOUNT")
    }

    @Test
    fun logoutClearsThePreferencesAndLandsOnLoginScreen() {
        compose.click("Logout")
        compose.waitForText("LOGIN")
        // Logout clears the stored login as well as reaching the login screen.
        assertFalse(licenseManager().isLoggedIn())
        assertEquals("", licenseManager().getEmail())
    }
}
