/*
 * Plays a bundled raw video full screen as a splash and calls onFinished once playback reaches its
 * end. A DisposableEffect hides the system bars while this composable is shown and brings them
 * back on dispose. An AndroidView builds an ExoPlayer, attaches it to a PlayerView with no
 * controls, and a listener reacts to the ended state.
 */
package com.example.dictationathome

import android.app.Activity
import android.widget.FrameLayout
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView

@Composable
fun SplashScreen(
    onFinished: () -> Unit
) {
    val context = LocalContext.current
    // When the context is not an Activity, activity is null and the full-screen steps are skipped,
    // but the video still plays.
    val activity = context as? Activity

    /* --- FULL SCREEN ON --- */
    DisposableEffect(Unit) {
        activity?.window?.let {
            // Lets the content draw behind the system bars so the video can cover their area.
            WindowCompat.setDecorFitsSystemWindows(it, false)
            WindowInsetsControllerCompat(it, it.decorView).apply {
                hide(WindowInsetsCompat.Type.systemBars())
                // Bars revealed by a swipe show only briefly and then hide again.
                systemBarsBehavior =
                    WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        }
        onDispose {
            /* --- FULL SCREEN OFF --- */
            activity?.window?.let {
                // Restores normal layout so screens shown after the splash are not drawn under the
                // bars.
                WindowCompat.setDecorFitsSystemWindows(it, true)
                WindowInsetsControllerCompat(it, it.decorView)
                    .show(WindowInsetsCompat.Type.systemBars())
            }
        }
    }

    AndroidView(
        modifier = Modifier.fillMaxSize(),
        factory = {
            val player = ExoPlayer.Builder(it).build()

            val uri = "android.resource://${it.packageName}/${R.raw.splash_video}"
            player.setMediaItem(MediaItem.fromUri(uri))
            player.prepare()
            player.play()

            PlayerView(it).apply {
                useController = false
                // Fills the whole view, cropping the video's edges when its aspect ratio differs
                // from the screen's.
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                this.player = player

                player.addListener(object : Player.Listener {
                    override fun onPlaybackStateChanged(state: Int) {
                        // Only the ended state finishes the splash; buffering and ready changes
                        // are ignored.
                        if (state == Player.STATE_ENDED) {
                            player.release()
                            onFinished()
                        }
                    }
                })
            }
        },
        // Leaving before the video ends (rotation, leaving the app) releases the player too.
        onRelease = { it.player?.release() }
    )
}
