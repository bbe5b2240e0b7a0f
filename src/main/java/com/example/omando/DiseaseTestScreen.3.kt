package com.example.omando

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

// Helpers for recording an answer, moving between questions, and the labels of the
// navigation buttons.
private fun recordAnswer(
    answers: androidx.compose.runtime.snapshots.SnapshotStateMap<Int, Int>,
    timesTaken: androidx.compose.runtime.snapshots.SnapshotStateMap<Int, Long>,
    optionIndex: Int,
    questionStartTime: androidx.compose.runtime.MutableLongState,
    currentStep: MutableState<Int>
) {
    val now = System.currentTimeMillis()
    val timeTaken = now - readQuestionStartTime(questionStartTime)

    // Keyed by step, so answering a revisited question replaces its earlier answer and time.
    timesTaken[readCurrentStep(currentStep)] = timeTaken
    answers[readCurrentStep(currentStep)] = optionIndex
}

@Composable
private fun RowScope.ButtonLabel(text: String) {
    Text(text)
}

private fun goToPreviousStep(
    questionStartTime: androidx.compose.runtime.MutableLongState,
    currentStep: MutableState<Int>
) {
    if (readCurrentStep(currentStep) > 0) {
        writeCurrentStep(currentStep, readCurrentStep(currentStep) - 1)
        // Restart the timer so the next recorded time counts from arrival here.
        writeQuestionStartTime(questionStartTime, System.currentTimeMillis())
    }
}

@Composable
private fun RowScope.PreviousButtonLabel(isArabic: Boolean) {
    ButtonLabel(if (isArabic) "السابق" else "Previous")
}

private fun goToNextStep(
    questionStartTime: androidx.compose.runtime.MutableLongState,
    isFinished: MutableState<Boolean>,
    questions: List<*>,
    currentStep: MutableState<Int>
) {
    // On the last question this sets isFinished instead of advancing, leaving step and timer
    // unchanged; an empty list finishes at once.
    if (readCurrentStep(currentStep) < questions.size - 1) {
        writeCurrentStep(currentStep, readCurrentStep(currentStep) + 1)
        writeQuestionStartTime(questionStartTime, System.currentTimeMillis())
    } else {
        writeIsFinished(isFinished, true)
    }
}

@Composable
private fun RowScope.NextButtonLabel(
    isArabic: Boolean,
    questions: List<*>,
    currentStep: MutableState<Int>
) {
    ButtonLabel(
        if (readCurrentStep(currentStep) < questions.size - 1) {
            if (isArabic) "التالي" else "Next"
        } else {
            if (isArabic) "إنهاء" else "Finish"
        }
    )
}
