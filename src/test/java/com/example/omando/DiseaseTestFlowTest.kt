/*
 * Drives the app's specific-tests screens with the Compose test rule on a Robolectric phone,
 * checking both what the screens show and what read() returns from paths under users/<uid>. Each
 * test launches the app in English and opens Specific Tests. It then either answers a disease test
 * by tapping one option per question, or uses Debug Fill on the comprehensive test. The tests then
 * check the report, saving, the locked state on the list and the history details.
 */
package com.example.omando

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp") // a phone tall enough for the question's Next row
class DiseaseTestFlowTest {
    /**
     * The lower order makes this the outer rule, so its setup runs before the compose rule's and
     * its teardown after.
     */
    @get:Rule(order = 0) val flush = FlushMainLooper()
    @get:Rule(order = 1) val rule = createEmptyComposeRule()


    private fun openSpecificTests() {
        launchApp(arabic = false)
        // [0] takes the first of the nodes carrying this text.
        rule.onAllNodesWithText("Specific Tests")[0].performClick()
    }

    /** Answers each of the disease's 30 questions with one option, pressing Next and then Finish. */
    private fun answerAll(option: String, from: Int = 0) {
        // Runs from "from" up to question 29, pressing Finish only on the last; from = 1 continues
        // after a first question that was answered by hand.
        for (i in from until 30) {
            rule.onNodeWithText(option).performClick()
            rule.onNodeWithText(if (i == 29) "Finish" else "Next").performClick()
        }
    }

    @Test
    fun signedInUserTakesDiseaseTestSavesItAndSeesHistoryAndLock() {
        val uid = signInNewUser()
        openSpecificTests()
        rule.onNodeWithText("Depression").performClick()
        answerAll("Sometimes") // 60 of 120: exactly 50 %, so the referral shows
        rule.onNodeWithText("Psychological Report").assertExists()
        rule.onNodeWithText("50%").assertExists()
        rule.onNodeWithText("Visit a Clinic Immediately").assertExists()
        rule.onNodeWithText("Save Result").performScrollTo().performClick()
        rule.onNodeWithText("Saved").assertExists()
        // One child per saved run under the disease's key, so a single save gives a count of 1.
        val history = read("users/$uid/specific_tests_history/depression")
        assertEquals(1L, history.childrenCount)
        assertEquals(50L, history.children.first().child("scorePercentage").getValue(Long::class.java))
        assertTrue(read("users/$uid/lastDiseaseTestTimestamp_depression").getValue(Long::class.java)!! > 0L)

        // Finishing returns to the list, where the taken disease shows as locked and its 50% entry
        // opens the saved answers.
        rule.onNodeWithText("Finish").performScrollTo().performClick()
        rule.onNodeWithText("Available tomorrow").assertExists()
        rule.onNodeWithText("50%").performClick()
        rule.onNodeWithText("Result details for Depression").assertExists()
        assertTrue(rule.onAllNodesWithText("Sometimes").fetchSemanticsNodes().isNotEmpty())
    }

    @Test
    fun comprehensiveTestSavesEveryDiseaseAndLocksOnlyItself() {
        val uid = signInNewUser()
        openSpecificTests()
        // Listener count before the comprehensive test opens; it is compared with the count after
        // returning to the list.
        val listeners = rule.databaseListeners()
        rule.onNodeWithText("Start Now").performClick()
        rule.onNodeWithText("Comprehensive Test").assertExists()
        rule.onNodeWithContentDescription("Debug Fill").performClick()
        rule.onNodeWithText("Save Result").performScrollTo().performClick()
        assertTrue(read("users/$uid/lastDiseaseTestTimestamp_comprehensive").getValue(Long::class.java)!! > 0L)
        // More than one child under specific_tests_history shows that the comprehensive save wrote
        // under several disease keys.
        assertTrue(read("users/$uid/specific_tests_history").childrenCount > 1)

        rule.onNodeWithText("Finish").performScrollTo().performClick()
        rule.onNodeWithText("Test completed today, come back tomorrow").assertExists()
        // The comprehensive lock shows, while no single disease reads as locked.
        rule.onNodeWithText("Available tomorrow").assertDoesNotExist()
        assertEquals(listeners, rule.databaseListeners()) // the list's first listener went when the test opened
    }

    @Test
    fun guestTakesTestBelowReferralAndSavingDoesNothing() {
        // Signed out, so the run has no current user to save under.
        FirebaseAuth.getInstance().signOut()
        openSpecificTests()
        rule.onNodeWithText("Anxiety").performClick()
        answerAll("Rarely") // 30 of 120: 25 %, no referral
        rule.onNodeWithText("25%").assertExists()
        rule.onNodeWithText("Visit a Clinic Immediately").assertDoesNotExist()
        rule.onNodeWithText("Save Result").performScrollTo().performClick()
        // Save Result is still enabled after the click, unlike the signed-in case where the screen
        // shows Saved.
        rule.onNodeWithText("Save Result").assertIsEnabled()
    }

    @Test
    fun timeoutKeepsAnAnswerAlreadyGiven() {
        openSpecificTests()
        rule.onNodeWithText("Depression").performClick()
        rule.onNodeWithText("Always").performClick()
        rule.mainClock.advanceTimeBy(31_000) // the question times out after being answered
        // Question 0 already has its answer, so the loop starts at question 1.
        answerAll("Never", from = 1)
        rule.onNodeWithText("3%").assertExists() // 4 of 120; 0 % if the timeout overwrote it
    }
}
