/*
 * Drives the login screen of MainActivity without saveActivatedState: signIn types a user,
 * password and activation code and clicks LOGIN. With licensing.base_url aimed at
 * LicensingStandIn, its refusal message must appear while the LOGIN button stays and nothing is
 * logged in. With a port where nothing listens, the connection error must appear. The screen's
 * links must open their licensing-site pages.
 */
package com.example.dictationathome

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.LicensingStandIn

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private val standIn = LicensingStandIn()

    @After
    fun tearDown() {
        standIn.close()
        // Clearing the property keeps one test's server address from reaching the next test.
        System.clearProperty("licensing.base_url")
    }

    private fun signIn() {
        compose.onNodeWithText("User ID / Email").performTextInput("ravi@example.com")
        compose.onNodeWithText("Password").performTextInput("secret")
        compose.onNodeWithText("Activation Code").performTextInput("CODE-1")
        compose.onNodeWithText("LOGIN").performClick()
    }

    @Test
    fun signingInWithTheStandInShowsItsRefusalAndStaysOnLogin() {
        // The property is set in the test body, after the compose rule has started the activity,
        // so it need only be in place when LOGIN is clicked.
        System.setProperty("licensing.base_url", standIn.baseUrl)
        signIn()
        compose.waitForText("The licensing stand-in refuses every request.")
        compose.onNodeWithText("LOGIN").assertExists()
        // A fresh LicenseManager on the application checks that the refused activation left
        // nothing that counts as logged in.
        assertFalse(LicenseManager(RuntimeEnvironment.getApplication()).isLoggedIn())
    }

    @Test
    fun signingInWithNoServerSaysItCannotConnect() {
        // Nothing listens on that port, so the activation call fails to connect instead of getting
        // an answer.
        System.setProperty("licensing.base_url", unreachableBaseUrl())
        signIn()
        compose.waitForText("Unable to connect to the server.")
    }

    @Test
    fun linksOpenTheLostPasswordPurchaseAndSupportPages() {
        compose.opensPage("Forgot Password?", "lost-password")
        compose.opensPage("BUY / ACTIVATE NOW", "buy")
        compose.opensPage("Contact Support", "support")
    }
}
