/*
 * Starts the app under Robolectric against a LicensingStandIn server and prints every text on the
 * first screen. The RuleChain orders the setup and teardown around the activity launch.
 */
package com.example.dictationathome

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.LicensingStandIn

/**
 * The start, not a test (the default test run leaves it out): under Robolectric, the app's host here,
 * it starts the licensing stand-in, points licensing.base_url at it, launches MainActivity and prints
 * the texts that the screen shows. Run it with: mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    private val standIn = LicensingStandIn()

    /**
     * Not a rule on its own; the chain below wraps it, so licensing.base_url is set before
     * MainActivity starts and the server closes only after the activity is done.
     */
    val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            System.setProperty("licensing.base_url", standIn.baseUrl)
        }

        override fun after() = standIn.close()
    }).around(compose)

    @Test
    fun start() {
        compose.waitForIdle()
        println("Dictation at Home is showing (licensing stand-in at ${standIn.baseUrl}):")
        // The unmerged tree lists the texts inside buttons one by one, instead of merged into each
        // button's node.
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
            .fetchSemanticsNodes()
            .flatMap { it.config[SemanticsProperties.Text] }
            .forEach { println("  ${it.text}") }
    }
}
