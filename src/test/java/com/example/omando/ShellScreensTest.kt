/*
 * Exercises the app shell: account creation and sign-in on the Account screen, the floating menu,
 * the dark-mode and Arabic preferences, the PIN-locked private vault, and the home links to
 * information screens. Tests seed database nodes or SharedPreferences before launchApp, drive the
 * screens by text and content description, then read back both the UI and the stored values.
 * Preference checks use the same omando_prefs file that launchApp writes. Persistence is shown by
 * recreating the activity instead of launching it again, because launchApp resets both flags.
 */
package com.example.omando

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class ShellScreensTest {
    @get:Rule(order = 0) val flush = FlushMainLooper()
    @get:Rule(order = 1) val rule = createEmptyComposeRule()

    /**
     * Handle on the app's database, used to seed nodes before the app starts reading them.
     */
    private val db = FirebaseDatabase.getInstance()

    private fun click(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()
    // The floating menu is drawn last, so its link is the last node with that description.
    private fun menu(label: String) = rule.onAllNodesWithContentDescription(label).onLast().performClick()
    private fun prefs() = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("omando_prefs", Context.MODE_PRIVATE)

    @Test
    fun signUpFromHomeWritesUserNodeAndShowsCommunity() {
        FirebaseAuth.getInstance().signOut()
        // Two rated members are seeded before launch, and their ratings 4 and 5 average to (4 + 5)
        // / 2 = 4.5.
        db.getReference("users/rated1").setValue(mapOf("uid" to "rated1", "rating" to 4, "photoUrl" to "file:///a.png", "lastLogin" to 1L))
        db.getReference("users/rated2").setValue(mapOf("uid" to "rated2", "rating" to 5))
        launchApp()
        // While signed out, the Profile link leads to the Account screen.
        click("Profile")
        click("No account? Create one")
        // nanoTime keeps the address unique among tests that share one database.
        val email = "new${System.nanoTime()}@example.com"
        rule.onNodeWithText("Name (optional)").performTextInput("Mona")
        rule.onNodeWithText("Email").performTextInput(email)
        rule.onNodeWithText("Password").performTextInput("secret123")
        click("Create Account")

        // Waits for the sign-up and its writes to settle before the user node is read.
        rule.waitForIdle()
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        val node = read("users/$uid")
        assertEquals(uid, node.child("uid").getValue(String::class.java))
        assertEquals(email, node.child("email").getValue(String::class.java))
        assertEquals("Mona", node.child("displayName").getValue(String::class.java))
        assertTrue(node.child("lastLogin").getValue(Long::class.java)!! > 0L)
        // Back on home: the count covers every users child; unrated members stay out of the average.
        rule.onNodeWithText("Members: ${read("users").childrenCount}").assertExists()
        rule.onNodeWithText("Rating: 4.5 ★").assertExists()
    }

    @Test
    fun emptyFieldAndWrongPasswordAreRefused() {
        val email = "old${System.nanoTime()}@example.com"
        // The account already exists, so the failure below comes from the wrong password and not
        // from an unknown email.
        signInNewUser(email)
        FirebaseAuth.getInstance().signOut()
        launchApp()
        click("Profile")
        click("Sign In")
        // Tapping Sign In with both fields empty shows this prompt.
        rule.onNodeWithText("Please enter your email and password").assertExists()
        rule.onNodeWithText("Email").performTextInput(email)
        rule.onNodeWithText("Password").performTextInput("wrong-password")
        click("Sign In")
        rule.onNodeWithText("The password is invalid or the user does not have a password.").assertExists()
        // A failed sign-in keeps the Account screen and leaves no user signed in.
        rule.onNodeWithText("Account").assertExists()
        assertNull(FirebaseAuth.getInstance().currentUser)
    }

    @Test
    fun floatingMenuMovesBetweenHomeSpecificTestsProfileAndSettings() {
        signInNewUser()
        val email = FirebaseAuth.getInstance().currentUser!!.email!!
        launchApp()
        menu("Specific Tests")
        rule.onNodeWithText("Select a disease for individual evaluation").assertExists()
        menu("Profile")
        // The email may be shown more than once on the profile, so the first match is taken.
        rule.onAllNodesWithText(email)[0].assertExists()
        menu("Settings")
        rule.onNodeWithText("App Statistics").assertExists()
        menu("Home")
        rule.onNodeWithText("Treatment Plans").assertExists()
    }

    @Test
    fun darkModeAndArabicToggleAndPersistAndSettingsShowsCounts() {
        // updateChildren sets only these two counters and leaves the other app_stats children in
        // place.
        db.getReference("app_stats").updateChildren(mapOf("total_tests_taken" to 7, "total_breathing_sessions" to 3))
        // launchApp stores both preferences as false, so the toggles below start from light mode
        // in English.
        val scenario = launchApp()
        rule.onNodeWithContentDescription("Dark mode").performClick()
        rule.onNodeWithText("العربية").performClick()
        rule.waitForIdle()
        assertTrue(prefs().getBoolean("isDarkMode", false))
        assertTrue(prefs().getBoolean("isArabic", false))
        // Recreating the activity reloads it from the saved preferences, whereas a fresh launchApp
        // would overwrite them.
        scenario.recreate()
        // After recreation the screen is in Arabic, so Settings and its toggles are reached by
        // their Arabic labels, and the counters show the seeded 7 and 3.
        click("الإعدادات")
        rule.onNodeWithText("الاختبارات المنجزة: 7").assertExists()
        rule.onNodeWithText("جلسات التنفس: 3").assertExists()
        click("الوضع الليلي")
        click("اللغة العربية")
        // With both toggles off again, labels are in English, and the preferences read false even
        // when true is the default.
        rule.onNodeWithText("Tests taken: 7").assertExists()
        assertFalse(prefs().getBoolean("isDarkMode", true))
        assertFalse(prefs().getBoolean("isArabic", true))
    }

    @Test
    fun vaultSetsPinRejectsWrongOneUnlocksAddsAndRemovesItem() {
        val uid = signInNewUser()
        val scenario = launchApp()
        // Enters a PIN by tapping each digit's key in turn.
        fun type(pin: String) = pin.forEach { rule.onNodeWithText(it.toString()).performClick() }
        click("Settings")
        click("Private Vault")
        rule.onNodeWithText("Create a 4-digit PIN").assertExists()
        // On the first visit four digits create the PIN, which is stored under the user and opens
        // the empty vault.
        type("1234")
        assertEquals("1234", read("users/$uid/vault_pin").getValue(String::class.java))
        rule.onNodeWithText("No files yet").assertExists()

        // Going back leaves the vault, so the next visit must ask for the stored PIN.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        click("Private Vault")
        rule.onNodeWithText("Enter your PIN").assertExists()
        type("1111")
        rule.onNodeWithText("Wrong PIN").assertExists()
        type("1234")

        // A real file in the cache dir gives the picker result a file: URI to return.
        val file = File(ApplicationProvider.getApplicationContext<Context>().cacheDir, "note.txt").apply { writeText("secret") }
        rule.onNodeWithContentDescription("Add file").performClick()
        scenario.onActivity { activity ->
            val shadow = shadowOf(activity)
            // The vault's pick request is answered as if the user had chosen this file.
            shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        }
        rule.onNodeWithText("note.txt").assertExists()
        val item = read("users/$uid/vault_items").children.single()
        assertTrue(item.child("uri").getValue(String::class.java)!!.startsWith("file:"))

        rule.onNodeWithContentDescription("Remove").performClick()
        rule.onNodeWithText("No files yet").assertExists()
        // Remove deletes the stored item as well as its row.
        assertEquals(0L, read("users/$uid/vault_items").childrenCount)
    }

    @Test
    fun protectionAndSpecificDiseaseScreensOpenFromHome() {
        val scenario = launchApp()
        click("How to Protect Yourself")
        rule.onNodeWithText("General Prevention Tips").assertExists()
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        click("Treatment Plans")
        click("Clinical Depression Test")
        rule.onNodeWithText("Treatment Tips for Clinical Depression Test").assertExists()
        rule.onNodeWithText("Al-Amal Psychiatry Clinic - Tahrir St.").assertExists()
    }
}
