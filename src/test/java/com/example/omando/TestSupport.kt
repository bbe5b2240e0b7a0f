package com.example.omando

import android.content.Context
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.auth.FirebaseAuth
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** Starts the real MainActivity with the language the saved preference asks for. */
fun launchApp(arabic: Boolean = false): ActivityScenario<MainActivity> {
    ApplicationProvider.getApplicationContext<Context>()
        .getSharedPreferences("omando_prefs", Context.MODE_PRIVATE)
        .edit().putBoolean("isArabic", arabic).putBoolean("isDarkMode", false).commit()
    return ActivityScenario.launch(MainActivity::class.java)
}

/** The host's part for sound: tells Robolectric's MediaPlayer about each raw sound the app may play. */
fun registerRawSounds() {
    for (field in R.raw::class.java.fields) {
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
