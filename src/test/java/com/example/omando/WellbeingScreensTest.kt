/*
 * Tests the wellbeing screens end to end: breathing sessions and history, the journal, soundscape
 * playback, the chat and image reader, and the profile editor with photo upload. Picked images are
 * drawn as real bitmaps, written to the cache and handed to the activity's pending picker request
 * through pick(). Screens that register database listeners are checked with databaseListeners()
 * before opening and after going back, so each must remove its listener when it leaves.
 * DecodingImagesMedia replaces MediaStore's getBitmap where the image reader needs the picked
 * file's real pixels.
 */
package com.example.omando

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.media.MediaPlayer
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WellbeingScreensTest {
    @get:Rule(order = 0) val flush = FlushMainLooper()
    @get:Rule(order = 1) val rule = createEmptyComposeRule()


    /**
     * Takes the first match and tries to scroll, ignoring a failed scroll, so nodes outside any
     * scrolling container can still be clicked.
     */
    private fun click(text: String) = rule.onAllNodesWithText(text).onFirst().apply { runCatching { performScrollTo() } }.performClick()

    /** Picks `image` in the system picker the screen just opened; gives back the picked file. */
    private fun pick(scenario: ActivityScenario<MainActivity>, image: Bitmap): File {
        // nanoTime keeps each picked file distinct, so two picks in one test never share a path.
        val file = File(ApplicationProvider.getApplicationContext<Context>().cacheDir, "picked${System.nanoTime()}.png")
        // PNG is lossless and ignores the quality value, and these file bytes are later compared
        // with what was stored.
        file.outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
        scenario.onActivity { activity ->
            val shadow = shadowOf(activity)
            // Answers the intent the screen last started for a result, with RESULT_OK and the
            // file's URI.
            shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        }
        return file
    }

    /** Lets the main looper and frames run (the clock paused: the spinner never idles) until text shows. */
    private fun awaitText(text: String) {
        // With automatic advancing off, the rule's waits no longer stall on the spinner's endless
        // animation, and frames are stepped by hand below.
        rule.mainClock.autoAdvance = false
        // Up to 300 rounds with a 100 ms sleep each, about 30 s in all, for the recognition result
        // to arrive.
        repeat(300) {
            if (rule.onAllNodesWithText(text, substring = true, ignoreCase = true).fetchSemanticsNodes().isNotEmpty()) {
                rule.mainClock.autoAdvance = true
                return
            }
            Thread.sleep(100)
            // Idling the looper runs callbacks posted by the reader's work, and advancing one
            // frame recomposes with the new text.
            shadowOf(Looper.getMainLooper()).idle()
            rule.mainClock.advanceTimeByFrame()
        }
        fail("\"$text\" never shown")
    }

    /**
     * A 900 × 220 white bitmap with black text of size 96 drawn at x 40 on baseline 140. An empty
     * string gives a blank image.
     */
    private fun image(text: String) = Bitmap.createBitmap(900, 220, Bitmap.Config.ARGB_8888).apply {
        Canvas(this).apply {
            drawColor(Color.WHITE)
            drawText(text, 40f, 140f, Paint().apply { color = Color.BLACK; textSize = 96f; isAntiAlias = true })
        }
    }

    @Test
    @Config(qualifiers = "h800dp") // the hold test's round button sits below a small screen's fold
    fun breathHoldAndGuidedSessionAreSavedAndListedInHistory() {
        val uid = signInNewUser()
        val sessionsBefore = read("app_stats/total_breathing_sessions").getValue(Int::class.java) ?: 0
        launchApp()
        click("Breath Test")
        click("Breath Hold Test")
        click("Start Now")
        click("Start")
        // One second passes on the test clock between Start and Stop.
        rule.mainClock.advanceTimeBy(1_000)
        click("Stop")
        click("Back to Menu")
        click("Guided Breathing (4-4-4)")
        repeat(52) { rule.mainClock.advanceTimeBy(1_000) } // 2 s ready + 4 cycles of 12 s
        click("Done")
        shadowOf(Looper.getMainLooper()).idle() // the counter goes up from the save's success listener

        val saved = read("users/$uid/breathing_history").children.map { it.getValue(FirebaseBreathingResult::class.java)!! }
        assertEquals(listOf("hold", "guided"), saved.map { it.type })
        assertEquals(sessionsBefore + 2, read("app_stats/total_breathing_sessions").getValue(Int::class.java))

        rule.onNodeWithContentDescription("Profile").performClick()
        // The listener count is taken on Profile, before the history screen adds its own.
        val listeners = rule.databaseListeners()
        click("Breathing History")
        rule.onNodeWithText("Hold Breath").assertExists()
        rule.onNodeWithText("Guided Exercise").assertExists()
        // 48.0s is the guided session's length: 4 cycles of 12 s, without the 2 s ready time.
        rule.onNodeWithText("48.0s").assertExists()
        val today = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(Date())
        // Both sessions were saved today, so today's date appears in exactly two rows.
        assertEquals(2, rule.onAllNodesWithText(today, substring = true).fetchSemanticsNodes().size)
        rule.onAllNodesWithContentDescription("Back").onLast().performClick()
        assertEquals(listeners, rule.databaseListeners()) // the history's listener went with the screen
    }

    @Test
    fun journalEntryWithMoodIsAddedAndListed() {
        val uid = signInNewUser()
        launchApp()
        click("Profile")
        val listeners = rule.databaseListeners()
        click("Journal")
        rule.onNodeWithText("No journal entries yet").assertExists()
        rule.onNode(hasClickAction() and hasAnySibling(hasText("No journal entries yet"))).performClick() // add
        rule.onNode(hasSetTextAction()).performTextInput("Slept well today")
        click("Happy")
        click("Save")

        val entry = read("users/$uid/journal_entries").children.single().getValue(JournalEntry::class.java)!!
        assertEquals("Slept well today" to "Happy", entry.content to entry.mood)
        rule.onNodeWithText("Slept well today").assertExists()
        rule.onNodeWithText("😊").assertExists()
        rule.onAllNodesWithContentDescription("Back").onLast().performClick()
        assertEquals(listeners, rule.databaseListeners()) // the journal's listener went with the screen
    }

    @Test
    @Config(qualifiers = "w411dp-h2200dp")
    fun soundscapeListsElevenSoundsInOrderAndControlsPlayback() {
        registerRawSounds()
        val players = mutableListOf<Pair<MediaPlayer, ShadowMediaPlayer>>()
        // Every MediaPlayer the app creates is recorded, so the most recent one is the one now
        // playing.
        ShadowMediaPlayer.setCreateListener { player, shadow -> players += player to shadow }
        fun current() = players.last().second
        // Builds the same resource URI that registerRawSounds registered for sound_n.
        fun source(n: Int) = DataSource.toDataSource("android.resource://com.example.omando/${R.raw::class.java.getField("sound_$n").getInt(null)}")
        // The playback buttons are the clickable siblings of the status text, and by index they
        // are repeat, previous, play/pause and next.
        fun control(i: Int) = rule.onAllNodes(hasClickAction() and hasAnySibling(hasText("Select a sound to relax") or hasText("Now Playing")))[i]
        launchApp()
        click("Soundscape")

        // The texts come back in composition order, so this checks both the names and their order.
        val names = rule.onAllNodes(hasText("Nature Calm", substring = true)).fetchSemanticsNodes()
            .map { it.config[SemanticsProperties.Text].first().text }
        assertEquals((1..11).map { "Nature Calm $it" }, names)

        click("Nature Calm 1")
        assertEquals(source(1), current().dataSource)
        assertEquals(ShadowMediaPlayer.State.STARTED, current().state)
        control(2).performClick() // play/pause
        assertEquals(ShadowMediaPlayer.State.PAUSED, current().state)
        control(3).performClick() // next
        // Next starts sound 2 playing even though the previous sound was paused.
        assertEquals(source(2) to ShadowMediaPlayer.State.STARTED, current().dataSource to current().state)
        control(1).performClick() // previous
        control(1).performClick() // previous wraps to the last sound
        assertEquals(source(11), current().dataSource)

        control(0).performClick() // repeat one
        // The player count is taken before waiting, to show that repeat-one loops the same player
        // instead of creating a new one.
        val created = players.size
        assertTrue(players.last().first.isLooping)
        // 4 s is longer than the 1500 ms duration registered for each sound.
        rule.mainClock.advanceTimeBy(4_000)
        assertEquals(created, players.size)
        assertEquals(ShadowMediaPlayer.State.STARTED, current().state)

        // The volume slider is the only node with SetProgress, and setting it to 0.3 sets the
        // player's volume.
        rule.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))
            .performSemanticsAction(SemanticsActions.SetProgress) { it(0.3f) }
        assertEquals(0.3f, current().leftVolume, 0.01f)
    }

    @Test
    fun chatAnswersTypedQuestionAndIgnoresBlankOne() {
        launchApp()
        click("AI Assistant")
        val send = rule.onNode(hasClickAction() and hasAnySibling(hasSetTextAction()))
        // A message of only spaces is not sent, so no reply appears.
        rule.onNode(hasSetTextAction()).performTextInput("   ")
        send.performClick()
        rule.onAllNodesWithText("You asked", substring = true).assertCountEquals(0)

        // Replacement clears the spaces before the question is typed.
        rule.onNode(hasSetTextAction()).performTextReplacement("How can I sleep better?")
        send.performClick()
        rule.onNodeWithText("How can I sleep better?").assertExists()
        rule.onNodeWithText("You asked: \"How can I sleep better?\"", substring = true).assertExists()

        click("Image Reader")
        click("OMANDO Chat")
        rule.onNodeWithText("How can I sleep better?").assertExists() // the history outlasts the other tab
        rule.onNodeWithText("You asked: \"How can I sleep better?\"", substring = true).assertExists()
    }

    @Test
    @Config(shadows = [DecodingImagesMedia::class])
    fun imageReaderShowsTextOfPickedImageOrSaysThereIsNone() {
        val scenario = launchApp()
        click("AI Assistant")
        click("Image Reader")
        click("Select Image")
        pick(scenario, image("HELLO OMANDO"))
        // The reader reports the words drawn on the picked image.
        awaitText("HELLO OMANDO")

        click("Select Image")
        // An empty string draws a blank image, which yields the no-text message.
        pick(scenario, image(""))
        awaitText("No text found.")
    }

    @Test
    fun editProfileSavesNameBioAndEachUploadedPhoto() {
        val uid = signInNewUser()
        val scenario = launchApp()
        // The photo button is found as a clickable sibling of the Profile Photo URL label that is
        // not a text field, a toggle or the save button.
        fun openPhotoPicker() = rule.onAllNodes(hasClickAction() and hasAnySibling(hasText("Profile Photo URL")) and !hasSetTextAction() and !isToggleable() and !hasText("Save Changes"))
            .onFirst().performScrollTo().performClick()
        click("Profile")
        click("Edit Profile")
        val fields = rule.onAllNodes(hasSetTextAction())
        fields[0].performTextReplacement("Mona Ali")
        fields[2].performTextReplacement("Breathing every day")
        openPhotoPicker()
        pick(scenario, image("me"))
        click("Save Changes")

        val user = read("users/$uid")
        assertEquals("Mona Ali", user.child("displayName").getValue(String::class.java))
        assertEquals("Breathing every day", user.child("bio").getValue(String::class.java))
        val photo = user.child("photoUrl").getValue(String::class.java)!!
        // The stored URL is a file: URI whose path ends in the user's fixed photo location, and
        // the assertion message shows the URL if the check fails.
        assertTrue(photo, photo.startsWith("file:") && Uri.parse(photo).path!!.endsWith("profiles/$uid/photo.jpg"))
        rule.onNodeWithText("Mona Ali").assertExists()
        rule.onNodeWithText("Breathing every day").assertExists()

        // Another photo at the same path gets a new URL, and that URL opens the new file.
        click("Edit Profile")
        openPhotoPicker()
        val second = pick(scenario, image("again"))
        click("Save Changes")
        val secondPhoto = read("users/$uid/photoUrl").getValue(String::class.java)!!
        assertNotEquals(photo, secondPhoto)
        val stored = ApplicationProvider.getApplicationContext<Context>().contentResolver.openInputStream(Uri.parse(secondPhoto))!!.use { it.readBytes() }
        // The stored bytes equal the picked PNG's bytes, so the upload copies the file unchanged.
        assertArrayEquals(second.readBytes(), stored)
    }
}

/**
 * The host's part for picked images: Robolectric's own MediaStore.Images.Media.getBitmap gives a
 * blank 100x100 bitmap; this one decodes the picked file as a device does.
 */
@Implements(MediaStore.Images.Media::class)
class DecodingImagesMedia {
    companion object {
        /**
         * JvmStatic gives the shadow a real static method that matches the framework's static
         * getBitmap.
         */
        @JvmStatic @Implementation
        fun getBitmap(cr: ContentResolver, url: Uri): Bitmap = cr.openInputStream(url)!!.use { BitmapFactory.decodeStream(it) }
    }
}
