/*
 * Shows a screen with one comprehensive-test card followed by one card per entry in
 * SpecificTestData.diseases, each card listing past scores. SpecificTestsScreen listens to the
 * signed-in user's node under "users" in Firebase Realtime Database. On every change it rebuilds
 * per-disease result lists and last-taken timestamps into Compose state maps, and the cards
 * recompose from those maps. A card is locked when its last timestamp falls on today's calendar
 * date. Tapping a score chip stores a disease/result pair, which opens ResultDetailDialog until it
 * is dismissed; ComprehensiveTestCard and DiseaseCard only draw their state and pass clicks to the
 * callbacks they are given.
 */
package com.example.omando

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.omando.ui.theme.NormalBlue
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Starting a test is left to the caller: onStartSpecificTest receives the disease id of the tapped
 * card, and onStartComprehensiveTest takes no argument.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SpecificTestsScreen(
    isDarkMode: Boolean,
    isArabic: Boolean,
    onBack: () -> Unit,
    onStartSpecificTest: (String) -> Unit,
    onStartComprehensiveTest: () -> Unit
) {
    // These lines run on every recomposition, so the current user is read again each time;
    // getInstance returns the default shared Firebase instances.
    val auth = FirebaseAuth.getInstance()
    val user = auth.currentUser
    val database = FirebaseDatabase.getInstance()
    val userRef = database.getReference("users")

    // Maps a disease id to its results, newest first. A state map inside remember survives
    // recomposition, and reads made in the list below recompose when it changes.
    val testHistories = remember { mutableStateMapOf<String, List<SpecificTestResult>>() }
    // Keys are disease ids plus the fixed key "comprehensive"; values are epoch milliseconds of
    // the last test of that kind.
    val lastTestTimestamps = remember { mutableStateMapOf<String, Long>() }
    var isLoading by remember { mutableStateOf(true) }
    // Holds the disease and result shown in the detail dialog; null means no dialog is open.
    var selectedResultForReview by remember { mutableStateOf<Pair<Disease, SpecificTestResult>?>(null) }

    // This is keyed on the uid, so it re-runs when the signed-in user changes; the old listener is
    // removed then, and when the screen is left. With no user nothing is registered and isLoading
    // stays true.
    DisposableEffect(user?.uid) {
        // The listener object is kept so onDispose can remove the exact instance that was added.
        val listener = if (user != null) {
            // A value listener fires once with the current data and then again on every change
            // anywhere under this user's node, so the whole snapshot is re-parsed each time.
            userRef.child(user.uid).addValueEventListener(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    // Results are collected into local maps first and copied into the state maps
                    // only after parsing, so the UI never sees a half-built set.
                    val historyMap = mutableMapOf<String, List<SpecificTestResult>>()
                    val timestamps = mutableMapOf<String, Long>()
                    
                    // Each child here is keyed by a disease id, and each of its children is one
                    // stored test result.
                    snapshot.child("specific_tests_history").children.forEach { diseaseSnapshot ->
                        val diseaseId = diseaseSnapshot.key ?: ""
                        // Every child produces a result. Missing timestamp or score fields read as
                        // 0, and a missing "answers" node yields an empty list.
                        val list = diseaseSnapshot.children.map { resSnapshot ->
                            SpecificTestResult(
                                timestamp = resSnapshot.child("timestamp").getValue(Long::class.java) ?: 0L,
                                answers = resSnapshot.child("answers").children.map { QuestionAnswer(selectedOptionIndex = it.child("selectedOptionIndex").getValue(Int::class.java) ?: 0) },
                                scorePercentage = resSnapshot.child("scorePercentage").getValue(Int::class.java) ?: 0
                            )
                        }.sortedByDescending { it.timestamp }
                        // Each disease id gets its list even when the list is empty, so a card's
                        // history comes from this map whenever the key exists.
                        historyMap[diseaseId] = list
                        // Only a disease's own test writes its timestamp key; without it the
                        // disease reads as 0 and stays enabled.
                        snapshot.child("lastDiseaseTestTimestamp_$diseaseId").getValue(Long::class.java)?.let { timestamps[diseaseId] = it }
                    }
                    // A missing timestamp reads as never taken.
                    snapshot.child("lastDiseaseTestTimestamp_comprehensive").getValue(Long::class.java)?.let { timestamps["comprehensive"] = it }
                    // Clearing before putAll drops diseases and timestamps that were deleted from
                    // the database; putAll alone would keep stale entries.
                    testHistories.clear()
                    testHistories.putAll(historyMap)
                    lastTestTimestamps.clear()
                    lastTestTimestamps.putAll(timestamps)
                    // Set only after the first successful read, or after a cancellation below.
                    isLoading = false
                }
                // A cancelled read leaves both maps as they were and only ends the loading state.
                override fun onCancelled(error: DatabaseError) { isLoading = false }
            })
        } else null
        // Removal uses the same uid path and listener object that were used when registering.
        onDispose { if (user != null && listener != null) userRef.child(user.uid).removeEventListener(listener) }
    }

    // The comprehensive test may be taken once per calendar day
    val isComprehensiveDisabled = remember(lastTestTimestamps["comprehensive"]) {
        // An absent timestamp becomes 0, which the check below treats as never taken.
        val lastTime = lastTestTimestamps["comprehensive"] ?: 0L
        val lastCal = java.util.Calendar.getInstance().apply { timeInMillis = lastTime }
        val todayCal = java.util.Calendar.getInstance()
        // Both year and day-of-year must match, in the device's default time zone. Example: last
        // test on day 100 at 23:50, and now day 101 at 00:10, gives different days, so the card is
        // enabled. Comparing the year too keeps day 100 of last year from locking today. The
        // result is cached per timestamp value, so it is recomputed when the stored timestamp
        // changes.
        lastTime != 0L && 
        lastCal.get(java.util.Calendar.YEAR) == todayCal.get(java.util.Calendar.YEAR) && 
        lastCal.get(java.util.Calendar.DAY_OF_YEAR) == todayCal.get(java.util.Calendar.DAY_OF_YEAR)
    }

    // Transparent container and app bar colors let whatever is drawn behind this composable show
    // through.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(if (isArabic) "الاختبارات المتخصصة" else "Specific Tests") },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color.Transparent,
                    scrolledContainerColor = Color.Transparent
                )
            )
        },
        containerColor = Color.Transparent
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The comprehensive card is always the first list item, above the section heading.
            item {
                ComprehensiveTestCard(
                    isArabic = isArabic,
                    isDarkMode = isDarkMode,
                    onClick = onStartComprehensiveTest,
                    enabled = !isComprehensiveDisabled
                )
            }

            item {
                Text(
                    if (isArabic) "اختر مرضاً للتقييم الفردي" else "Select a disease for individual evaluation",
                    fontWeight = FontWeight.Bold,
                    color = if (isDarkMode) Color.White else Color.Gray,
                    style = MaterialTheme.typography.titleMedium
                )
            }

            // One card per disease in SpecificTestData.diseases order; diseases with no stored
            // data still appear, with empty history and enabled.
            items(SpecificTestData.diseases) { disease ->
                val lastTime = lastTestTimestamps[disease.id] ?: 0L
                // Same same-day check as the comprehensive one, but evaluated for each disease
                // during composition rather than remembered.
                val lastCal = java.util.Calendar.getInstance().apply { timeInMillis = lastTime }
                val todayCal = java.util.Calendar.getInstance()
                val isDoneToday = lastTime != 0L &&
                    lastCal.get(java.util.Calendar.YEAR) == todayCal.get(java.util.Calendar.YEAR) &&
                    lastCal.get(java.util.Calendar.DAY_OF_YEAR) == todayCal.get(java.util.Calendar.DAY_OF_YEAR)
                // A disease with no entry in testHistories gets an empty list, which makes
                // DiseaseCard hide its history section.
                DiseaseCard(
                    disease = disease,
                    history = testHistories[disease.id] ?: emptyList(),
                    isArabic = isArabic,
                    isDarkMode = isDarkMode,
                    onStartClick = { onStartSpecificTest(disease.id) },
                    onResultClick = { result -> selectedResultForReview = disease to result },
                    enabled = !isDoneToday
                )
            }
        }

        // Result Detail Dialog
        selectedResultForReview?.let { (disease, result) ->
            ResultDetailDialog(
                disease = disease,
                result = result,
                isArabic = isArabic,
                isDarkMode = isDarkMode,
                onDismiss = { selectedResultForReview = null }
            )
        }
    }
}

/**
 * Shows one stored result: its date, its percentage, and each answer's chosen option. Both the
 * Close button and an outside dismiss call onDismiss.
 */
@Composable
fun ResultDetailDialog(
    disease: Disease,
    result: SpecificTestResult,
    isArabic: Boolean,
    isDarkMode: Boolean,
    onDismiss: () -> Unit
) {
    // The formatter is remembered so it is not rebuilt on every recomposition. It uses the device
    // locale and a year/month/day, 24-hour pattern.
    val dateFormat = remember { SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()) }
    // The timestamp is read as epoch milliseconds, so a result stored without one (read as 0)
    // shows the epoch start in local time.
    val dateStr = dateFormat.format(Date(result.timestamp))

    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) { Text(if (isArabic) "إغلاق" else "Close") }
        },
        title = { 
            Column {
                Text(
                    if (isArabic) "تفاصيل نتيجة ${disease.nameAr}" else "Result details for ${disease.nameEn}",
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleLarge
                )
                Text(dateStr, style = MaterialTheme.typography.bodySmall, color = Color.Gray)
            }
        },
        text = {
            Column(modifier = Modifier.fillMaxWidth()) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(if (isArabic) "النسبة المئوية:" else "Percentage Score:")
                    // Scores above 50 show red and 50 or below show green; for example, 50% is
                    // green and 51% is red. DiseaseCard's chips use the same threshold.
                    Text(
                        "${result.scorePercentage}%", 
                        fontWeight = FontWeight.ExtraBold,
                        color = if (result.scorePercentage > 50) Color.Red else Color.Green,
                        style = MaterialTheme.typography.headlineSmall
                    )
                }
                // Separates the score row from the answer list.
                Divider()
                Spacer(Modifier.height(8.dp))
                
                Text(
                    if (isArabic) "تفاصيل الإجابات:" else "Answer Details:",
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(bottom = 8.dp)
                )
                
                // Capping the height at 400dp lets a long answer list scroll inside the dialog
                // instead of growing it without limit.
                LazyColumn(modifier = Modifier.heightIn(max = 400.dp)) {
                    // Answers are listed in stored order as the chosen option on the
                    // Never…Always scale, with no question text beside them.
                    items(result.answers) { answer ->
                        Text(
                            (if (isArabic) listOf("أبداً", "نادراً", "أحياناً", "غالباً", "دائماً") else listOf("Never", "Rarely", "Sometimes", "Often", "Always")).getOrElse(answer.selectedOptionIndex) { "" },
                            modifier = Modifier.padding(vertical = 4.dp),
                            color = if (isDarkMode) Color.White else Color.Black,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
            }
        },
        shape = RoundedCornerShape(24.dp)
    )
}

/**
 * enabled defaults to true. When false, the card turns grey and shows a lock icon, and both its
 * own click and the button stop responding.
 */
@Composable
fun ComprehensiveTestCard(isArabic: Boolean, isDarkMode: Boolean, onClick: () -> Unit, enabled: Boolean = true) {
    // The card surface and the button both call onClick, so tapping either starts the test while
    // enabled.
    Card(
        modifier = Modifier.fillMaxWidth().clickable(enabled = enabled, onClick = onClick),
        colors = CardDefaults.cardColors(
            containerColor = (if (enabled) NormalBlue else Color.Gray).copy(alpha = if (enabled) 0.9f else 0.5f)
        ),
        shape = RoundedCornerShape(20.dp),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    ) {
        Column(modifier = Modifier.padding(20.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The star icon becomes a lock when disabled, with the tint switched from yellow
                // to white.
                Icon(
                    if (enabled) Icons.Default.Star else Icons.Default.Lock, 
                    null, 
                    tint = if (enabled) Color.Yellow else Color.White, 
                    modifier = Modifier.size(40.dp)
                )
                Spacer(Modifier.width(16.dp))
                Column {
                    Text(
                        if (isArabic) "الاختبار الشامل للـ 10 أمراض" else "Comprehensive 10-Disease Test",
                        color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold
                    )
                    // While disabled, the subtitle is replaced by the come-back-tomorrow message
                    // instead of the question count.
                    Text(
                        if (enabled) {
                            if (isArabic) "150 سؤالاً لتحليل دقيق لكل الحالات" else "150 questions for in-depth analysis"
                        } else {
                            if (isArabic) "تم إجراء الاختبار اليوم، عُد غداً" else "Test completed today, come back tomorrow"
                        },
                        color = Color.White.copy(alpha = 0.8f), fontSize = 12.sp
                    )
                }
            }
            Spacer(Modifier.height(16.dp))
            // The button carries its own enabled flag; disabledContainerColor halves the white so
            // it matches the faded card.
            Button(
                onClick = onClick, 
                modifier = Modifier.fillMaxWidth(),
                enabled = enabled,
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color.White,
                    disabledContainerColor = Color.White.copy(alpha = 0.5f)
                )
            ) {
                // The label color follows enabled because the button's own content color is not
                // set here.
                Text(
                    if (isArabic) "ابدأ الآن" else "Start Now", 
                    color = if (enabled) NormalBlue else Color.Gray
                )
            }
        }
    }
}

/**
 * Draws one disease with its start action and a row of past score chips. enabled is false when the
 * disease was already tested today, which locks only starting a new test.
 */
@Composable
fun DiseaseCard(
    disease: Disease, 
    history: List<SpecificTestResult>, 
    isArabic: Boolean, 
    isDarkMode: Boolean, 
    onStartClick: () -> Unit, 
    onResultClick: (SpecificTestResult) -> Unit,
    enabled: Boolean = true
) {
    // The card click starts the test and follows enabled. The score chips further down have their
    // own clickable that is not tied to enabled, so past results stay viewable on a locked card.
    Card(
        modifier = Modifier.fillMaxWidth().clickable(enabled = enabled, onClick = onStartClick),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White.copy(alpha = if (isDarkMode) 0.08f else 0.6f)),
        elevation = CardDefaults.cardElevation(0.dp)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Surface(
                    shape = RoundedCornerShape(8.dp),
                    color = (if (enabled) NormalBlue else Color.Gray).copy(alpha = 0.1f)
                ) {
                    // The disease icon is replaced by a lock while disabled, and the tint goes
                    // grey.
                    Icon(
                        if (enabled) disease.icon else Icons.Default.Lock,
                        null,
                        modifier = Modifier.padding(8.dp),
                        tint = if (enabled) NormalBlue else Color.Gray
                    )
                }
                Spacer(Modifier.width(16.dp))
                // weight(1f) gives the text column the remaining width, keeping the play icon
                // pinned to the end of the row.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = if (isArabic) disease.nameAr else disease.nameEn, 
                        color = if (isDarkMode) (if(enabled) Color.White else Color.Gray) else (if(enabled) Color.Black else Color.Gray), 
                        fontWeight = FontWeight.Bold
                    )
                    // The description is swapped for an available-tomorrow notice while the card
                    // is locked.
                    Text(
                        if (enabled) {
                            if (isArabic) disease.descriptionAr else disease.descriptionEn
                        } else {
                            if (isArabic) "متاح غداً" else "Available tomorrow"
                        }, 
                        color = Color.Gray, fontSize = 12.sp
                    )
                }
                // The play icon is left out entirely when disabled, rather than drawn greyed out.
                if (enabled) {
                    Icon(Icons.Default.PlayArrow, null, tint = Color.Gray)
                }
            }
            // The divider, label and chip row appear only when at least one result exists.
            if (history.isNotEmpty()) {
                Spacer(Modifier.height(12.dp))
                Divider(color = Color.Gray.copy(alpha = 0.1f))
                Spacer(Modifier.height(8.dp))
                Text(
                    if (isArabic) "سجل النتائج (انقر للتفاصيل):" else "Result History (click for details):", 
                    color = NormalBlue, 
                    fontSize = 10.sp
                )
                // The chips scroll sideways in list order, which is newest first as sorted by the
                // listener in SpecificTestsScreen.
                Row(
                    modifier = Modifier.horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Each chip passes its own result to onResultClick, which SpecificTestsScreen
                    // pairs with this disease to open the detail dialog.
                    history.forEach { res ->
                        Surface(
                            modifier = Modifier.clickable { onResultClick(res) },
                            shape = RoundedCornerShape(12.dp),
                            color = (if (isDarkMode) Color.White else Color.Black).copy(alpha = if (isDarkMode) 0.1f else 0.05f)
                        ) {
                            // The same above-50 red, otherwise green coloring as in
                            // ResultDetailDialog.
                            Text(
                                "${res.scorePercentage}%", 
                                modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp), 
                                color = if (res.scorePercentage > 50) Color.Red else Color.Green, 
                                fontSize = 11.sp, 
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
            }
        }
    }
}
