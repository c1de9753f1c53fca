/*
 * Keeps fixed English Compose labels for voice download buttons and a not-installed title as
 * shared mutable lambdas.
 */
package com.example.dictationathome

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsVoiceDownloadDialogKt {
  /**
   * The RowScope receiver fits row-based content slots such as a Material3 button's.
   */
  var downloadVoiceButtonText: (@Composable() RowScope.() -> Unit) = @Composable() {
    
    Text(
      text = "Download Voice",
    )
  }
  
  var continueAnywayButtonText: (@Composable() RowScope.() -> Unit) = @Composable() {
    
    Text(
      text = "Continue Anyway",
    )
  }
  
  /**
   * Has no receiver, so it fits a plain composable slot such as a title.
   */
  var voiceNotInstalledTitle: (@Composable() () -> Unit) = @Composable() {
    
    Text(
      text = "Voice Not Installed",
    )
  }
}
