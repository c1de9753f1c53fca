package com.example.dictationathome

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class SyncRefusedTest : ActivatedAppTest() {

    override val syncWithStandIn = true

    @Test
    fun aSyncThatTheServerRefusesLogsOutToLoginScreen() {
        compose.waitForText("LOGIN")
        assertEquals("The licensing stand-in refuses every request.", ShadowToast.getTextOfLatestToast())
        assertFalse(licenseManager().isLoggedIn())
    }
}
