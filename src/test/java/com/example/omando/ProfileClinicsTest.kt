/*
 * Covers the clinic booking, profile, note reminder and log-out flows as a user drives them. It
 * checks the database paths the app writes and, for reminders, the alarms and notifications
 * Robolectric records. Each test signs in a fresh user or signs out, launches the app, and reaches
 * screens by tapping texts and the floating menu. The helpers differ in how they find a node:
 * click takes the first match and scrolls to it, press taps a single node where it is, menu takes
 * the last node with a description, and exists checks presence by scrolling.
 */
package com.example.omando

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class ProfileClinicsTest {
    @get:Rule(order = 0) val flush = FlushMainLooper()
    @get:Rule(order = 1) val rule = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Context>()


    private fun click(text: String) = rule.onAllNodesWithText(text).onFirst().performScrollTo().performClick()
    // Dialog buttons sit in no scrolling container.
    private fun press(text: String) = rule.onNodeWithText(text).performClick()
    private fun menu(label: String) = rule.onAllNodesWithContentDescription(label).onLast().performClick()
    /**
     * performScrollTo fails when no single node has the text, so this doubles as an existence
     * check for rows that may be off screen.
     */
    private fun exists(text: String) = rule.onNodeWithText(text).performScrollTo()

    @Test
    fun signedOutUserIsToldToSignInInsteadOfBooking() {
        // With no current user, Book Appointment answers with the sign-in message.
        FirebaseAuth.getInstance().signOut()
        launchApp()
        click("Clinics")
        click("Book Appointment")
        rule.onNodeWithText("Please sign in first to book an appointment.").assertExists()
    }

    @Test
    fun booksClinicThenSeesReschedulesAndCancelsItOnProfile() {
        val uid = signInNewUser()
        launchApp()
        click("Clinics")
        click("Book Appointment")
        press("Confirm")
        // Confirming the dialog books the first listed clinic at the time tomorrowAtTen() gives,
        // stored as the only child of the user's bookings.
        val booking = read("users/$uid/bookings").children.single().getValue(Booking::class.java)!!
        assertEquals("al_amal", booking.clinicId)
        assertEquals(tomorrowAtTen(), booking.timestamp)

        menu("Profile")
        exists("Al-Amal Psychiatry Clinic")
        exists("Tahrir St.")
        exists("Cognitive behavioural therapy sessions and psychiatric follow-up for depression.")
        rule.onNodeWithText("Your upcoming appointment").assertExists()

        // A time in the past is refused; a later day is written to the same booking.
        click("Reschedule")
        // Only the date is replaced, so the dialog keeps its time. A past date fails validation
        // and leaves the dialog open for another try.
        rule.onNodeWithText("Date (yyyy-MM-dd)").performTextReplacement("2001-01-01")
        press("Confirm")
        rule.onNodeWithText("Pick a future date and time").assertExists()
        // Two days in milliseconds is 2 × 24 × 60 × 60 × 1000 = 172,800,000, added to the first
        // slot.
        val later = tomorrowAtTen() + 2 * 24 * 60 * 60 * 1000L
        rule.onNodeWithText("Date (yyyy-MM-dd)").performTextReplacement(formatDateField(later))
        press("Confirm")
        // The timestamp is read under the original booking id, so rescheduling updates the booking
        // in place rather than adding a new child.
        assertEquals(later, read("users/$uid/bookings/${booking.id}/timestamp").getValue(Long::class.java))

        click("Cancel Booking")
        // Cancelling removes the booking node entirely, which leaves zero children.
        assertEquals(0L, read("users/$uid/bookings").childrenCount)
        exists("No bookings yet")
    }

    @Test
    fun noteReminderIsScheduledFiresAndIsCancelledOnDelete() {
        val uid = signInNewUser()
        launchApp()
        menu("Profile")
        rule.onNodeWithContentDescription("Add Note").performScrollTo().performClick()
        // Saving with an empty title shows the validation message and writes nothing, and the
        // single() below relies on that.
        press("Save")
        rule.onNodeWithText("Title is required").assertExists()
        rule.onNodeWithText("Title").performTextInput("Take a walk")
        rule.onNodeWithText("Repeat every (minutes, optional)").performTextInput("30")
        rule.onNodeWithText("Repeat count (optional)").performTextInput("2")
        press("Save")

        val note = read("users/$uid/notes").children.single().getValue(FirebaseNote::class.java)!!
        assertEquals("Take a walk", note.title)
        exists("Take a walk")
        // Once, then twice more, 30 minutes apart.
        val alarms = shadowOf(context.getSystemService(AlarmManager::class.java))
        // The trigger times are note.dateTime plus 0, 1,800,000 and 3,600,000 ms. Sorting makes
        // the check independent of scheduling order.
        assertEquals(listOf(0L, 30L, 60L).map { note.dateTime + it * 60_000L }, alarms.scheduledAlarms.map { it.triggerAtMs }.sorted())

        // Firing the earliest alarm and then idling the main looper runs what the alarm posted, so
        // the notification exists before it is read.
        alarms.fireAlarm(alarms.scheduledAlarms.minBy { it.triggerAtMs })
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // single() expects exactly one notification from this one alarm.
        val posted = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Take a walk", posted.extras.getString(Notification.EXTRA_TITLE))

        rule.onNodeWithContentDescription("Delete").performScrollTo().performClick()
        // Deleting the note cancels all three pending alarms and removes its node.
        assertTrue(alarms.scheduledAlarms.isEmpty())
        assertEquals(0L, read("users/$uid/notes").childrenCount)
    }

    @Test
    fun editsProfileFromProfileThenLogsOut() {
        signInNewUser()
        launchApp()
        menu("Profile")
        click("Edit Profile")
        // The name field comes first; its label is a separate text above it.
        rule.onAllNodes(hasSetTextAction()).onFirst().performTextReplacement("Mona Ali")
        click("Save Changes")
        exists("Mona Ali")

        click("Log Out")
        // Log Out signs the user out of FirebaseAuth and opens the Account screen.
        assertNull(FirebaseAuth.getInstance().currentUser)
        rule.onAllNodesWithText("Account").onFirst().assertExists()
        // Log-out leaves sign-in alone on the back stack; its Back goes home instead of to nothing.
        rule.onNodeWithContentDescription("Back").performClick()
        rule.onNodeWithText("Treatment Plans").assertExists()
    }
}
