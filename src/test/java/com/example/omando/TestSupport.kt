/*
 * Shared helpers for the Robolectric tests. They launch MainActivity with fixed preferences, sign
 * up a user, read a database node, count database listeners and register sounds with the
 * MediaPlayer shadow. read and signInNewUser use their result right after the call, so they rely
 * on the database and auth answering before the call returns. FlushMainLooper pairs with
 * createEmptyComposeRule, which starts no activity, so launchApp is what brings up the screen.
 */
package com.example.omando

import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** Starts the real MainActivity with the language the saved preference asks for. */
fun launchApp(arabic: Boolean = false): ActivityScenario<MainActivity> {
    // commit writes synchronously, so the activity sees both values when it starts, and dark mode
    // is always reset to off.
    ApplicationProvider.getApplicationContext<Context>()
        .getSharedPreferences("omando_prefs", Context.MODE_PRIVATE)
        .edit().putBoolean("isArabic", arabic).putBoolean("isDarkMode", false).commit()
    return ActivityScenario.launch(MainActivity::class.java)
}

/** The host's part for sound: tells Robolectric's MediaPlayer about each raw sound the app may play. */
fun registerRawSounds() {
    for (field in R.raw::class.java.fields) {
        // The URI is built from each R.raw field's resource id, the same form the sound tests use,
        // so every sound reports 1500 ms long with no preparation delay.
        val source = DataSource.toDataSource("android.resource://com.example.omando/${field.getInt(null)}")
        ShadowMediaPlayer.addMediaInfo(source, ShadowMediaPlayer.MediaInfo(1500, 0))
    }
}

/** Creates a fresh account through the auth stand-in and signs it in; returns its uid. */
fun signInNewUser(email: String = "user${System.nanoTime()}@example.com"): String {
    val auth = FirebaseAuth.getInstance()
    auth.createUserWithEmailAndPassword(email, "secret123")
    return auth.currentUser!!.uid
}

/** Reads a node of the database stand-in as it is now. */
fun read(path: String): DataSnapshot {
    var snap: DataSnapshot? = null
    FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(object : ValueEventListener {
        override fun onDataChange(snapshot: DataSnapshot) { snap = snapshot }
        override fun onCancelled(error: DatabaseError) {}
    })
    // Throws if the listener was not called before addListenerForSingleValueEvent returned, and
    // onCancelled also leaves the snapshot null.
    return snap!!
}

/**
 * How many value listeners the database stand-in holds once the app is idle, so a test can see
 * one that a screen left behind.
 */
fun ComposeTestRule.databaseListeners(): Int {
    // Idling first lets screens that left the composition drop their listeners before the count is
    // taken.
    waitForIdle()
    val tree = Class.forName("com.google.firebase.database.MemoryTree")
    // Reads the static registrations list of MemoryTree by reflection, and its size is the
    // listener count.
    return (tree.getDeclaredField("registrations").apply { isAccessible = true }.get(null) as List<*>).size
}

/**
 * Compose's main dispatcher outlives each test; a message it posts while the compose rule ends
 * would be dropped with the looper and stall a later test, so the looper runs it first. Put it
 * outside the compose rule: @get:Rule(order = 0).
 */
class FlushMainLooper : ExternalResource() {
    override fun after() = shadowOf(Looper.getMainLooper()).idle()
}
