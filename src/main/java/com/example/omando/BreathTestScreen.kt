/*
 * Runs a small breathing-exercise flow in Compose. One screen keeps the current page and the last
 * hold result in remembered state, and swaps between a choice menu, the hold-test instructions, a
 * stopwatch, a result page and a guided 4-4-4 session. The child views never change the page
 * themselves; they report through callbacks, and the screen sets currentPage. When the hold test
 * or the guided session ends, the screen writes a record under the signed-in user's
 * breathing_history in Firebase Realtime Database. After that write succeeds, it adds one to a
 * shared session counter through a transaction.
 */
package com.example.omando

import android.util.Log
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.omando.ui.theme.NormalBlue
import com.example.omando.ui.theme.SkyBlue
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.MutableData
import com.google.firebase.database.Transaction
import java.util.Locale
import kotlinx.coroutines.delay

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BreathTestScreen(isDarkMode: Boolean, isArabic: Boolean, onBack: () -> Unit) {
    // Drives the when below. Each child view moves the flow only by calling a callback that
    // assigns this value.
    var currentPage by remember { mutableStateOf(BreathPage.CHOICE) }
    // The only link between the testing page and the result page: the testing callback stores the
    // elapsed time here before it switches pages, and BreathHoldFinishedView reads it on the next
    // composition.
    var holdResultMillis by remember { mutableLongStateOf(0L) }

    // Firebase instances initialized directly
    val auth = FirebaseAuth.getInstance()
    // Root reference of the default database. saveBreathingResult builds every path it writes from
    // this root.
    val database = FirebaseDatabase.getInstance().reference

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(if (isArabic) "ركن التنفس الهادئ" else "Calm Breathing", fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(
                        onClick = onBack
                    ) {
                        Icon(Icons.Default.ArrowBack, "Back")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = if (isDarkMode) Color(0xFF1A1A1A) else Color.White)
            )
        },
        containerColor = if (isDarkMode) Color(0xFF121212) else Color(0xFFF8F9FA)
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.TopStart) {
            // Exactly one view is composed at a time. When the page changes, the old view leaves
            // composition and its coroutines are cancelled; for example, the stopwatch loop stops.
            when (currentPage) {
                BreathPage.CHOICE -> BreathChoiceView(isArabic, isDarkMode, onSelect = { currentPage = it })

                BreathPage.HOLD_INSTRUCTIONS -> BreathHoldInstructions(
                    isArabic, isDarkMode, onStart = { currentPage = BreathPage.HOLD_TESTING }
                )

                // Converts milliseconds to fractional seconds before saving, so 12345 ms is stored
                // as 12.345. The save call only starts an asynchronous write, so the page switches
                // at once whether or not the write later succeeds.
                BreathPage.HOLD_TESTING -> BreathHoldTestingView(
                    isArabic, isDarkMode, onFinish = { elapsedMillis ->
                        holdResultMillis = elapsedMillis
                        // Save to Firebase
                        val durationSec = elapsedMillis / 1000f
                        saveBreathingResult(
                            auth, database, "hold", durationSec,
                            if (isArabic) "اختبار كتم النفس" else "Breath hold test"
                        )
                        currentPage = BreathPage.HOLD_FINISHED
                    }
                )

                // Reads holdResultMillis, which was set in the same callback that moved the flow
                // here. Going back returns to the menu rather than to the instructions.
                BreathPage.HOLD_FINISHED -> BreathHoldFinishedView(
                    time = holdResultMillis,
                    isArabic = isArabic,
                    isDarkMode = isDarkMode,
                    onBack = { currentPage = BreathPage.CHOICE }
                )

                // The fixed 48 seconds matches GuidedBreathingView's timing: 4 cycles × 3 phases ×
                // 4 s = 48. Its 2 s READY countdown is not counted. After saving, the flow goes
                // straight back to the menu.
                BreathPage.GUIDED_EXERCISE -> GuidedBreathingView(
                    isArabic = isArabic,
                    isDarkMode = isDarkMode,
                    onFinish = {
                        saveBreathingResult(
                            auth, database, "guided", 48f,
                            if (isArabic) "جلسة تنفس كاملة (4 دورات)" else "Full session (4 cycles)"
                        )
                        currentPage = BreathPage.CHOICE
                    }
                )
            }
        }
    }
}

/**
 * Saves a breathing result to Firebase Realtime Database
 */
private fun saveBreathingResult(
    auth: FirebaseAuth,
    database: DatabaseReference,
    type: String,
    durationSeconds: Float,
    details: String
) {
    // Without a signed-in user this returns silently, so nothing is stored and the global counter
    // is untouched. push().key creates a new unique child key on the client. The write below
    // stores the record under that key.
    val user = auth.currentUser ?: return
    val resultKey = database.child("users").child(user.uid).child("breathing_history").push().key ?: return

    // The record carries its own key, the wall-clock time in epoch milliseconds, the type tag
    // ("hold" or "guided"), the duration in seconds and a localized description.
    val session = FirebaseBreathingResult(
        resultKey,
        System.currentTimeMillis(),
        type,
        durationSeconds,
        details
    )

    // setValue replaces whatever is at this new key with the whole object. The global counter is
    // only bumped inside the success listener, so a failed write is never counted.
    database.child("users").child(user.uid).child("breathing_history").child(resultKey)
        .setValue(session)
        .addOnSuccessListener {
            Log.d("OMANDO_BREATH", "Result saved successfully")
            // Update global stats
            val statsRef = FirebaseDatabase.getInstance().getReference("app_stats")
            statsRef.child("total_breathing_sessions").runTransaction(object : Transaction.Handler {
                override fun doTransaction(currentData: MutableData): Transaction.Result {
                    // A missing node reads as null and is treated as 0, so the first session ever
                    // writes 1. The database may call doTransaction more than once with a retried
                    // value; returning count + 1 each time keeps the increment correct, for
                    // example 41 becomes 42.
                    val count = currentData.getValue(Int::class.java) ?: 0
                    currentData.value = count + 1
                    return Transaction.success(currentData)
                }

                // The transaction outcome is ignored: a failed or uncommitted increment is neither
                // logged nor retried.
                override fun onComplete(error: DatabaseError?, committed: Boolean, currentData: DataSnapshot?) {
                }
            })
        }
        .addOnFailureListener {
            // Failure is only logged. The caller has already changed page, so the user sees no
            // error.
            Log.e("OMANDO_BREATH", "Failed to save result", it)
        }
}

/**
 * The menu offers two entries. The hold test is reached only through its instructions page, while
 * the guided session starts directly.
 */
@Composable
fun BreathChoiceView(isArabic: Boolean, isDarkMode: Boolean, onSelect: (BreathPage) -> Unit) {
    // The vertical scroll keeps both cards reachable on short screens, where the 80 dp icon and
    // headings would otherwise push them off.
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp).verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Icon(Icons.Default.Favorite, null, modifier = Modifier.size(80.dp), tint = SkyBlue)
        Spacer(Modifier.height(16.dp))
        Text(
            text = if (isArabic) "اختر تمرينك المفضل" else "Choose Your Exercise",
            color = NormalBlue, fontSize = 24.sp, fontWeight = FontWeight.Bold
        )
        Text(
            text = if (isArabic) "تمارين مصممة لتقليل القلق وتحسين التركيز" else "Exercises designed to reduce anxiety and improve focus",
            color = Color.Gray, fontSize = 14.sp, textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(32.dp))

        ExerciseCard(
            title = if (isArabic) "اختبار كتم النفس" else "Breath Hold Test",
            desc = if (isArabic) "اختبر قوة رئتيك وقدرتك على التحمل" else "Test your lung capacity and endurance",
            isArabic = isArabic, isDarkMode = isDarkMode,
            onClick = { onSelect(BreathPage.HOLD_INSTRUCTIONS) }
        )

        Spacer(Modifier.height(16.dp))

        ExerciseCard(
            title = if (isArabic) "التنفس الموجه (4-4-4)" else "Guided Breathing (4-4-4)",
            desc = if (isArabic) "تمرين الشهيق والزفير العميق للاسترخاء" else "Deep inhale/exhale exercise for relaxation",
            isArabic = isArabic, isDarkMode = isDarkMode,
            onClick = { onSelect(BreathPage.GUIDED_EXERCISE) }
        )
    }
}

/**
 * The whole card is the click target. isArabic only changes the text column's alignment to End.
 * The row still places the icon first and the text second.
 */
@Composable
fun ExerciseCard(title: String, desc: String, isArabic: Boolean, isDarkMode: Boolean, onClick: () -> Unit) {
    Card(
        onClick = onClick, modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = if (isDarkMode) Color(0xFF252525) else Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
    ) {
        Row(modifier = Modifier.padding(20.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.size(48.dp).background(SkyBlue.copy(0.2f), CircleShape), Alignment.Center) {
                Icon(Icons.Default.PlayArrow, null, tint = SkyBlue)
            }
            Spacer(Modifier.width(16.dp))
            // weight(1f) gives the text column all of the width left after the 48 dp icon and the
            // spacer, so long descriptions wrap instead of overflowing.
            Column(modifier = Modifier.weight(1f), horizontalAlignment = if (isArabic) Alignment.End else Alignment.Start) {
                Text(title, color = if (isDarkMode) Color.White else NormalBlue, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                Text(desc, color = Color.Gray, fontSize = 12.sp)
            }
        }
    }
}

/**
 * Static instructions only. The button just advances to the stopwatch page, and nothing is timed
 * here.
 */
@Composable
fun BreathHoldInstructions(isArabic: Boolean, isDarkMode: Boolean, onStart: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Icon(Icons.Default.Info, null, modifier = Modifier.size(60.dp), tint = SkyBlue)
        Spacer(Modifier.height(24.dp))
        Text(
            if (isArabic) "تعليمات الاختبار" else "Test Instructions", color = NormalBlue,
            fontSize = 22.sp, fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.height(16.dp))
        Text(
            text = if (isArabic) "1. خذ شهيقاً عميقاً\n2. اكتم نفسك لأطول فترة ممكنة\n3. اضغط على الزر عند البدء وعند التوقف"
            else "1. Take a deep breath\n2. Hold it as long as you can\n3. Press the button when you start and stop",
            color = if (isDarkMode) Color.LightGray else Color.DarkGray,
            textAlign = TextAlign.Center, lineHeight = 28.sp
        )
        Spacer(Modifier.height(48.dp))
        Button(
            onClick = onStart,
            modifier = Modifier.fillMaxWidth().height(56.dp),
            shape = RoundedCornerShape(16.dp),
            colors = ButtonDefaults.buttonColors(containerColor = SkyBlue)
        ) {
            Text(if (isArabic) "ابدأ الآن" else "Start Now", fontSize = 18.sp, fontWeight = FontWeight.Bold)
        }
    }
}

/**
 * A two-press stopwatch. The first press starts timing, and the second press reports the elapsed
 * milliseconds through onFinish.
 */
@Composable
fun BreathHoldTestingView(isArabic: Boolean, isDarkMode: Boolean, onFinish: (Long) -> Unit) {
    var isActive by remember { mutableStateOf(false) }
    var timerValue by remember { mutableLongStateOf(0L) }

    // Keyed on isActive, so the effect restarts when it flips. It does nothing while false. Once
    // true, it captures the start time once and keeps writing the wall-clock difference, so drift
    // in delay() does not build up. isActive is never reset here, so the loop ends only when the
    // page switch removes this view and cancels the coroutine.
    LaunchedEffect(isActive) {
        if (isActive) {
            val startTime = System.currentTimeMillis()
            while (isActive) {
                timerValue = System.currentTimeMillis() - startTime
                // Updates about 100 times a second, which is enough for the hundredths shown
                // below.
                delay(10)
            }
        }
    }

    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center
    ) {
        Text(
            if (!isActive) (if (isArabic) "مستعد؟" else "Ready?") else (if (isArabic) "اكتم نفسك..." else "Hold it..."),
            color = NormalBlue, fontSize = 24.sp, fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.height(48.dp))
        // Shows whole seconds, then hundredths, not minutes: 7384 ms gives 7384/1000 = 7 and
        // 384/10 = 38, so "07:38". Past 99 seconds the first field grows, for example 125000 ms
        // shows "125:00". Locale.ENGLISH keeps Western digits even in Arabic mode.
        Text(
            text = String.format(Locale.ENGLISH, "%02d:%02d", (timerValue / 1000), (timerValue % 1000) / 10),
            color = SkyBlue, fontSize = 80.sp, fontWeight = FontWeight.Black
        )
        Spacer(Modifier.height(64.dp))
        // On the second press this passes the last value the loop wrote, which can lag the real
        // elapsed time by up to one 10 ms tick.
        Button(
            onClick = { if (!isActive) isActive = true else onFinish(timerValue) },
            modifier = Modifier.size(200.dp),
            shape = CircleShape,
            colors = ButtonDefaults.buttonColors(containerColor = if (isActive) Color.Red else SkyBlue)
        ) {
            Text(
                if (!isActive) (if (isArabic) "ابدأ" else "Start") else (if (isArabic) "توقف" else "Stop"),
                fontSize = 24.sp, fontWeight = FontWeight.Bold
            )
        }
    }
}

/**
 * Grades on whole seconds, truncated: 19999 ms is 19 s and gets "Need more practice". 20–44 s is
 * the middle band, and 45 s or more gets the top message.
 */
@Composable
fun BreathHoldFinishedView(time: Long, isArabic: Boolean, isDarkMode: Boolean, onBack: () -> Unit) {
    val seconds = time / 1000
    val resultText = when {
        seconds < 20 -> if (isArabic) "تحتاج لمزيد من التدريب" else "Need more practice"
        seconds < 45 -> if (isArabic) "رائع! قدرة رئتيك جيدة" else "Great! Good lung capacity"
        else -> if (isArabic) "مذهل! أنت رياضي حقيقي" else "Amazing! True athlete"
    }

    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Text(if (isArabic) "النتيجة النهائية" else "Final Result", fontSize = 24.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(16.dp))
        Text("${seconds}s", color = SkyBlue, fontSize = 72.sp, fontWeight = FontWeight.Black)
        Text(resultText, color = Color.Gray, fontSize = 20.sp)
        Spacer(Modifier.height(48.dp))
        Button(onClick = onBack, modifier = Modifier.fillMaxWidth().height(56.dp), shape = RoundedCornerShape(16.dp)) {
            Text(if (isArabic) "العودة للقائمة" else "Back to Menu")
        }
    }
}

/**
 * A timed state machine on the phase string: READY (2 s) → INHALE → HOLD → EXHALE (4 s each),
 * repeating until four exhales have finished, then FINISHED. Size and colour animate toward
 * per-phase targets, while a separate pulse loops without end on the outer glow. A full session
 * lasts 2 + 4 × 12 = 50 s.
 */
@Composable
fun GuidedBreathingView(isArabic: Boolean, isDarkMode: Boolean, onFinish: () -> Unit) {
    var phase by remember { mutableStateOf("READY") }
    var cycleCount by remember { mutableIntStateOf(0) }
    var secondsLeft by remember { mutableIntStateOf(0) }

    // Scale targets per phase
    val targetScale = when(phase) {
        "INHALE" -> 1.7f
        "HOLD" -> 1.7f
        "EXHALE" -> 1.0f
        else -> 1.2f
    }

    // The 4000 ms tween equals one phase's length, so each growth or shrink just finishes as the
    // next phase begins.
    val scale by animateFloatAsState(
        targetValue = targetScale,
        animationSpec = tween(durationMillis = 4000, easing = FastOutSlowInEasing),
        label = "scale"
    )

    val targetColor = when(phase) {
        "INHALE" -> SkyBlue
        "HOLD" -> Color(0xFF4CAF50)
        "EXHALE" -> NormalBlue
        else -> SkyBlue
    }

    val circleColor by animateColorAsState(
        targetValue = targetColor,
        animationSpec = tween(durationMillis = 4000),
        label = "color"
    )

    // The pulse runs no matter what the phase is, from 1 to 1.15 over 2 s and back. It multiplies
    // only the outer glow's scale, so at full inhale the glow reaches 1.7 × 1.15 ≈ 1.96.
    val infiniteTransition = rememberInfiniteTransition(label = "pulse")
    val pulseScale by infiniteTransition.animateFloat(
        initialValue = 1f,
        targetValue = 1.15f,
        animationSpec = infiniteRepeatable(
            animation = tween(2000, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "pulseScale"
    )

    // Keyed on phase. Each branch counts down and then assigns the next phase, which starts a new
    // run of this effect with the new key. FINISHED matches no branch, so the chain stops there.
    // The count runs 4, 3, 2, 1, 0, so 0 shows briefly before the next phase resets it to 4.
    LaunchedEffect(phase) {
        when(phase) {
            "INHALE" -> { secondsLeft = 4; repeat(4) { delay(1000); secondsLeft-- }; phase = "HOLD" }
            "HOLD" -> { secondsLeft = 4; repeat(4) { delay(1000); secondsLeft-- }; phase = "EXHALE" }
            "EXHALE" -> {
                secondsLeft = 4; repeat(4) { delay(1000); secondsLeft-- }
                // Cycles are counted only after an exhale. After the fourth exhale the count is 4
                // and the phase becomes FINISHED instead of INHALE.
                cycleCount++
                phase = if (cycleCount >= 4) "FINISHED" else "INHALE"
            }
            "READY" -> { secondsLeft = 2; repeat(2) { delay(1000); secondsLeft-- }; phase = "INHALE" }
        }
    }

    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // onFinish is reachable only from this Done button, so the caller saves a guided session
        // only after all four cycles.
        if (phase == "FINISHED") {
            Text(
                if (isArabic) "أحسنت! تشعر بالراحة الآن؟" else "Well done! Feeling relaxed?",
                color = SkyBlue, fontSize = 22.sp, fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.height(24.dp))
            Button(onClick = onFinish, colors = ButtonDefaults.buttonColors(containerColor = SkyBlue)) {
                Text(if (isArabic) "تم" else "Done")
            }
        } else {
            // Instruction Text with Movement Focus
            Text(
                text = when(phase) {
                    "INHALE" -> if (isArabic) "شهيق بطيء..." else "Slow Inhale..."
                    "HOLD" -> if (isArabic) "اكتم النفس..." else "Hold Breath..."
                    "EXHALE" -> if (isArabic) "زفير هادئ..." else "Quiet Exhale..."
                    "READY" -> if (isArabic) "استعد..." else "Get Ready..."
                    else -> ""
                },
                color = NormalBlue,
                fontSize = 28.sp,
                fontWeight = FontWeight.ExtraBold
            )

            Spacer(Modifier.height(80.dp))

            // Animated Orb with Glow
            Box(contentAlignment = Alignment.Center) {
                // Outer glow
                Box(
                    modifier = Modifier
                        .size(280.dp)
                        .scale(scale * pulseScale)
                        .background(circleColor.copy(alpha = 0.1f), CircleShape)
                )
                // Middle ring
                Box(
                    modifier = Modifier
                        .size(220.dp)
                        .scale(scale)
                        .background(circleColor.copy(alpha = 0.2f), CircleShape)
                        .border(1.dp, circleColor.copy(alpha = 0.3f), CircleShape)
                )
                // Main Orb
                Box(
                    modifier = Modifier
                        .size(160.dp)
                        .scale(scale)
                        .shadow(if (isDarkMode) 25.dp else 12.dp, CircleShape)
                        .background(
                            Brush.radialGradient(
                                colors = listOf(circleColor, circleColor.copy(alpha = 0.85f))
                            ),
                            CircleShape
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // Starts at 0 on first composition, until the READY branch sets it to 2.
                    Text(
                        text = "$secondsLeft",
                        color = Color.White,
                        fontSize = 54.sp,
                        fontWeight = FontWeight.Black
                    )
                }
            }

            Spacer(Modifier.height(100.dp))

            // Moves in quarters: 0, 0.25, 0.5, 0.75. When the count reaches 4 the phase is
            // FINISHED and this bar is no longer shown, so a full bar never appears.
            LinearProgressIndicator(
                progress = { cycleCount.toFloat() / 4f },
                modifier = Modifier.width(200.dp).height(8.dp).clip(RoundedCornerShape(4.dp)),
                color = SkyBlue,
                trackColor = SkyBlue.copy(0.2f)
            )

            Spacer(Modifier.height(16.dp))
            // Shows completed cycles, so the first cycle reads "Cycle 0 of 4" and the last reads
            // "Cycle 3 of 4".
            val cycleText = if (isArabic) "الجلسة $cycleCount من 4" else "Cycle $cycleCount of 4"
            Text(
                text = cycleText,
                color = Color.Gray,
                fontWeight = FontWeight.Medium
            )
        }
    }
}
