package com.example.dictationathome

import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : ActivatedAppTest() {

    @Test
    fun activatedStateGoesFromTheSplashToHomeAndStaysWhenTheSyncGetsNoAnswer() {
        compose.waitForText("LANGUAGE OPTIONS")
        assertTrue(licenseManager().isLoggedIn())
    }
}
