package com.example.dictationathome

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import java.net.ServerSocket
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.LicensingStandIn

/** A base URL where nothing listens, so every LicenseApi call fails to connect. */
fun unreachableBaseUrl(): String = "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/"

/** The activated state, set up by the test's own calls, as LoginJob would after an activation. */
fun saveActivatedState() {
    LicenseManager(RuntimeEnvironment.getApplication()).apply {
        saveActivation(accessToken = "token-1", userId = "ravi@example.com")
        saveLicense(email = "ravi@example.com", activationCode = "CODE-1", appId = 7, appName = "Dictation at Home")
    }
}

/** Moves Robolectric's clock and lets real threads (the network, ExoPlayer) run until [condition] holds. */
fun idleUntil(condition: () -> Boolean) {
    // Each of the 100 rounds advances the main looper clock by 100 ms and sleeps 20 ms of real
    // time, so the wait gives up after about 10 s of looper time and 2 s of real time.
    repeat(100) {
        if (condition()) return
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
        // The second idle runs tasks that other threads posted to the main looper during the
        // sleep.
        shadowOf(Looper.getMainLooper()).idle()
    }
    // One last check lets a condition met in the final round pass, and throws
    // IllegalStateException otherwise.
    check(condition()) { "condition not met" }
}

/**
 * Fetching all matching nodes gives an empty list rather than a failed assertion when the text is
 * absent, so idleUntil can poll it.
 */
fun ComposeTestRule.shows(text: String): Boolean = onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

fun ComposeTestRule.click(text: String) {
    // Scrolling first makes a node below the visible area clickable, and waitForIdle lets
    // recomposition settle before the next step.
    onNodeWithText(text).performScrollTo().performClick()
    waitForIdle()
}

/** Clicks a link and checks that it opened [page] of the licensing site with ACTION_VIEW. */
fun AndroidComposeTestRule<*, MainActivity>.opensPage(label: String, page: String) {
    click(label)
    // Robolectric returns the activity intent that the click just started, and each call consumes
    // it, so each link is checked against its own intent.
    val intent = shadowOf(activity).nextStartedActivity
    assertEquals(Intent.ACTION_VIEW, intent.action)
    assertEquals("https://www.licensing.example/$page", intent.dataString)
}

fun ComposeTestRule.waitForText(text: String) = idleUntil { shows(text) }

/**
 * MainActivity started in the activated state. licensing.base_url points where nothing listens, so
 * the start sync gets no answer, unless [syncWithStandIn]; a test may point it at [standIn] later.
 */
@RunWith(RobolectricTestRunner::class)
abstract class ActivatedAppTest {

    /**
     * Read in before(), which runs before the activity launches, so overriding it changes where
     * the start sync goes.
     */
    open val syncWithStandIn = false

    val standIn = LicensingStandIn()

    /**
     * Not a rule of its own: it runs only inside the chain, so the activity starts after before()
     * has run and finishes before after() runs.
     */
    val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            // A port where nothing listens makes the start sync fail to connect, so it gets no
            // answer.
            System.setProperty("licensing.base_url", if (syncWithStandIn) standIn.baseUrl else unreachableBaseUrl())
            saveActivatedState()
        }

        override fun after() {
            standIn.close()
            System.clearProperty("licensing.base_url")
        }
    }).around(compose)

    fun licenseManager() = LicenseManager(RuntimeEnvironment.getApplication())
}
