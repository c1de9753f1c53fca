/*
 * Checks the home screen's links once the activated app has reached home: the support and help
 * links must open their licensing-site pages with ACTION_VIEW, About and Privacy Policy must show
 * their text, and each back button must return to the LANGUAGE OPTIONS screen.
 */
package com.example.dictationathome

import androidx.compose.ui.test.onNodeWithText
import org.junit.Before
import org.junit.Test

class HelpAboutPrivacyTest : ActivatedAppTest() {

    @Before
    fun home() = compose.waitForText("LANGUAGE OPTIONS")

    /**
     * Waiting for the home heading after the click makes the next step run only once home has been
     * drawn again.
     */
    private fun backHome(back: String) {
        compose.click(back)
        compose.waitForText("LANGUAGE OPTIONS")
    }

    @Test
    fun homeAndHelpLinksOpenTheirPagesAndBackReturnsHome() {
        compose.opensPage("💬 Contact Support", "support")
        // Help & Tutorials opens a subpage, and the next three links are checked on that subpage
        // before its back button leads home.
        compose.click("Help & Tutorials")
        compose.opensPage("📖 Open Help Center", "help-center")
        compose.opensPage("🌐 Brightleaf Help Center", "help")
        compose.opensPage("📚 Google Site Tutorials", "tutorials")
        backHome("⬅ Back")
    }

    @Test
    fun aboutAndPrivacyPolicyShowTheirTextAndBackReturnsHome() {
        compose.click("About")
        compose.onNodeWithText("practise spelling", substring = true).assertExists()
        backHome("Back")
        compose.click("Privacy Policy")
        compose.onNodeWithText("sent only to the licensing server", substring = true).assertExists()
        backHome("Back")
    }
}
