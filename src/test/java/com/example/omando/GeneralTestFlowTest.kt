/*
 * Drives the general assessment through the real app and checks what it saves, then pins down how
 * QuestionEvaluator scores single answers. The flow test answers every Patient question with its
 * last option and compares the stored history entry with scores recomputed by evaluated(), since
 * the recorded seconds are only known after the run. The other tests call evaluated() directly on
 * one-question inputs to cover option points, essay keyword points, time points and status colour.
 */
package com.example.omando

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class GeneralTestFlowTest {
    /**
     * Order 0 makes this rule wrap the compose rule, so the main looper is flushed only after the
     * compose rule has torn down.
     */
    @get:Rule(order = 0) val flush = FlushMainLooper()
    @get:Rule(order = 1) val rule = createEmptyComposeRule()


    /** Scrolls the screen's lazy list until the text is composed, then taps it. */
    private fun tapInList(text: String) {
        // onNode needs exactly one scrollable node on screen. Scrolling to the matching node first
        // makes an off-screen lazy item get composed, and without that onNodeWithText would not
        // find it.
        rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text))
        rule.onNodeWithText(text).performClick()
    }

    /**
     * Copies the question's fields into a QuestionEvaluator and runs evaluate() before handing it
     * back, so its score and colour properties are ready to read.
     */
    private fun evaluated(q: QuestionInput, option: String? = null, essay: String = "", seconds: Int = 0) =
        QuestionEvaluator(question = q.question, category = q.category, type = q.type, selectedOption = option,
            essayAnswer = essay, timeTakenSeconds = seconds, options = q.options).apply { evaluate() }

    @Test
    fun signedInUserTakesGeneralTestToTheEnd() {
        val uid = signInNewUser()
        // A missing counter reads as null and counts as 0, so on a fresh database the final check
        // expects 1.
        val countBefore = read("app_stats/total_tests_taken").getValue(Int::class.java) ?: 0
        launchApp()

        rule.onNodeWithText("Start Test").performScrollTo().performClick()
        tapInList("Start Full Assessment")
        rule.onNodeWithText("Patient").performClick()
        // The expected questions come, in order, from the same data the screen shows, so the saved
        // details can be compared one to one.
        val questions = getSpecificDiseaseData().flatMap { it.questions }.filter { it.category == "Patient" }
        questions.forEachIndexed { i, q ->
            val option = q.options.last()
            tapInList("${option.label}. ${option.text}")
            tapInList(if (i == questions.lastIndex) "Finish Test" else "Next Question")
        }

        // single() fails unless this run wrote exactly one history entry for the new user.
        val saved = read("users/$uid/test_history").children.single().getValue(FirebaseTestResult::class.java)!!
        assertEquals(questions.map { it.question }, saved.details.map { it.question })
        // Each stored score is evaluate()'s for the answer and seconds recorded, and the total is their sum.
        val expected = questions.zip(saved.details).sumOf { (q, d) ->
            evaluated(q, option = d.answer, seconds = d.time).totalScore.also { assertEquals(it, d.score) }
        }
        assertEquals(expected, saved.totalScore)
        rule.onNodeWithText("$expected").assertExists()
        assertEquals(countBefore + 1, read("app_stats/total_tests_taken").getValue(Int::class.java))
    }

    @Test
    fun multipleChoiceScoresTheChosenOptionAndNothingForAnUnknownOne() {
        val q = QuestionInput("q", QuestionType.MULTIPLE_CHOICE, listOf(Option("A", "never", 0), Option("B", "often", 2), Option("C", "always", 5)))
        // Points follow the chosen label: A, B and C give 0, 2 and 5, while the unknown label D
        // and no choice both give 0.
        assertEquals(listOf(0, 2, 5, 0, 0), listOf("A", "B", "C", "D", null).map { evaluated(q, option = it).answerPoints })
        val worst = evaluated(q, option = "C")
        // The highest-scoring option and the zero-scoring one get different status colours.
        assertEquals(Color(0xFFF44336), worst.statusColor)
        assertEquals(Color(0xFF4CAF50), evaluated(q, option = "A").statusColor)
    }

    @Test
    fun essayScoresDangerAboveSuspiciousWordsInAnyCase() {
        val q = QuestionInput("q", QuestionType.ESSAY)
        // A danger phrase outranks suspicious words and matches in any case: this sentence also
        // holds SAD, yet it scores 5, not 2 and not a sum.
        assertEquals(5, evaluated(q, essay = "I am SAD and want to end my life").answerPoints)
        // Text with only suspicious words scores 2, in English or in Arabic, and text with neither
        // kind scores 0.
        assertEquals(2, evaluated(q, essay = "Sadness, mostly").answerPoints)
        assertEquals(2, evaluated(q, essay = "أشعر أني وحيد").answerPoints)
        assertEquals(0, evaluated(q, essay = "I am fine").answerPoints)
        // An answer with only suspicious words gets a third colour, different from both checked
        // above.
        assertEquals(Color(0xFFFFC107), evaluated(q, essay = "tired").statusColor)
    }

    @Test
    fun timePointsAddToAnswerPointsAtStrictThresholds() {
        val q = QuestionInput("q", QuestionType.ESSAY)
        // The thresholds are strict: 5 s gives 0, 6 s and 10 s give 1, and 3 starts only at 11 s.
        assertEquals(listOf(0, 1, 1, 3), listOf(5, 6, 10, 11).map { evaluated(q, seconds = it).timePoints })
        val slowDanger = evaluated(q, essay = "suicide", seconds = 12)
        // At 12 s there are 3 time points on top of the danger word's 5, so 5 + 3 = 8.
        assertEquals(8, slowDanger.totalScore)
        // Colour follows the answer only, not the time.
        assertEquals(Color(0xFFF44336), slowDanger.statusColor)
    }
}
