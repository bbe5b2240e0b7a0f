package com.example.omando

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Color.Companion.White
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.omando.ui.theme.normalBlue
import kotlin.random.Random

private fun readQuestionStartTime(state: MutableLongState): Long = state.longValue
private fun writeQuestionStartTime(state: MutableLongState, value: Long) { state.longValue = value }

private fun readCurrentStep(state: MutableState<Int>): Int = state.value
private fun writeCurrentStep(state: MutableState<Int>, value: Int) { state.value = value }

private fun readIsFinished(state: MutableState<Boolean>): Boolean = state.value
private fun writeIsFinished(state: MutableState<Boolean>, value: Boolean) { state.value = value }

private fun readTimeLeft(state: MutableIntState): Int = state.intValue
private fun writeTimeLeft(state: MutableIntState, value: Int) { state.intValue = value }

@Composable
private fun RowScope.BackButtonLabel(isArabic: Boolean) {
    Text(text = if (isArabic) "رجوع" else "Back")
}

@Composable
private fun DiseaseTestTopBar(
    isDarkMode: Boolean,
    diseaseId: String?,
    isArabic: Boolean,
    onBack: () -> Unit,
    questions: List<Any>,
    answers: SnapshotStateMap<Int, Int>,
    timesTaken: SnapshotStateMap<Int, Long>,
    currentStep: MutableState<Int>,
    isFinished: MutableState<Boolean>,
    timeLeft: MutableIntState
) {
    TopAppBar(
        title = { 
            val disease = SpecificTestData.diseases.find { it.id == diseaseId }
            val title = if (diseaseId == null) {
                if (isArabic) "الاختبار الشامل" else "Comprehensive Test"
            } else {
                // An id that matches no disease yields an empty title rather than falling back to
                // the comprehensive one.
                if (isArabic) disease?.nameAr ?: "" else disease?.nameEn ?: ""
            }
            Text(title) 
        },
        navigationIcon = {
            IconButton(onClick = onBack) {
                backIcon()
            }
        },
        actions = {
            // Fills the remaining questions with random answers and times, then jumps to the end
            IconButton(onClick = remember(questions) { { 
                // Starts at the current step, so answers already given are kept; if questions is
                // empty or the step is already past the end, nothing is written and isFinished is
                // left unchanged.
                var step = readCurrentStep(currentStep)
                while (step < questions.size) {
                    // Upper bounds are exclusive: answers fall in 0..4 and times in 100..2000.
                    answers[step] = Random.nextInt(0, 5)
                    timesTaken[step] = Random.nextLong(100, 2001)
                    // Stops on the last index without incrementing, so currentStep ends at
                    // questions.size - 1 (e.g. 10 questions gives 9) with isFinished set.
                    if (step >= questions.size - 1) {
                        writeIsFinished(isFinished, true)
                        break
                    }
                    step++
                }
                writeCurrentStep(currentStep, step)
            } }) {
                Icon(Icons.Default.Build, contentDescription = "Debug Fill", tint = if(isDarkMode) Color.LightGray else Color.Gray)
            }
            val timerColor = if (readTimeLeft(timeLeft) < 10) Color.Red else normalBlue
            Surface(
                modifier = Modifier.padding(end = 16.dp),
                shape = RoundedCornerShape(8.dp),
                color = timerColor
            ) {
                // The value is appended unpadded, e.g. 45 shows "00:45" and 7 shows "00:7".
                Text(
                    text = "00:".plus("${readTimeLeft(timeLeft)}"),
                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                    color = White,
                    fontWeight = FontWeight.Bold
                )
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = if (isDarkMode) Color(0xFF1A1A1A) else MaterialTheme.colorScheme.surface,
            titleContentColor = if (isDarkMode) White else MaterialTheme.colorScheme.onSurface
        )
    )
}
