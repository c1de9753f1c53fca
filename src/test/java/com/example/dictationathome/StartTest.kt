/*
 * Checks the start of the activated app: the splash must lead to home with the login kept when the
 * start sync gets no answer, and recreating the activity while the splash's PlayerView is shown
 * must release its player.
 */
package com.example.dictationathome

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : ActivatedAppTest() {

    @Test
    fun activatedStateGoesFromTheSplashToHomeAndStaysWhenTheSyncGetsNoAnswer() {
        compose.waitForText("LANGUAGE OPTIONS")
        assertTrue(licenseManager().isLoggedIn())
    }

    @Test
    fun recreatingTheActivityDuringTheSplashReleasesItsPlayer() {
        val player = compose.activity.window.decorView.playerView()!!.player!!
        compose.activityRule.scenario.recreate()
        // A released player reports STATE_IDLE, so the player found before recreate must be idle
        // afterwards.
        assertEquals(Player.STATE_IDLE, player.playbackState)
    }

    /**
     * Searches the view tree depth first and returns the first PlayerView, or null when the tree
     * has none.
     */
    private fun View.playerView(): PlayerView? =
        this as? PlayerView ?: (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.playerView() }
}
