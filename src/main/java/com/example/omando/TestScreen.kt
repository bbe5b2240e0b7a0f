/*
 * Runs a timed quiz over the questions whose category equals type, showing one question at a time.
 * Each answer builds a QuestionEvaluator, which answer() evaluates and appends to answers, so the
 * list position matches the question position and answers.getOrNull(index) tells whether the
 * question on screen is done. Disabled options or a disabled Submit keep each question to one
 * answer. Next advances index, clears the essay and restarts the clock. On the last question
 * Finish sums the scores into total, which switches the list to the result view, stores the run
 * through saveGeneralTestResult and hands the score to onScore.
 */
package com.example.omando

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.omando.ui.theme.NormalBlue
import com.example.omando.ui.theme.SkyBlue
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.MutableData
import com.google.firebase.database.Transaction

/**
 * Asks the questions of one category in turn. Each answer is scored by QuestionEvaluator.evaluate()
 * with the whole seconds spent on that question; the total is the sum of those scores.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TestScreen(type: String, isDarkMode: Boolean, isArabic: Boolean, onBack: () -> Unit, onScore: (Int) -> Unit) {
    // Every key read below with !! must exist in both maps, or that lookup throws.
    val texts = if (isArabic) mapOf(
        "title" to "الاختبار",
        "question" to "سؤال",
        "essay_hint" to "اكتب إجابتك هنا...",
        "submit" to "إرسال الإجابة",
        "answer_points" to "نقاط الإجابة",
        "time_points" to "نقاط الوقت",
        "score" to "النتيجة",
        "next" to "السؤال التالي",
        "finish" to "إنهاء الاختبار",
        "total" to "مجموع النقاط",
        "done" to "رجوع",
        "empty" to "لا توجد أسئلة لهذه الفئة"
    ) else mapOf(
        "title" to "Test",
        "question" to "Question",
        "essay_hint" to "Write your answer here...",
        "submit" to "Submit Answer",
        "answer_points" to "Answer points",
        "time_points" to "Time points",
        "score" to "Score",
        "next" to "Next Question",
        "finish" to "Finish Test",
        "total" to "Total score",
        "done" to "Back",
        "empty" to "No questions in this category"
    )
    // Keyed on type, so a new category rebuilds the list: every entry's questions are flattened
    // and those whose category equals type are kept, in their stored order.
    val questions = remember(type) { getSpecificDiseaseData().flatMap { it.questions }.filter { it.category == type } }
    // One evaluated answer per question, in question order; the last one belongs to the question on
    // screen once it has been answered.
    val answers = remember { mutableStateListOf<QuestionEvaluator>() }
    // Position of the question on screen; the shown code only ever raises it by one, from Next.
    val index = remember { mutableIntStateOf(0) }
    // Start of the current question's clock, first taken when the screen is first composed and
    // taken again on every Next.
    val startTime = remember { mutableLongStateOf(System.currentTimeMillis()) }
    val essayText = remember { mutableStateOf("") }
    // Null while the test runs; it is set once on Finish, and being non-null is what selects the
    // result view.
    val total = remember { mutableStateOf<Int?>(null) }
    val textColor = if (isDarkMode) Color.White else NormalBlue

    // Scores the question on screen. Elapsed time is truncated to whole seconds, so 12,999 ms
    // since startTime gives 12. The essay text is passed for every question type, and option is
    // null when Submit calls this for an essay.
    fun answer(option: String?) {
        val q = questions[index.intValue]
        val evaluator = QuestionEvaluator(
            question = q.question, category = q.category, type = q.type,
            selectedOption = option, essayAnswer = essayText.value,
            timeTakenSeconds = ((System.currentTimeMillis() - startTime.longValue) / 1000L).toInt(),
            options = q.options
        )
        // Evaluated before it joins answers, so every entry that a feedback card or the final sum
        // reads has already been through evaluate().
        evaluator.evaluate()
        // Appending lines up with index because Next only appears after the current question has
        // its one answer.
        answers.add(evaluator)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(texts["title"]!! + " - " + type, fontWeight = FontWeight.Bold) },
                navigationIcon = { IconButton(onClick = onBack, content = testBackIcon) },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = if (isDarkMode) Color(0xFF1A1A1A) else Color.White,
                    navigationIconContentColor = textColor,
                    titleContentColor = textColor
                )
            )
        }
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding).background(if (isDarkMode) Color(0xFF121212) else Color(0xFFF0F7FF)),
            // A fresh list state per question and for the result, so each one opens at its top.
            state = remember(index.intValue, total.value) { LazyListState() },
            contentPadding = PaddingValues(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Copied to a local so the null check below smart-casts it for the result item; a
            // State property can't be smart-cast.
            val finalScore = total.value
            // Checked first, because with no questions questions[index] below would be out of
            // range.
            if (questions.isEmpty()) {
                item { Text(texts["empty"]!!, color = textColor) }
            } else if (finalScore != null) {
                item {
                    Text(texts["total"]!!, color = textColor, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                    Text("$finalScore", color = SkyBlue, fontSize = 48.sp, fontWeight = FontWeight.ExtraBold)
                }
                // One feedback card per answered question, in question order.
                items(answers) { AnswerFeedback(it, texts, isDarkMode) }
                item {
                    Button(onClick = onBack, modifier = Modifier.fillMaxWidth().height(56.dp), shape = RoundedCornerShape(16.dp), colors = ButtonDefaults.buttonColors(containerColor = NormalBlue)) {
                        Text(texts["done"]!!, fontWeight = FontWeight.Bold)
                    }
                }
            } else {
                val q = questions[index.intValue]
                // Null until this question is answered; that null keeps the inputs enabled and
                // hides Next.
                val evaluated = answers.getOrNull(index.intValue)
                item {
                    // Shows a 1-based position, so index 0 of 30 questions reads "1 / 30".
                    Text("${texts["question"]} ${index.intValue + 1} / ${questions.size}", color = Color.Gray, fontSize = 14.sp)
                    Spacer(Modifier.height(8.dp))
                    Text(q.question, color = textColor, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                }
                if (q.type == QuestionType.MULTIPLE_CHOICE) {
                    // Tapping an option answers at once with its label. After that all options are
                    // disabled, and only the chosen one gets a border in the evaluator's status
                    // color.
                    items(q.options) { option ->
                        Card(
                            onClick = { answer(option.label) },
                            enabled = evaluated == null,
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(16.dp),
                            colors = CardDefaults.cardColors(containerColor = if (isDarkMode) Color(0xFF1E1E1E) else Color.White),
                            border = if (evaluated?.selectedOption == option.label) BorderStroke(2.dp, evaluated.statusColor) else null
                        ) {
                            Text("${option.label}. ${option.text}", modifier = Modifier.padding(16.dp), color = textColor)
                        }
                    }
                } else {
                    item {
                        // Editing stops once the essay is submitted, so the field keeps showing
                        // the text that was scored.
                        OutlinedTextField(
                            value = essayText.value,
                            onValueChange = { essayText.value = it },
                            enabled = evaluated == null,
                            modifier = Modifier.fillMaxWidth().height(150.dp),
                            placeholder = { Text(texts["essay_hint"]!!) },
                            shape = RoundedCornerShape(12.dp)
                        )
                        Spacer(Modifier.height(8.dp))
                        // Needs non-blank text, so an empty or whitespace-only essay can't be
                        // submitted.
                        Button(onClick = { answer(null) }, enabled = evaluated == null && essayText.value.isNotBlank(), colors = ButtonDefaults.buttonColors(containerColor = SkyBlue)) {
                            Text(texts["submit"]!!)
                        }
                    }
                }
                if (evaluated != null) {
                    item {
                        AnswerFeedback(evaluated, texts, isDarkMode)
                        Spacer(Modifier.height(16.dp))
                        // isLast decides both the button label and what the click does.
                        val isLast = index.intValue == questions.size - 1
                        Button(
                            onClick = {
                                if (isLast) {
                                    // Adds every stored answer's totalScore; for example, scores
                                    // of 3, 5 and 2 give 10.
                                    val score = answers.sumOf { it.totalScore }
                                    total.value = score
                                    // The write runs through listeners, so the result view and
                                    // onScore don't wait for it.
                                    saveGeneralTestResult(answers, score)
                                    onScore(score)
                                } else {
                                    // These three reset together, so the next question starts with
                                    // an empty essay and its seconds count from this click.
                                    index.intValue += 1
                                    essayText.value = ""
                                    startTime.longValue = System.currentTimeMillis()
                                }
                            },
                            modifier = Modifier.fillMaxWidth().height(56.dp),
                            shape = RoundedCornerShape(16.dp),
                            colors = ButtonDefaults.buttonColors(containerColor = NormalBlue)
                        ) {
                            Text(if (isLast) texts["finish"]!! else texts["next"]!!, fontWeight = FontWeight.Bold)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shows one evaluator's outcome: the border and directionIcon take statusColor, and the lines give
 * answerPoints, timePoints with the raw seconds, and totalScore.
 */
@Composable
private fun AnswerFeedback(evaluated: QuestionEvaluator, texts: Map<String, String>, isDarkMode: Boolean) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = if (isDarkMode) Color(0xFF1E1E1E) else Color.White),
        border = BorderStroke(2.dp, evaluated.statusColor)
    ) {
        Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(evaluated.directionIcon, null, tint = evaluated.statusColor, modifier = Modifier.size(32.dp))
            Spacer(Modifier.width(12.dp))
            Column {
                Text("${texts["answer_points"]}: ${evaluated.answerPoints}", color = if (isDarkMode) Color.White else Color.DarkGray)
                Text("${texts["time_points"]}: ${evaluated.timePoints} (${evaluated.timeTakenSeconds}s)", color = if (isDarkMode) Color.White else Color.DarkGray)
                Text("${texts["score"]}: ${evaluated.totalScore}", color = evaluated.statusColor, fontWeight = FontWeight.Bold)
            }
        }
    }
}

/**
 * Pushes one FirebaseTestResult under users/<uid>/test_history and, once written, adds one to
 * app_stats/total_tests_taken. Without a signed-in user nothing is saved.
 */
private fun saveGeneralTestResult(answers: List<QuestionEvaluator>, score: Int) {
    val user = FirebaseAuth.getInstance().currentUser ?: return
    val database = FirebaseDatabase.getInstance()
    // push() makes a new unique child key on the client, and that key is also stored as the
    // result's id.
    val ref = database.getReference("users").child(user.uid).child("test_history").push()
    // Each detail keeps the question text, its score, its seconds and the answer: the chosen label
    // for multiple choice ("" when there is none), otherwise the essay text.
    val details = answers.map {
        FirebaseTestDetail(
            question = it.question,
            score = it.totalScore,
            time = it.timeTakenSeconds,
            answer = if (it.type == QuestionType.MULTIPLE_CHOICE) it.selectedOption ?: "" else it.essayAnswer
        )
    }
    // Total time is the sum of the per-question seconds, for example 4 + 10 + 7 = 21, and the
    // timestamp is taken when the result is built.
    val result = FirebaseTestResult(ref.key ?: "", score, details.sumOf { it.time }, System.currentTimeMillis(), details)
    ref.setValue(result).addOnSuccessListener {
        database.getReference("app_stats").child("total_tests_taken").runTransaction(object : Transaction.Handler {
            // A missing counter counts as 0, so the first test ever stores 1.
            override fun doTransaction(currentData: MutableData): Transaction.Result {
                val count = currentData.getValue(Int::class.java) ?: 0
                currentData.value = count + 1
                return Transaction.success(currentData)
            }

            override fun onComplete(error: DatabaseError?, committed: Boolean, currentData: DataSnapshot?) {}
        })
    }
}
