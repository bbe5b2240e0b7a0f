package com.example.omando

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

/**
 * The core quiz interface.
 */
@Composable
fun DiseaseTestEngine(
    diseaseId: String?,
    isDarkMode: Boolean,
    isArabic: Boolean,
    onFinish: () -> Unit,
    onSeeClinics: () -> Unit,
    onBack: () -> Unit
) {
    val questions = remember {
        // A null diseaseId builds a mixed test of up to 150 random questions; take returns fewer
        // if the pool is smaller. With no remember key, the list stays fixed even if diseaseId
        // later changes.
        if (diseaseId == null) SpecificTestData.allQuestions.shuffled().take(150)
        else SpecificTestData.allQuestions.filter { it.diseaseId == diseaseId }
    }
    // Both maps are keyed by question position, not by question id; a question that times out gets
    // answer 0.
    val answers = remember { mutableStateMapOf<Int, Int>() }
    val timesTaken = remember { mutableStateMapOf<Int, Long>() }
    val questionStartTime = remember { mutableLongStateOf(System.currentTimeMillis()) }
    val currentStep = remember { mutableStateOf(0) }
    val isFinished = remember { mutableStateOf(false) }
    val timeLeft = remember { mutableIntStateOf(30) }

    // Per-question countdown; a question left unanswered when time runs out is recorded as 0
    LaunchedEffect(currentStep.value) {
        // The effect is keyed on currentStep, so each advance cancels the running countdown and
        // restarts it at 30 seconds.
        timeLeft.value = 30

        while (timeLeft.value > 0 && !isFinished.value) {
            delay(1000)
            timeLeft.value -= 1
        }

        // The loop also ends when the quiz finishes early; only a real timeout records a time and
        // an answer and then advances.
        if (timeLeft.value == 0 && !isFinished.value) {
            val endTime = System.currentTimeMillis()
            timesTaken[currentStep.value] = endTime - questionStartTime.longValue
            answers[currentStep.value] = 0

            // On the last question a timeout ends the quiz instead of stepping past the end of the
            // list.
            if (currentStep.value < questions.size - 1) {
                currentStep.value += 1
                questionStartTime.longValue = System.currentTimeMillis()
            } else {
                isFinished.value = true
            }
        }
    }
    if (isFinished.value) {
        TestResultSummary(
            diseaseId = diseaseId,
            questions = questions,
            answers = answers,
            timesTaken = timesTaken,
            isArabic = isArabic,
            isDarkMode = isDarkMode,
            onFinish = onFinish,
            onSeeClinics = onSeeClinics
        )
    } else {
        if (questions.isEmpty()) {
            // Handle empty state gracefully
            Box(modifier = Modifier.fillMaxSize().padding(24.dp), contentAlignment = Alignment.Center) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(text = if (isArabic) "عذراً، لا توجد أسئلة لهذا الاختبار حالياً" else "Sorry, no questions available for this test.")
                    Spacer(Modifier.height(16.dp))
                    Button(onClick = onBack) { backButtonLabel(isArabic) }
                }
            }
        } else {
            Scaffold(
                topBar = { quizTopBar(isDarkMode, diseaseId, isArabic, onBack, questions, answers, timesTaken, currentStep, isFinished, timeLeft) },
                content = { padding ->
                    quizContent(questions, isDarkMode, isArabic, currentStep, answers, timesTaken, questionStartTime, isFinished, padding)
                }
            )
        }
    }
}
