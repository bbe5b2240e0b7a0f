package com.example.omando

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Analytics
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.omando.ui.theme.normalBlue
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase

// Accessors for the saved and saving flags of the result summary
private fun readIsSaved(isSaved: MutableState<Boolean>): Boolean = isSaved.value

private fun setIsSaved(isSaved: MutableState<Boolean>, value: Boolean) {
    isSaved.value = value
}

private fun readIsSaving(isSaving: MutableState<Boolean>): Boolean = isSaving.value

private fun setIsSaving(isSaving: MutableState<Boolean>, value: Boolean) {
    isSaving.value = value
}

// --- Logika pro Uložení Výsledků do Firebase RTDB ---
private fun saveTestResults(
    questions: List<SpecificQuestion>,
    diseaseId: String?,
    answers: Map<Int, Int>,
    scoresByDisease: Map<String, Int>,
    isSaved: MutableState<Boolean>,
    isSaving: MutableState<Boolean>,
    timesTaken: Map<Int, Long>
) {
    val auth = FirebaseAuth.getInstance()
    val user = auth.currentUser

    // With no user or an earlier save, nothing is written and isSaving stays untouched. This keeps
    // repeat calls from pushing duplicate entries.
    if (user == null || readIsSaved(isSaved)) return

    setIsSaving(isSaving, true)
    val userRef = FirebaseDatabase.getInstance().getReference("users")
    // One timestamp is shared by every record and the last-test key, so they match exactly.
    val currentTimestamp = System.currentTimeMillis()

    // Keys of answers and timesTaken are positions in questions. A missing answer is stored as 0,
    // and milliseconds are truncated to whole seconds (2999 ms gives 2).
    val questionAnswers = questions.mapIndexed { index, q ->
        QuestionAnswer(
            questionId = q.id,
            answer = answers[index] ?: 0,
            timeTakenSeconds = ((timesTaken[index] ?: 0L) / 1000L).toInt()
        )
    }

    val saveTasks = mutableListOf<Task<Void>>()

    if (diseaseId != null) {
        val score = answers.values.sum()
        val maxScore = questions.size * 4
        // Each question is worth at most 4. With 10 questions and answers summing to 30, the
        // result is 30/40 = 75. With no questions, 0f/0 is NaN, which toInt turns into 0.
        val percentage = (score.toFloat() / maxScore * 100f).toInt()
        val diseaseName = SpecificTestData.diseases.find { it.id == diseaseId }

        val result = SpecificTestResult(
            timestamp = currentTimestamp,
            scorePercentage = percentage,
            summary = "Detailed specific test for $diseaseId",
            diseaseNameAr = diseaseName?.nameAr ?: "",
            diseaseNameEn = diseaseName?.nameEn ?: "",
            questionAnswers = questionAnswers
        )

        // push() creates a new child key, so each save adds an entry rather than overwriting. The
        // same result also goes to the flat all_specific_results list.
        saveTasks.add(
            userRef.child(user.uid).child("specific_tests_history")
                .child(diseaseId).push().setValue(result)
        )
        saveTasks.add(
            userRef.child(user.uid).child("all_specific_results")
                .push().setValue(result)
        )

        // The disease id is part of the key name, giving one timestamp field per disease.
        saveTasks.add(
            userRef.child(user.uid)
                .child("lastDiseaseTestTimestamp_$diseaseId")
                .setValue(currentTimestamp)
        )

    } else {
        // Comprehensive test
        scoresByDisease.forEach { (id, score) ->
            val qCount = questions.count { it.diseaseId == id }
            val maxScore = qCount * 4
            // If an id has no questions, maxScore is 0. A positive score then gives Infinity,
            // which toInt clamps to Int.MAX_VALUE.
            val percentage = (score.toFloat() / maxScore * 100f).toInt()
            val diseaseName = SpecificTestData.diseases.find { it.id == id }

            // The index counts positions in the whole questions list, not just this disease's
            // questions, so it matches the keys of answers and timesTaken.
            val diseaseQuestionAnswers = questions.mapIndexedNotNull { index, q ->
                if (q.diseaseId == id) {
                    QuestionAnswer(
                        questionId = q.id,
                        answer = answers[index] ?: 0,
                        timeTakenSeconds = ((timesTaken[index] ?: 0L) / 1000L).toInt()
                    )
                } else null
            }

            val result = SpecificTestResult(
                timestamp = currentTimestamp,
                scorePercentage = percentage,
                summary = "Part of comprehensive test",
                diseaseNameAr = diseaseName?.nameAr ?: "",
                diseaseNameEn = diseaseName?.nameEn ?: "",
                questionAnswers = diseaseQuestionAnswers
            )

            saveTasks.add(
                userRef.child(user.uid).child("specific_tests_history")
                    .child(id).push().setValue(result)
            )
            saveTasks.add(
                userRef.child(user.uid).child("all_specific_results")
                    .push().setValue(result)
            )
        }

        // Aktualizace timestamp pro komplexní test
        saveTasks.add(
            userRef.child(user.uid)
                .child("lastDiseaseTestTimestamp_comprehensive")
                .setValue(currentTimestamp)
        )
    }

    // whenAllComplete finishes when every write has ended, failed ones included, so the flags flip
    // to saved and not saving whatever the outcome.
    Tasks.whenAllComplete(saveTasks).addOnCompleteListener {
        setIsSaved(isSaved, true)
        setIsSaving(isSaving, false)
    }
}

// --- Komponenta hlavičky reportu ---
@Composable
fun ReportHeader(isArabic: Boolean, isDarkMode: Boolean) {
    Column(
        modifier = Modifier.padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Icon(
            Icons.Filled.Analytics,
            contentDescription = null,
            tint = normalBlue,
            modifier = Modifier.size(60.dp)
        )
        Spacer(Modifier.height(16.dp))
        Text(
            if (isArabic) "تقرير الحالة النفسية" else "Psychological Report",
            color = if (isDarkMode) Color.White else normalBlue,
            fontSize = 26.sp,
            fontWeight = FontWeight.Black,
            textAlign = TextAlign.Center
        )
        Text(
            if (isArabic) "بناءً على إجاباتك، إليك التحليل النهائي" else "Based on your answers, here is the final analysis",
            color = Color.Gray,
            fontSize = 14.sp,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
fun RowScope.ClinicButtonContent(isArabic: Boolean) {
    Icon(Icons.Default.LocationOn, contentDescription = null)
    Spacer(Modifier.width(12.dp))
    Text(
        if (isArabic) "اذهب لزيارة عيادة فوراً" else "Visit a Clinic Immediately",
        fontSize = 18.sp,
        fontWeight = FontWeight.ExtraBold
    )
}
