package com.example.dictationathome

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {

    val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            System.setProperty("licensing.base_url", unreachableBaseUrl())
            saveActivatedState()
        }
    }).around(compose)

    @After
    fun tearDown() {
        System.clearProperty("licensing.base_url")
    }

    @Test
    fun activatedStateStartsDictationAppFromTheSplashToHome() {
        compose.waitForText("LANGUAGE OPTIONS")
    }
}
