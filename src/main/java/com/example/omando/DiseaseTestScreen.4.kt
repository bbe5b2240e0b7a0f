package com.example.omando

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.example.omando.ui.theme.NormalBlue

@Composable
fun TestResultSummary(
    diseaseId: String,
    questions: List<SpecificQuestion>,
    answers: Map<Int, Int>,
    timesTaken: Map<Int, Long>,
    isArabic: Boolean,
    isDarkMode: Boolean,
    onFinish: () -> Unit,
    onSeeClinics: () -> Unit
) {
    // Total answer score per disease id
    val scoresByDisease = remember {
        // Computed once, because remember has no keys, so later changes to answers or questions
        // are not reflected here. Each answer index is added directly to its disease's score.
        val map = mutableMapOf<String, Int>()
        answers.forEach { (index, answerIdx) ->
            val dsId = questions[index].diseaseId
            map[dsId] = (map[dsId] ?: 0) + answerIdx
        }
        map
    }

    // حساب ما إذا كان هناك أي تخصص مستحق لإحالة (نسبة إصابة >= 50%)
    val needsReferral = remember(scoresByDisease) {
        scoresByDisease.any { (dsId, score) ->
            val MaxScore = questions.count { it.diseaseId == dsId } * 4
            // Truncates toward zero. With 3 questions, a score of 5 of 12 gives 41, and 6 of 12
            // gives 50, which triggers referral.
            val percentage = ((score.toFloat() / MaxScore) * 100).toInt()
            percentage >= 50
        }
    }

    // The state holders themselves are passed to saveTestResult, so these flags can be changed
    // from there.
    val isSavedState = remember { mutableStateOf(false) }
    val isSaved by isSavedState
    val isSavingState = remember { mutableStateOf(false) }
    val isSaving by isSavingState

    val saveAction: () -> Unit = remember(questions, diseaseId, answers, scoresByDisease, timesTaken) {
        {
            saveTestResult(questions, diseaseId, answers, scoresByDisease, isSavedState, isSavingState,
                timesTaken
            )
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // --- عرض نتيجة الفحص العام ---
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(24.dp),
            color = if (isDarkMode) Color(0xFF252525) else Color.White,
            tonalElevation = 4.dp
        ) {
            ResultSummaryHeader(isArabic, isDarkMode)
        }

        Spacer(modifier = Modifier.height(24.dp))

        // عرض نتيجة كل تخصص على حدة
        SpecificTestData.diseases.forEach { disease ->
            val score = scoresByDisease[disease.id] ?: 0
            val totalQ = questions.count { it.diseaseId == disease.id }
            // Skipping diseases with no questions avoids dividing by zero and leaves them off the
            // screen.
            if (totalQ > 0) {
                val maxScore = totalQ * 4
                // Must stay the same as the needsReferral formula, or the clinics button and the
                // shown percentages can disagree.
                val percentage = ((score.toFloat() / maxScore) * 100).toInt()
                ResultItem(disease, percentage, isArabic, isDarkMode, onSeeClinics)
            }
        }

        Spacer(modifier = Modifier.height(30.dp))

        // زر الحجز في العيادات التخصصية - يظهر فقط في حال الاحتياج
        if (needsReferral) {
            Button(
                onClick = onSeeClinics,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(60.dp),
                shape = RoundedCornerShape(18.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color(0xFFF44336)
                )
            ) {
                SeeClinicsButtonContent(isArabic, this)
            }
            Spacer(modifier = Modifier.height(16.dp))
        }

        // زر الحفظ
        val canInteract = !isSaved && !isSaving

        // Disabled while saving and after saving, so one result cannot be saved twice from this
        // screen.
        Button(
            onClick = saveAction,
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp),
            enabled = canInteract,
            shape = RoundedCornerShape(16.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = if (!isSaved) NormalBlue else Color.Gray
            )
        ) {
            SaveButtonContent(isSavingState, isArabic, isSavedState, this)
        }

        Spacer(modifier = Modifier.height(12.dp))

        // زر العودة إلى الرئيسية بدون حفظ
        OutlinedButton(
            onClick = onFinish, // المستخدم اختار العودة بدون حفظ
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp),
            shape = RoundedCornerShape(16.dp)
        ) {
            FinishButtonContent(isArabic, this)
        }
    }
}
