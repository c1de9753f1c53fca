package com.example.dictationathome

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Holds composable lambdas that are built once and reused for the life of the process. Every
 * caller gets the same lambda instance, so Compose sees a stable parameter and can skip
 * recomposing the slot when nothing else changes. The receiver type matches the slot each lambda
 * is passed to. RowScope fits a Button's content, ColumnScope fits a Card's content, and a plain
 * () -> Unit fits a TextField label or placeholder. A lambda of the wrong receiver type will not
 * compile in the other kind of slot. All strings here are fixed English or native-script literals,
 * not string resources, so they do not change with the device locale. Amber is
 * Color(0xFFFFC107), ARGB with a full-opacity alpha byte; leaving off the leading FF would make
 * the text transparent.
 */
internal object ComposableSingletons {

    // ═════════════════════════════════  LOGIN  ═════════════════════════════════

    // User ID / Email
    // Label: [userIdEmailLabel]
    val userIdEmailLabel: @Composable () -> Unit = { Text("User ID / Email") }

    // Enter User ID / Email
    // Placeholder: [enterUserIdOrEmailHint]
    val enterUserIdOrEmailHint: @Composable () -> Unit = { Text("Enter User ID or Email") }

    // Password
    // Label: [passwordLabel]
    val passwordLabel: @Composable () -> Unit = { Text("Password") }

    // Enter your password
    // Placeholder: [enterPasswordHint]
    val enterPasswordHint: @Composable () -> Unit = { Text("Enter your password") }

    // Activation Code
    // Label: [activationCodeLabel]
    val activationCodeLabel: @Composable () -> Unit = { Text("Activation Code") }

    // Enter activation code
    // Placeholder: [enterActivationCodeHint]
    val enterActivationCodeHint: @Composable () -> Unit = { Text("Enter activation code") }

    // LOGIN button (18sp, bold, black)
    val loginButtonText: @Composable RowScope.() -> Unit = {
        Text("LOGIN", color = Color.Black, fontSize = 18.sp, fontWeight = FontWeight.Bold)
    }

    // Forgot Password
    // Amber text link: [forgotPasswordLink]
    val forgotPasswordLink: @Composable RowScope.() -> Unit = {
        Text("Forgot Password?", color = Amber, fontSize = 15.sp)
    }

    // BUY / ACTIVATE NOW
    // Black bold button text: [buyActivateButtonText]
    val buyActivateButtonText: @Composable RowScope.() -> Unit = {
        Text("BUY / ACTIVATE NOW", color = Color.Black, fontSize = 13.sp, fontWeight = FontWeight.Bold)
    }

    // Contact Support
    // Amber text link: [contactSupportLink]
    val contactSupportLink: @Composable RowScope.() -> Unit = {
        Text("Contact Support", color = Amber, fontSize = 14.sp)
    }


    // ═════════════════════════  MY ACCOUNT  ═════════════════════════

    // User ID / Email
    // Label: [userIdEmailLabelAlt]
    val userIdEmailLabelAlt: @Composable () -> Unit = { Text("User ID / Email") }

    // Application
    // Label: [applicationLabel]
    val applicationLabel: @Composable () -> Unit = { Text("Application") }

    // License Status
    // Label: [licenseStatusLabel]
    val licenseStatusLabel: @Composable () -> Unit = { Text("License Status") }

    // Change Password
    // Amber bold text: [changePasswordButtonText]
    val changePasswordButtonText: @Composable RowScope.() -> Unit = {
        Text("🔐  Change Password", color = Amber, fontSize = 16.sp, fontWeight = FontWeight.Bold)
    }

    // Logout
    // Red bold text: [logoutButtonText]
    val logoutButtonText: @Composable RowScope.() -> Unit = {
        Text("Logout", color = Color.Red, fontSize = 16.sp, fontWeight = FontWeight.Bold)
    }

    // ← Back link
    // Amber text link: [backLink]
    val backLink: @Composable RowScope.() -> Unit = {
        Text("← Back", color = Amber, fontSize = 16.sp)
    }

    //════════════════════════════  CHANGE PASSWORD  ════════════════════════════

    // Current Password
    // Label: [currentPasswordLabel]
    val currentPasswordLabel: @Composable () -> Unit = { Text("Current Password") }

    // New Password
    // Label: [newPasswordLabel]
    val newPasswordLabel: @Composable () -> Unit = { Text("New Password") }

    // Confirm New Password
    // Label: [confirmNewPasswordLabel]
    val confirmNewPasswordLabel: @Composable () -> Unit = { Text("Confirm New Password") }

    // CHANGE PASSWORD
    // Black bold text: [changePasswordButtonLabel]
    val changePasswordButtonLabel: @Composable RowScope.() -> Unit = {
        Text("CHANGE PASSWORD", color = Color.Black, fontSize = 16.sp, fontWeight = FontWeight.Bold)
    }

    // ← Back link (white)
    // Back text: [backLinkWhite]
    val backLinkWhite: @Composable RowScope.() -> Unit = {
        Text("← Back", color = Color.White, fontSize = 15.sp)
    }


    // ═════════════════════════  LANGUAGE OPTIONS  ═════════════════════════
    // 1. Telugu 2. English 3. Hindi

    // Telugu option
    // Amber text: [teluguOption]
    val teluguOption: @Composable RowScope.() -> Unit = {
        Text("Telugu", color = Amber, fontSize = 17.sp)
    }

    // English option
    // Amber text: [englishOption]
    val englishOption: @Composable RowScope.() -> Unit = {
        Text("English", color = Amber, fontSize = 17.sp)
    }

    // Hindi option
    // Amber text: [hindiOption]
    val hindiOption: @Composable RowScope.() -> Unit = {
        Text("Hindi", color = Amber, fontSize = 17.sp)
    }

    //═════════════════════════  MENU BUTTONS  ═════════════════════════

    // Help & Tutorials
    // Amber text: [helpAndTutorialsLink]
    val helpAndTutorialsLink: @Composable RowScope.() -> Unit = {
        Text("Help & Tutorials", color = Amber, fontSize = 17.sp)
        Spacer(Modifier.height(26.dp))
    }

    // About
    // Amber text: [aboutLink]
    val aboutLink: @Composable RowScope.() -> Unit = {
        Text("About", color = Amber, fontSize = 17.sp)
    }

    // Privacy Policy
    // Amber text: [privacyPolicyLink]
    val privacyPolicyLink: @Composable RowScope.() -> Unit = {
        Text("Privacy Policy", color = Amber, fontSize = 17.sp)
    }

    // My Account
    // Amber bold text: [myAccountButtonText]
    val myAccountButtonText: @Composable RowScope.() -> Unit = {
        Text("👤 My Account", color = Amber, fontSize = 17.sp, fontWeight = FontWeight.Bold)
    }

    // Contact Support
    // Amber text: [contactSupportButtonText]
    val contactSupportButtonText: @Composable RowScope.() -> Unit = {
        Text("💬 Contact Support", color = Amber, fontSize = 17.sp)
    }


    // ═════════════════════════  BACK BUTTONS  ═════════════════════════

    // Amber back text: [aboutBackButtonText]
    val aboutBackButtonText: @Composable RowScope.() -> Unit = {
        Text("Back", color = Amber)
    }

    // Amber back text: [privacyBackButtonText]
    val privacyBackButtonText: @Composable RowScope.() -> Unit = {
        Text("Back", color = Amber)
    }


    //═════════════════════════  CUSTOM WORDS  ═════════════════════════

    // Words input hint
    // Multiline placeholder: [wordsInputHint]
    val wordsInputHint: @Composable () -> Unit = { Text("Type words here\n(one word per line)") }

    // Start Custom Words
    // Label: [startCustomWordsLabel]
    val startCustomWordsLabel: @Composable RowScope.() -> Unit = { Text("Start Custom Words") }

    // Amber back text: [customWordsBackButtonText]
    val customWordsBackButtonText: @Composable RowScope.() -> Unit = {
        Text("Back", color = Amber)
    }

    // Timer settings disabled card: [timerSettingsDisabledCard]
    val timerSettingsDisabledCard: @Composable ColumnScope.() -> Unit = {
        Column(Modifier.padding(16.dp)) {
            // Amber bold heading
            Text(
                "ℹ Timer Settings Disabled",
                color = Amber,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
            // 8dp gap
            Spacer(Modifier.height(8.dp))
            // The double newline leaves one blank line between the status sentence and the
            // instruction. The text therefore renders as two short paragraphs inside the
            // 16dp-padded column, below the heading and the 8dp spacer.
            Text(
                "Auto Dictation is currently OFF.\n\nTurn ON Auto Dictation to enable all timer settings.",
                color = Color.White,
                fontSize = 15.sp
            )
        }
    }
    // Amber back text: [timerBackButtonText]
    val timerBackButtonText: @Composable RowScope.() -> Unit = {
        Text("Back", color = Amber)
    }


    //═════════════════════════  START OPTIONS  ═════════════════════════

    // Start Fresh
    // Amber text: [startFreshButtonText]
    val startFreshButtonText: @Composable RowScope.() -> Unit = { Text("Start Fresh", color = Amber) }

    // Amber back text: [startOptionsBackButtonText]
    val startOptionsBackButtonText: @Composable RowScope.() -> Unit = { Text("Back", color = Amber) }



    // ═════════════════════════  START FROM NUMBER  ═════════════════════════
    // Example hint
    // Placeholder: [exampleHint]
    val exampleHint: @Composable () -> Unit = { Text("Example: 243") }

    // Start From Here
    // Amber text: [startFromHereButtonText]
    val startFromHereButtonText: @Composable RowScope.() -> Unit = { Text("Start From Here", color = Amber) }

    // Back (+100dp spacer)
    // Button text followed by an extra 100dp spacer
    val backWithSpacerButtonText: @Composable RowScope.() -> Unit = {
        Text("Back", color = Amber)
        Spacer(Modifier.height(100.dp))
    }


    // ═════════════════════════  DICTATION BUTTONS  ═════════════════════════
    // 1. Speak Again  2. Previous  3. Next  4. Show Word

    val speakAgainLabel: @Composable RowScope.() -> Unit = { Text("Speak Again") }
    /**
     * These four labels set no colour, size or weight. Each Text therefore takes LocalContentColor
     * and the ambient text style, which inside a Button come from that button's colours and theme.
     * The labels follow an enabled or disabled button state without any change here.
     */
    val previousLabel: @Composable RowScope.() -> Unit = { Text("< Previous") }
    /**
     * The "<" is a literal character that is part of the label, not markup. The label text will
     * always read "< Previous" whatever the button's state.
     */
    val nextLabel: @Composable RowScope.() -> Unit = { Text("Next >") }
    /**
     * The ">" is a literal character and stays in the visible label. Changing the arrow style
     * means editing this string and the matching Previous label together.
     */
    val showWordLabel: @Composable RowScope.() -> Unit = { Text("Show Word") }



    // ─────────────────────────  NAVIGATION  ─────────────────────────
    // Labels: 1. Spelling 2. Timer 3. Voice
    // Spelling label: [spellingLabel]
    val spellingLabel: @Composable RowScope.() -> Unit = { Text("Spelling") }

    // Timer label: [timerLabel]
    val timerLabel: @Composable RowScope.() -> Unit = { Text("Timer") }

    // Voice label: [voiceLabel]
    val voiceLabel: @Composable RowScope.() -> Unit = { Text("Voice") }

    // Back label: [backLabel]
    val backLabel: @Composable RowScope.() -> Unit = { Text("Back") }


    // ═════════════════════════  VOICE / LANGUAGE  ═════════════════════════

    // Language labels in their native script.
    // 1. Telugu   2. English   3. Hindi
    // Telugu: [teluguLabel]
    val teluguLabel: @Composable RowScope.() -> Unit = { Text("తెలుగు") }
    // English: [englishLabel]
    val englishLabel: @Composable RowScope.() -> Unit = { Text("English") }
    // Hindi: [hindiLabel]
    val hindiLabel: @Composable RowScope.() -> Unit = { Text("हिंदी") }




    // ═════════════════════════  HELP  ═════════════════════════
    // 1. Open Help Center  2. Help Center site  3. Google Site Tutorials  4. Back arrow

    val openHelpCenterButton: @Composable RowScope.() -> Unit = { Text("📖 Open Help Center", color = Amber) }
    /**
     * Unlike openHelpCenterButton, which forces amber, this label and the two after it set no
     * colour. They inherit the content colour of whatever button or row hosts them. Putting them
     * on a different background changes their colour with it.
     */
    val helpCenterSiteLabel: @Composable RowScope.() -> Unit = { Text("🌐 Brightleaf Help Center") }
    /**
     * The leading emoji is part of the string, so it counts toward the text width. It renders with
     * the device's emoji font, not with the theme's typeface.
     */
    val googleSiteTutorials: @Composable RowScope.() -> Unit = { Text("📚 Google Site Tutorials") }
    /**
     * This uses the "⬅" arrow character. The other back labels here use "←" or plain "Back". A
     * search for one form will not find the others.
     */
    val backArrowLabel: @Composable RowScope.() -> Unit = { Text("⬅ Back") }
}
