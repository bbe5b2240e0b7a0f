/*
 * Runs a timed five-option questionnaire, either on the questions of one disease id or on a
 * shuffled mix of up to 150 questions, and then shows a per-disease score report whose results can
 * be written to Firebase Realtime Database. DiseaseTestEngine creates all quiz state: answers and
 * times keyed by question index, the current step, the start time, the finished flag and the
 * countdown. It passes these holders to the top bar and the content, whose click handlers change
 * them through small read and write helpers. Once the finished flag is set, TestResultSummary sums
 * the chosen option indices per disease and turns each sum into a percentage of four points per
 * question. Saving happens only from the summary's button, and the saved flag is set after every
 * write task has completed.
 */
package com.example.omando

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Analytics
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.MedicalServices
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Color.Companion.White
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.omando.ui.theme.NormalBlue
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import kotlin.random.Random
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
    // remember has no key, so the list is chosen once when this composable enters composition, and
    // a shuffled comprehensive list keeps its order across recompositions; take(150) returns fewer
    // questions if the pool is smaller.
    val questions = remember {
        if (diseaseId == null) SpecificTestData.allQuestions.shuffled().take(150)
        else SpecificTestData.allQuestions.filter { it.diseaseId == diseaseId }
    }
    // Maps a question's index in questions to the chosen option index (0 to 4); a question that
    // times out without an answer gets 0 here.
    val answers = remember { mutableStateMapOf<Int, Int>() }
    // Milliseconds spent per question index; the countdown, an answer click and the debug fill can
    // each overwrite an earlier value for the same index.
    val timesTaken = remember { mutableStateMapOf<Int, Long>() }
    // Moment the current question was shown; it is reset on every step change, so it measures only
    // the current visit.
    val questionStartTime = remember { mutableLongStateOf(System.currentTimeMillis()) }
    // Index into questions; every writer keeps it between 0 and questions.size - 1 so the content
    // can index the list directly.
    val currentStep = remember { mutableStateOf(0) }
    val isFinished = remember { mutableStateOf(false) }
    // Seconds left on the current question, shown in the top bar and turned red below 10.
    val timeLeft = remember { mutableIntStateOf(30) }

    // Per-question countdown; a question left unanswered when time runs out is recorded as 0
    LaunchedEffect(currentStep.value) {
        // A change of currentStep cancels the running effect and starts this one, so the reset
        // gives each question a fresh 30 seconds even if the previous countdown was part-way
        // through.
        timeLeft.value = 30

        // The loop also stops once isFinished is set elsewhere, for example by Finish on the last
        // question, so no countdown keeps running behind the summary.
        while (timeLeft.value > 0 && !isFinished.value) {
            delay(1000)
            timeLeft.value -= 1
        }

        // The second check separates a real timeout from a loop that stopped because the test
        // finished, which must not record anything or advance.
        if (timeLeft.value == 0 && !isFinished.value) {
            val endTime = System.currentTimeMillis()
            // The elapsed time is recorded even when the user had already chosen an answer on this
            // question.
            timesTaken[currentStep.value] = endTime - questionStartTime.longValue
            // getOrPut keeps an existing answer and writes 0 only when none was chosen; a user who
            // picked option 3 but never pressed Next keeps 3.
            answers.getOrPut(currentStep.value) { 0 }

            // Advancing changes currentStep, which restarts this effect for the next question; on
            // the last index the test finishes instead.
            if (currentStep.value < questions.size - 1) {
                currentStep.value += 1
                questionStartTime.longValue = System.currentTimeMillis()
            } else {
                isFinished.value = true
            }
        }
    }
    // The summary replaces the whole quiz once finished, using the same answers and times maps.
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
        // Empty when no question in the data has the given disease id.
        if (questions.isEmpty()) {
            // Handle empty state gracefully
            Box(modifier = Modifier.fillMaxSize().padding(24.dp), contentAlignment = Alignment.Center) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(text = if (isArabic) "عذراً، لا توجد أسئلة لهذا الاختبار حالياً" else "Sorry, no questions available for this test.")
                    Spacer(Modifier.height(16.dp))
                    Button(onClick = onBack) { BackButtonLabel(isArabic) }
                }
            }
        } else {
            // The state holders themselves are handed down, not their values, so the top bar and
            // content can write them and this composable recomposes.
            Scaffold(
                topBar = { DiseaseTestTopBar(isDarkMode, diseaseId, isArabic, onBack, questions, answers, timesTaken, currentStep, isFinished, timeLeft) },
                content = { padding ->
                    DiseaseTestEngineContent(questions, isDarkMode, isArabic, currentStep, answers, timesTaken, questionStartTime, isFinished, padding)
                }
            )
        }
    }
}

/**
 * These one-line wrappers only forward to the holder's value, so a write through them is a
 * snapshot state write and recomposes any composable that read it.
 */
private fun readQuestionStartTime(state: MutableLongState): Long = state.longValue
private fun writeQuestionStartTime(state: MutableLongState, value: Long) { state.longValue = value }

private fun readCurrentStep(state: MutableState<Int>): Int = state.value
private fun writeCurrentStep(state: MutableState<Int>, value: Int) { state.value = value }

private fun readIsFinished(state: MutableState<Boolean>): Boolean = state.value
private fun writeIsFinished(state: MutableState<Boolean>, value: Boolean) { state.value = value }

private fun readTimeLeft(state: MutableIntState): Int = state.intValue
private fun writeTimeLeft(state: MutableIntState, value: Int) { state.intValue = value }

/**
 * Declared on RowScope so it can be placed directly inside the content slot of a Button.
 */
@Composable
private fun RowScope.BackButtonLabel(isArabic: Boolean) {
    Text(text = if (isArabic) "رجوع" else "Back")
}

@OptIn(ExperimentalMaterial3Api::class)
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
    // Inside the title, the disease is looked up by id; a specific test whose id has no matching
    // disease gets an empty title.
    TopAppBar(
        title = { 
            val disease = SpecificTestData.diseases.find { it.id == diseaseId }
            val title = if (diseaseId == null) {
                if (isArabic) "الاختبار الشامل" else "Comprehensive Test"
            } else {
                if (isArabic) disease?.nameAr ?: "" else disease?.nameEn ?: ""
            }
            Text(title) 
        },
        navigationIcon = {
            IconButton(onClick = onBack) {
                specificTestsBackIcon()
            }
        },
        actions = {
            // Fills the remaining questions with random answers and times, then jumps to the end
            IconButton(onClick = remember(questions) { { 
                // Filling starts at the current step, so answers before it are kept while the
                // current and later questions are overwritten.
                var step = readCurrentStep(currentStep)
                while (step < questions.size) {
                    // nextInt(0, 5) gives 0 to 4, the same range as the option indices, and
                    // nextLong(100, 2001) gives 100 to 2000 ms.
                    answers[step] = Random.nextInt(0, 5)
                    timesTaken[step] = Random.nextLong(100, 2001)
                    // Breaking on the last index leaves step at size - 1 rather than size, so
                    // currentStep stays a valid index; with 3 questions and step 1, indices 1 and
                    // 2 are filled and step ends at 2.
                    if (step >= questions.size - 1) {
                        writeIsFinished(isFinished, true)
                        break
                    }
                    step++
                }
                // Written after the loop, together with the finished flag, so the summary composes
                // with the filled maps.
                writeCurrentStep(currentStep, step)
            } }) {
                Icon(Icons.Default.Build, contentDescription = "Debug Fill", tint = if(isDarkMode) Color.LightGray else Color.Gray)
            }
            val timerColor = if (readTimeLeft(timeLeft) < 10) Color.Red else NormalBlue
            Surface(
                modifier = Modifier.padding(end = 16.dp),
                shape = RoundedCornerShape(8.dp),
                color = timerColor
            ) {
                // The seconds are shown without zero padding, so nine seconds reads 00:9.
                Text(
                    text = "00:${readTimeLeft(timeLeft)}",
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

// Helpers for recording an answer, moving between questions, and the labels of the
// navigation buttons.
private fun recordAnswer(
    answers: SnapshotStateMap<Int, Int>,
    timesTaken: SnapshotStateMap<Int, Long>,
    optionIndex: Int,
    questionStartTime: MutableLongState,
    currentStep: MutableState<Int>
) {
    // Time is measured from when the question was last shown, so changing an answer on the same
    // question records the whole time since arrival, not since the first choice.
    val now = System.currentTimeMillis()
    val timeTaken = now - readQuestionStartTime(questionStartTime)

    // currentStep is read at click time, which lets the click handler be remembered without a key
    // on the step.
    timesTaken[readCurrentStep(currentStep)] = timeTaken
    // Overwrites any earlier choice for this index; the new key also enables the Next button.
    answers[readCurrentStep(currentStep)] = optionIndex
}

/**
 * Shared label used by the option buttons and the navigation labels.
 */
@Composable
private fun RowScope.ButtonLabel(text: String) {
    Text(text)
}

/**
 * Nothing happens on the first question; otherwise the step moves back and the start time resets,
 * so the next time recorded for that question covers only the new visit.
 */
private fun goToPreviousStep(
    questionStartTime: MutableLongState,
    currentStep: MutableState<Int>
) {
    if (readCurrentStep(currentStep) > 0) {
        writeCurrentStep(currentStep, readCurrentStep(currentStep) - 1)
        writeQuestionStartTime(questionStartTime, System.currentTimeMillis())
    }
}

@Composable
private fun RowScope.PreviousButtonLabel(isArabic: Boolean) {
    ButtonLabel(if (isArabic) "السابق" else "Previous")
}

/**
 * The normal way the quiz ends: on the last index the finished flag is set instead of advancing.
 * Nothing is recorded here, because the answer and its time were stored when the option was
 * clicked.
 */
private fun goToNextStep(
    questionStartTime: MutableLongState,
    isFinished: MutableState<Boolean>,
    questions: List<*>,
    currentStep: MutableState<Int>
) {
    if (readCurrentStep(currentStep) < questions.size - 1) {
        writeCurrentStep(currentStep, readCurrentStep(currentStep) + 1)
        writeQuestionStartTime(questionStartTime, System.currentTimeMillis())
    } else {
        writeIsFinished(isFinished, true)
    }
}

/**
 * Uses the same condition as goToNextStep, so the label reads Finish exactly on the question where
 * the next click ends the test.
 */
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

@Composable
fun TestResultSummary(
    diseaseId: String?,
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
        // remember with no key computes the scores once, from the answers present when the summary
        // first composes.
        val map = mutableMapOf<String, Int>()
        // Only answered indices are visited; with answers {0→3, 1→4} on two questions of disease
        // a, the map holds a = 7.
        answers.forEach { (index, answerIdx) ->
            val dsId = questions[index].diseaseId
            map[dsId] = (map[dsId] ?: 0) + answerIdx
        }
        map
    }

    // حساب ما إذا كان هناك أي تخصص مستحق لإحالة (نسبة إصابة >= 50%)
    val needsReferral = remember(scoresByDisease) {
        // Each question can contribute at most 4, the highest option index; 7 points over 2
        // questions gives 7 / 8 = 87.5, truncated to 87, which is at least 50, so a referral is
        // needed.
        scoresByDisease.any { (dsId, score) ->
            val maxScore = questions.count { it.diseaseId == dsId } * 4
            val percentage = ((score.toFloat() / maxScore) * 100).toInt()
            percentage >= 50
        }
    }

    // The state holders themselves are passed to saveTestResults, so these flags can be changed
    // from there.
    val isSavedState = remember { mutableStateOf(false) }
    // The delegates read the same holders that are handed to saveTestResults, so its writes
    // recompose this summary.
    val isSaved by isSavedState
    val isSavingState = remember { mutableStateOf(false) }
    val isSaving by isSavingState

    // The save callback is rebuilt only when one of its data inputs changes; the two flag holders
    // are captured as objects and need no key.
    val saveAction: () -> Unit = remember(questions, diseaseId, answers, scoresByDisease, timesTaken) {
        {
            saveTestResults(questions, diseaseId, answers, scoresByDisease, isSavedState, isSavingState,
                timesTaken
            )
        }
    }

    // The column scrolls, so many disease cards plus the buttons fit on small screens.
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
            // Report title block shown above the per-disease cards.
            ReportHeader(isArabic, isDarkMode)
        }

        Spacer(modifier = Modifier.height(24.dp))

        // عرض نتيجة كل تخصص على حدة
        SpecificTestData.diseases.forEach { disease ->
            val score = scoresByDisease[disease.id] ?: 0
            // Diseases follow the order of SpecificTestData.diseases; a disease with no question
            // in this run has totalQ 0 and gets no card.
            val totalQ = questions.count { it.diseaseId == disease.id }
            if (totalQ > 0) {
                val maxScore = totalQ * 4
                // Same truncating formula as the referral check; 5 points over 3 questions is 5 /
                // 12 = 41.6, shown as 41.
                val percentage = ((score.toFloat() / maxScore) * 100).toInt()
                ResultItem(disease, percentage, isArabic, isDarkMode, onSeeClinics)
            }
        }

        Spacer(modifier = Modifier.height(30.dp))

        // زر الحجز في العيادات التخصصية - يظهر فقط في حال الاحتياج
        if (needsReferral) {
            // The main clinic button appears when any disease reaches 50%, the same threshold that
            // shows the smaller clinic button on each card.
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
                ClinicButtonContent(isArabic)
            }
            Spacer(modifier = Modifier.height(16.dp))
        }

        // زر الحفظ
        val canInteract = !isSaved && !isSaving

        // Disabled while the writes run and after they finish; saveTestResults also returns early
        // once the saved flag is set.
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
            // The label reads the flag holders directly and switches between its three texts as
            // they change.
            SaveButtonContent(isSavingState, isArabic, isSavedState)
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
            FinishButtonContent(isArabic)
        }
    }
}

// Accessors for the saved and saving flags of the result summary
private fun readIsSaved(isSaved: MutableState<Boolean>): Boolean = isSaved.value

/**
 * Setting this to true disables the save button and makes saveTestResults return early on any
 * later call.
 */
private fun setIsSaved(isSaved: MutableState<Boolean>, value: Boolean) {
    isSaved.value = value
}

private fun readIsSaving(isSaving: MutableState<Boolean>): Boolean = isSaving.value

private fun setIsSaving(isSaving: MutableState<Boolean>, value: Boolean) {
    isSaving.value = value
}

// --- Saving the results to the Firebase Realtime Database ---
private fun saveTestResults(
    questions: List<SpecificQuestion>,
    diseaseId: String?,
    answers: Map<Int, Int>,
    scoresByDisease: Map<String, Int>,
    isSaved: MutableState<Boolean>,
    isSaving: MutableState<Boolean>,
    timesTaken: Map<Int, Long>
) {
    // With no signed-in user the function returns without touching either flag, so the save button
    // stays enabled and nothing is written.
    val auth = FirebaseAuth.getInstance()
    val user = auth.currentUser

    if (user == null || readIsSaved(isSaved)) return

    // The saving flag is raised before any write starts, so the button is disabled while the tasks
    // run.
    setIsSaving(isSaving, true)
    val userRef = FirebaseDatabase.getInstance().getReference("users")
    // One timestamp is shared by every record written in this save and by the last-test marker.
    val currentTimestamp = System.currentTimeMillis()

    // Built for every question, answered or not: a missing answer becomes 0 and milliseconds are
    // divided as integers, so 2999 ms is stored as 2 seconds.
    val questionAnswers = questions.mapIndexed { index, q ->
        QuestionAnswer(
            questionId = q.id,
            selectedOptionIndex = answers[index] ?: 0,
            timeTakenSeconds = ((timesTaken[index] ?: 0L) / 1000L).toInt()
        )
    }

    // Every write is collected here so that completion can be awaited for all of them together.
    val saveTasks = mutableListOf<Task<Void>>()

    if (diseaseId != null) {
        // In a single-disease test every question belongs to that disease, so all answers are
        // summed against questions.size × 4; 30 points over 10 questions gives 75.
        val score = answers.values.sum()
        val maxScore = questions.size * 4
        val percentage = (score.toFloat() / maxScore * 100f).toInt()
        val disease = SpecificTestData.diseases.find { it.id == diseaseId }

        val result = SpecificTestResult(
            timestamp = currentTimestamp,
            scorePercentage = percentage,
            details = "Detailed specific test for $diseaseId",
            diseaseNameAr = disease?.nameAr ?: "",
            diseaseNameEn = disease?.nameEn ?: "",
            answers = questionAnswers
        )

        // push() creates a new child key on each save, so earlier results under the disease id are
        // kept; the same result is also appended to all_specific_results.
        saveTasks.add(
            userRef.child(user.uid).child("specific_tests_history")
                .child(diseaseId).push().setValue(result)
        )
        saveTasks.add(
            userRef.child(user.uid).child("all_specific_results")
                .push().setValue(result)
        )

        // The per-disease timestamp key is overwritten on each save rather than appended.
        saveTasks.add(
            userRef.child(user.uid)
                .child("lastDiseaseTestTimestamp_$diseaseId")
                .setValue(currentTimestamp)
        )

    } else {
        // Comprehensive test
        scoresByDisease.forEach { (id, score) ->
            val qCount = questions.count { it.diseaseId == id }
            // Keys of scoresByDisease come from the questions themselves, so qCount and maxScore
            // are at least 1 and 4 here.
            val maxScore = qCount * 4
            val percentage = (score.toFloat() / maxScore * 100f).toInt()
            val disease = SpecificTestData.diseases.find { it.id == id }

            // Only this disease's questions are kept, but each is matched to answers and times by
            // its index in the full question list.
            val diseaseQuestionAnswers = questions.mapIndexedNotNull { index, q ->
                if (q.diseaseId == id) {
                    QuestionAnswer(
                        questionId = q.id,
                        selectedOptionIndex = answers[index] ?: 0,
                        timeTakenSeconds = ((timesTaken[index] ?: 0L) / 1000L).toInt()
                    )
                } else null
            }

            val result = SpecificTestResult(
                timestamp = currentTimestamp,
                scorePercentage = percentage,
                details = "Part of comprehensive test",
                diseaseNameAr = disease?.nameAr ?: "",
                diseaseNameEn = disease?.nameEn ?: "",
                answers = diseaseQuestionAnswers
            )

            // Each disease adds two writes, so a comprehensive test covering 3 diseases yields 6
            // tasks plus the timestamp write.
            saveTasks.add(
                userRef.child(user.uid).child("specific_tests_history")
                    .child(id).push().setValue(result)
            )
            saveTasks.add(
                userRef.child(user.uid).child("all_specific_results")
                    .push().setValue(result)
            )
        }

        // Update the timestamp of the comprehensive test
        saveTasks.add(
            userRef.child(user.uid)
                .child("lastDiseaseTestTimestamp_comprehensive")
                .setValue(currentTimestamp)
        )
    }

    // whenAllComplete finishes once every task has completed, whether each write succeeded or
    // failed, and then the listener sets saved and clears saving.
    Tasks.whenAllComplete(saveTasks).addOnCompleteListener {
        setIsSaved(isSaved, true)
        setIsSaving(isSaving, false)
    }
}

// --- Report header component ---
@Composable
fun ReportHeader(isArabic: Boolean, isDarkMode: Boolean) {
    // Fixed title block; only the language and the title color change.
    Column(
        modifier = Modifier.padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Icon(
            Icons.Filled.Analytics,
            contentDescription = null,
            tint = NormalBlue,
            modifier = Modifier.size(60.dp)
        )
        Spacer(Modifier.height(16.dp))
        Text(
            if (isArabic) "تقرير الحالة النفسية" else "Psychological Report",
            color = if (isDarkMode) Color.White else NormalBlue,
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

/**
 * Declared on RowScope so the icon, spacer and text sit in a row inside the referral Button.
 */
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

// Save label: saving while the writes run, saved afterwards
@Composable
fun RowScope.SaveButtonContent(isSavingState: MutableState<Boolean>, isArabic: Boolean, isSavedState: MutableState<Boolean>) {
    // Saving is checked first, so Saving... is shown while the writes run even though the saved
    // flag is not yet set.
    Text(
        if (readIsSaving(isSavingState)) (if (isArabic) "جاري الحفظ..." else "Saving...")
        else if (readIsSaved(isSavedState)) (if (isArabic) "تم الحفظ" else "Saved")
        else (if (isArabic) "حفظ النتيجة" else "Save Result")
    )
}

@Composable
fun RowScope.FinishButtonContent(isArabic: Boolean) {
    Text(if (isArabic) "إنهاء" else "Finish")
}

@Composable
fun ResultItem(disease: Disease, percentage: Int, isArabic: Boolean, isDarkMode: Boolean, onSeeClinics: () -> Unit) {
    // Color bands: below 30, below 60, and 60 or more.
    val resultColor = when {
        percentage < 30 -> Color(0xFF4CAF50)
        percentage < 60 -> Color(0xFFFFC107)
        else -> Color(0xFFF44336)
    }

    // Feedback bands are 30, 50 and 75, unlike the color bands, so a score of 55 gets the second
    // color but the third text.
    val feedbackText = if (percentage < 30) {
        if (isArabic) "تحليلنا: أنت تعيش حالة من الاستقرار النفسي الممتاز. \nنصيحة ذهبية: استمر في ممارسة الامتنان اليومي وخصص وقتاً لهواياتك المفضلة، فهذا يعزز درعك النفسي ضد ضغوط المستقبل." 
        else "Analysis: You are in an excellent state of psychological stability. \nGolden Tip: Continue practicing daily gratitude and dedicate time to your favorite hobbies; this strengthens your psychological shield against future stresses."
    } else if (percentage < 50) {
        if (isArabic) "تحليلنا: هناك بوادر إجهاد أو قلق بسيط قد يتطور. \nنصيحة ذهبية: لا تتجاهل مشاعرك الصغيرة. ننصحك بممارسة 'قاعدة الـ 5 دقائق' للتنفس العميق عند الشعور بالتوتر، والاطلاع على قسم نصائح الوقاية في التطبيق."
        else "Analysis: There are signs of stress or minor anxiety that could develop. \nGolden Tip: Don't ignore small feelings. We recommend practicing the '5-minute rule' of deep breathing when feeling stressed, and checking the Protection Tips section."
    } else if (percentage < 75) {
        if (isArabic) "تحليلنا: حالتك تشير إلى وجود ضغوط نفسية واضحة تستدعي الانتباه الجاد. \nنصيحة ذهبية: قوتك تكمن في اعترافك بما تمر به. ننصحك بشدة بالتحدث مع مقربين تثق بهم أو زيارة أحد المختصين المقترحين أدناه لتقليل العبء عن كاهلك."
        else "Analysis: Your state indicates clear psychological pressures that require serious attention. \nGolden Tip: Your strength lies in acknowledging what you're going through. We strongly recommend talking to trusted loved ones or visiting one of the suggested specialists below."
    } else {
        if (isArabic) "تحليلنا: هذه الأعراض قوية جداً وقد تعيقك عن ممارسة حياتك بشكل طبيعي. \nنصيحة ذهبية: صحتك النفسية هي الأولوية القصوى الآن. أنت لست وحدك، والحلول موجودة دائماً. نرجو منك التوجه فوراً لزيارة عيادة مختصة، لقد جهزنا لك قائمة بأفضل المراكز المتاحة."
        else "Analysis: These symptoms are very strong and may hinder your normal life. \nGolden Tip: Your mental health is the top priority right now. You are not alone, and solutions always exist. Please head immediately to a specialist clinic; we have prepared a list of the best centers available for you."
    }

    // The card body is laid out by ResultCardContent, which gets the color and text chosen above.
    Card(
        modifier = Modifier.fillMaxWidth().padding(vertical = 10.dp), 
        shape = RoundedCornerShape(20.dp), 
        colors = CardDefaults.cardColors(containerColor = if (isDarkMode) Color(0xFF252525) else Color.White), 
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)) {
        ResultCardContent(percentage, resultColor, onSeeClinics, isArabic, disease, isDarkMode, feedbackText)
    }
}

// Pieces of a result item: percentage label, progress fraction, feedback text and clinics button label

@Composable
fun percentageLabel(percentage: Int, resultColor: Color) {
    // Shows the percentage text in the given result color.
    Box(modifier = Modifier, contentAlignment = Alignment.Center) {
        Text(
            text = "$percentage%",
            color = resultColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.Black
        )
    }
}

/**
 * Scales a whole percentage to the 0 to 1 range a progress bar takes; 45 gives 0.45.
 */
fun progressFraction(percentage: Int): Float = percentage / 100f

@Composable
fun feedbackLabel(isDarkMode: Boolean, feedbackText: String) {
    // Justified text with a fixed line height for the multi-line feedback paragraphs.
    Text(
        text = feedbackText,
        modifier = Modifier.padding(12.dp),
        color = if (isDarkMode) Color.LightGray else Color.DarkGray,
        fontSize = 14.sp,
        textAlign = TextAlign.Justify,
        lineHeight = 20.sp
    )
}

@Composable
fun RowScope.exploreClinicsLabel(isArabic: Boolean) {
    // Small medical icon followed by the explore label, for use inside a Button.
    Icon(
        Icons.Default.MedicalServices,
        contentDescription = null,
        modifier = Modifier.size(18.dp)
    )
    Spacer(Modifier.width(8.dp))
    Text(
        text = if (isArabic) "استكشف العيادات المقترحة" else "Explore Suggested Clinics",
        fontWeight = FontWeight.Bold
    )
}

// The question, its answer options and the previous/next navigation row.
@Composable
private fun DiseaseTestEngineContent(
    questions: List<SpecificQuestion>,
    isDarkMode: Boolean,
    isArabic: Boolean,
    currentStep: MutableState<Int>,
    answers: SnapshotStateMap<Int, Int>,
    timesTaken: SnapshotStateMap<Int, Long>,
    questionStartTime: MutableLongState,
    isFinished: MutableState<Boolean>,
    padding: PaddingValues
) {
    // The screen's own padding from Scaffold is applied first, then a 20 dp inset.
    Column(modifier = Modifier.padding(padding).padding(20.dp).fillMaxSize()) {
        // The lambda reads currentStep when the bar draws, so it follows the step without being
        // recreated; step 0 of 20 shows 0.05 and the last question shows 1.0.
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
        // Safe to index because every writer keeps currentStep within the list's bounds.
        val q = questions[currentStep.value]
        Text(
            text = if (isArabic) q.textAr else q.textEn,
            modifier = Modifier.fillMaxWidth(),
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )

        Spacer(Modifier.height(40.dp))
        // The option order makes each index its own score, from 0 for the first option to 4 for
        // the last, which is what the per-disease sums add up.
        val options = if (isArabic) {
            listOf("أبداً", "نادراً", "أحياناً", "غالباً", "دائماً")
        } else {
            listOf("Never", "Rarely", "Sometimes", "Often", "Always")
        }
        options.forEachIndexed { index, label ->
            val isSelected = answers[currentStep.value] == index

            // This is keyed only on index. The state holders are captured, and recordAnswer reads
            // currentStep when clicked, not when composed.
            val onAnswerClick = remember(index) {
                {
                    recordAnswer(answers, timesTaken, index, questionStartTime, currentStep)
                }
            }

            // A selected option is highlighted from the answers map, so a revisited question shows
            // its earlier choice.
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
                ButtonLabel(label)
            }
        }

        // The weighted spacer takes the leftover height and pushes the navigation row to the
        // bottom.
        Spacer(Modifier.weight(1f))
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // Previous is disabled on the first question, which matches the guard in
            // goToPreviousStep.
            val hasPrevious = currentStep.value > 0
            // No key is needed because the callback only captures state holders that live as long
            // as the engine.
            val onPreviousClick = remember {
                {
                    goToPreviousStep(questionStartTime, currentStep)
                }
            }

            OutlinedButton(
                onClick = onPreviousClick,
                modifier = Modifier.weight(1f).padding(end = 8.dp),
                shape = RoundedCornerShape(12.dp),
                enabled = hasPrevious
            ) {
                PreviousButtonLabel(isArabic)
            }

            // Next is enabled only once an answer exists for this index, including the 0 written
            // by a timeout when revisiting.
            val isAnswered = answers.containsKey(currentStep.value)
            val onNextClick = remember(questions) {
                {
                    goToNextStep(questionStartTime, isFinished, questions, currentStep)
                }
            }

            Button(
                onClick = onNextClick,
                modifier = Modifier.weight(1f).padding(start = 8.dp),
                enabled = isAnswered,
                colors = ButtonDefaults.buttonColors(containerColor = NormalBlue),
                shape = RoundedCornerShape(12.dp)
            ) {
                // The label recomposes with currentStep and changes to Finish on the last
                // question.
                NextButtonLabel(isArabic, questions, currentStep)
            }
        }
    }
}

// Card body of a single test result: header with ring, progress bar, feedback and,
// for results of 50% or more, a button leading to nearby clinics.
@Composable
fun ColumnScope.ResultCardContent(
    percentage: Int,
    resultColor: Color,
    onSeeClinics: () -> Unit,
    isArabic: Boolean,
    disease: Disease,
    isDarkMode: Boolean,
    feedbackText: String
) {
    // The header row puts the disease name and subtitle on one side and the percentage ring on the
    // other.
    Column(modifier = Modifier.padding(20.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column {
                Text(
                    if (isArabic) disease.nameAr else disease.nameEn,
                    color = if (isDarkMode) Color.White else NormalBlue,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.ExtraBold
                )
                // The subtitle under the disease name, in the selected language.
                Text(
                    if (isArabic) "\u0645\u0633\u062a\u0648\u0649 \u0627\u0644\u0623\u0639\u0631\u0627\u0636" else "Symptom Level",
                    color = Color.Gray,
                    fontSize = 12.sp
                )
            }
            // A round surface tinted with the result color holds the ring and percentage.
            Surface(
                modifier = Modifier.size(60.dp),
                shape = CircleShape,
                color = resultColor.copy(alpha = 0.1f)
            ) {
                ResultRingContent(percentage, resultColor)
            }
        }
        Spacer(Modifier.height(16.dp))
        // A linear bar showing the same percentage, clipped to rounded ends.
        LinearProgressIndicator(
            progress = { ResultProgressValue(percentage) },
            modifier = Modifier
                .fillMaxWidth()
                .height(10.dp)
                .clip(RoundedCornerShape(5.dp)),
            color = resultColor,
            trackColor = resultColor.copy(alpha = 0.2f)
        )
        Spacer(Modifier.height(16.dp))
        Surface(
            shape = RoundedCornerShape(12.dp),
            color = resultColor.copy(alpha = 0.05f),
            border = BorderStroke(1.dp, resultColor.copy(alpha = 0.2f))
        ) {
            feedbackLabel(isDarkMode, feedbackText)
        }
        // The per-card clinic button uses the same 50% threshold as the summary-wide referral
        // button.
        if (percentage >= 50) {
            Spacer(Modifier.height(16.dp))
            Button(
                onClick = onSeeClinics,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = resultColor)
            ) {
                ResultSeeClinicsButtonContent(isArabic)
            }
        }
    }
}

@Composable
fun ResultRingContent(percentage: Int, resultColor: Color) {
    // startAngle -90 starts the arc at the top and sweeps clockwise; 75% gives a 270 degree sweep.
    Canvas(modifier = Modifier.fillMaxSize().padding(4.dp)) {
        val sweepAngle = (percentage / 100f) * 360f
        drawArc(
            color = resultColor,
            startAngle = -90f,
            sweepAngle = sweepAngle,
            useCenter = false,
            style = Stroke(width = 4.dp.toPx(), cap = StrokeCap.Round)
        )
    }
    // The percentage text is placed after the canvas, inside the ring's surface.
    Text("$percentage%", color = resultColor, fontWeight = FontWeight.Bold, fontSize = 14.sp)
}

/**
 * Same scaling as progressFraction; 80 gives 0.8.
 */
fun ResultProgressValue(percentage: Int): Float {
    return percentage / 100f
}


@Composable
fun ResultFeedbackContent(isDarkMode: Boolean, feedbackText: String) {
    // Plain feedback text at a smaller size and line height than feedbackLabel, with no
    // justification.
    Text(
        feedbackText,
        modifier = Modifier.padding(12.dp),
        color = if (isDarkMode) Color.LightGray else Color.DarkGray,
        fontSize = 13.sp,
        lineHeight = 18.sp
    )
}

@Composable
fun RowScope.ResultSeeClinicsButtonContent(isArabic: Boolean) {
    // Smaller icon and a shorter label than the summary's main clinic button, for use inside a
    // card's Button.
    Icon(Icons.Default.LocationOn, contentDescription = null, modifier = Modifier.size(18.dp))
    Spacer(Modifier.width(8.dp))
    Text(if (isArabic) "عيادات قريبة" else "See Nearby Clinics", fontWeight = FontWeight.ExtraBold)
}
