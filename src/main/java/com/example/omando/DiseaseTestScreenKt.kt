package com.example.omando

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.omando.ui.theme.NormalBlue

// This file holds part of the disease test screen: the question, its answer options and the
// previous/next navigation row. The members below are declared elsewhere in the class and are used here:
// @Composable fun RowScope.answerOptionContent(label: String)
// fun selectAnswer(timesTaken: SnapshotStateMap<Int, Int>, answers: SnapshotStateMap<Int, Int>, index: Int, currentStep: MutableState<Int>, questionStartTime: MutableLongState)
// fun previousQuestion(currentStep: MutableState<Int>, questionStartTime: MutableLongState)
// @Composable fun RowScope.previousButtonContent(isArabic: Boolean)
// fun nextQuestion(questions: List<SpecificQuestion>, currentStep: MutableState<Int>, questionStartTime: MutableLongState, isFinished: MutableState<Boolean>)
// @Composable fun RowScope.nextButtonContent(questions: List<SpecificQuestion>, isArabic: Boolean, currentStep: MutableState<Int>)
@Composable
private fun DiseaseTestEngineContent(
    questions: List<SpecificQuestion>,
    isDarkMode: Boolean,
    isArabic: Boolean,
    currentStep: MutableState<Int>,
    answers: SnapshotStateMap<Int, Int>,
    timesTaken: SnapshotStateMap<Int, Int>,
    questionStartTime: MutableLongState,
    isFinished: MutableState<Boolean>,
    padding: PaddingValues
) {
    Column(modifier = Modifier.padding(padding).padding(20.dp).fillMaxSize()) {
        // The lambda reads currentStep when the indicator draws, so it stays current while being
        // remembered only per questions list. For example, step 2 of 10 shows (2 + 1) / 10 = 0.3,
        // and the last step shows 1.0.
        val progress = remember(questions) {
            { (currentStep.value + 1).toFloat() / questions.size }
        }
        LinearProgressIndicator(
            progress = progress,
            modifier = Modifier.fillMaxWidth().height(8.dp),
            color = NormalBlue,
            trackColor = if (isDarkMode) Color(0xFF333333) else Color.LightGray
        )

        Spacer(Modifier.height(30.dp))
        // This needs a non-empty questions list and currentStep within 0 until questions.size.
        // Otherwise this indexing throws.
        val q = questions[currentStep.value]
        Text(
            text = if (isArabic) q.textAr else q.textEn,
            modifier = Modifier.fillMaxWidth(),
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )

        Spacer(Modifier.height(40.dp))
        // Both lists share the same order, so an option's index means the same answer in either
        // language. That index is the value stored in answers.
        val options = if (isArabic) {
            listOf("أبداً", "نادراً", "أحياناً", "غالباً", "دائماً")
        } else {
            listOf("Never", "Rarely", "Sometimes", "Often", "Always")
        }
        options.forEachIndexed { index, label ->
            val isSelected = answers[currentStep.value] == index

            // This is keyed only on index. The state holders are captured, and selectAnswer reads
            // currentStep when clicked, not when composed.
            val onAnswerClick = remember(index) {
                {
                    selectAnswer(timesTaken, answers, index, currentStep, questionStartTime)
                }
            }

            Button(
                onClick = onAnswerClick,
                modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = if (isSelected) NormalBlue else Color(
                        if (isDarkMode) 0xFF2A2A2A else 0xFFF0F0F0
                    ),
                    contentColor = if (isSelected || isDarkMode) Color.White else Color.Black
                )
            ) {
                answerOptionContent(label)
            }
        }

        // The weighted spacer takes the leftover height, pushing the navigation row to the bottom.
        Spacer(Modifier.weight(1f))
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // Previous is disabled on the first question.
            val hasPrevious = currentStep.value > 0
            // This has no keys, so one lambda lives for the whole composition. It stays correct
            // because currentStep is read at click time.
            val onPreviousClick = remember {
                {
                    previousQuestion(currentStep, questionStartTime)
                }
            }

            OutlinedButton(
                onClick = onPreviousClick,
                modifier = Modifier.weight(1f).padding(end = 8.dp),
                shape = RoundedCornerShape(12.dp),
                enabled = hasPrevious
            ) {
                previousButtonContent(isArabic)
            }

            // answers is keyed by step index, so Next stays disabled until the current question
            // has a stored answer.
            val isAnswered = answers.containsKey(currentStep.value)
            val onNextClick = remember(questions) {
                {
                    nextQuestion(questions, currentStep, questionStartTime, isFinished)
                }
            }

            Button(
                onClick = onNextClick,
                modifier = Modifier.weight(1f).padding(start = 8.dp),
                enabled = isAnswered,
                colors = ButtonDefaults.buttonColors(containerColor = NormalBlue),
                shape = RoundedCornerShape(12.dp)
            ) {
                nextButtonContent(questions, isArabic, currentStep)
            }
        }
    }
}
