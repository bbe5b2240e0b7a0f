/*
 * Builds a pre-assessment advice screen with Jetpack Compose. The screen's strings come from one
 * of two hard-coded maps, chosen by isArabic. It shows a scrollable column: a header, a quick-test
 * card, three tips, three check-in questions, a privacy note and a start button. The screen keeps
 * no state of its own. Navigation leaves only through three callbacks: onBack from the top bar,
 * onQuickTest from the card and onStart from the button. The helper composables get resolved
 * strings plus the isDarkMode and isArabic flags. When isArabic is true, each helper places its
 * icon after the text instead of before it, so the Arabic mirroring is done by hand.
 */
package com.example.omando

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.omando.ui.theme.NormalBlue
import com.example.omando.ui.theme.SkyBlue

/**
 * Stateless screen: every recomposition rebuilds the text map and colors from the two flags, and
 * the three lambdas are passed on untouched to the widgets that fire them.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PreTestAdviceScreen(
    isDarkMode: Boolean,
    isArabic: Boolean,
    onStart: () -> Unit,
    onQuickTest: () -> Unit,
    onBack: () -> Unit
) {
    // Both maps must hold the same keys, because every lookup below uses `!!`. A key missing from
    // either language throws a NullPointerException during composition instead of showing blank
    // text. For example, adding "tip4_t" only to the English map crashes the screen when it is
    // shown in Arabic.
    val texts = if (isArabic) mapOf(
        "title" to "قبل أن نبدأ",
        "subtitle" to "نصائح لضمان دقة التقييم",
        "tip1_t" to "كن صادقاً مع نفسك",
        "tip1_d" to "الإجابة الصادقة هي المفتاح لفهم حالتك بشكل صحيح.",
        "tip2_t" to "اختر مكاناً هادئاً",
        "tip2_d" to "حاول التواجد في بيئة مريحة خالية من المشتتات.",
        "tip3_t" to "لا تتسرع",
        "tip3_d" to "خذ وقتك الكافي لقراءة كل سؤال وفهمه جيداً.",
        "common_q_title" to "أسئلة عامة (جس النبض)",
        "common_q1" to "بتحس إنك شايل جبل فوق كتافك ومش قادر تكمل يومك؟",
        "common_q2" to "نومك وأكلك متلخبطين بقالهم فترة ومش عارف السبب؟",
        "common_q3" to "حاسس إن مفيش حاجة بقت تفرحك زي زمان؟",
        "quick_test_title" to "اختبار الفحص السريع (بالعامية)",
        "quick_test_desc" to "ابدأ بتقييم أولي بسيط بلغة عامية مريحة لفهم حالتك العامة.",
        "privacy_note" to "بياناتك مشفرة وآمنة تماماً بموجب بروتوكولات حماية الخصوصية العالمية.",
        "start_btn" to "بدء الاختبار المتكامل",
        "trust_badge" to "معتمد من خبراء الصحة النفسية"
    ) else mapOf(
        "title" to "Before We Start",
        "subtitle" to "Tips for an accurate assessment",
        "tip1_t" to "Be Honest",
        "tip1_d" to "Honest answers are the key to understanding your state correctly.",
        "tip2_t" to "Find a Quiet Place",
        "tip2_d" to "Try to be in a comfortable environment without distractions.",
        "tip3_t" to "Take Your Time",
        "tip3_d" to "Read each question carefully and don't rush your response.",
        "common_q_title" to "General Questions (Check-in)",
        "common_q1" to "Do you feel like you're carrying a mountain on your shoulders?",
        "common_q2" to "Is your sleep and appetite messed up for a while?",
        "common_q3" to "Do you feel like nothing makes you happy anymore?",
        "quick_test_title" to "Quick Checkup",
        "quick_test_desc" to "Start with a simple initial assessment in colloquial language.",
        "privacy_note" to "Your data is encrypted and secure under global privacy protocols.",
        "start_btn" to "Start Full Assessment",
        "trust_badge" to "Certified by Mental Health Experts"
    )

    // The Scaffold padding is applied to the LazyColumn before its background. The list and its
    // tinted background therefore start below the top bar instead of sliding under it.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(texts["title"]!!, fontWeight = FontWeight.Bold) },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.Default.ArrowBack, null) } },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = if (isDarkMode) Color(0xFF1A1A1A) else Color.White,
                    navigationIconContentColor = if (isDarkMode) Color.White else NormalBlue,
                    titleContentColor = if (isDarkMode) Color.White else NormalBlue
                )
            )
        }
    ) { padding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .background(if (isDarkMode) Color(0xFF121212) else Color(0xFFF0F7FF)),
            contentPadding = PaddingValues(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Each block is its own lazy item with its trailing Spacer inside it, so the gap
            // scrolls with the block it follows.
            item {
                // Header Icon
                AdviceHeader(texts["subtitle"]!!, isDarkMode)
                Spacer(modifier = Modifier.height(24.dp))
            }

            // Tapping anywhere on the card calls onQuickTest; the card has no inner button.
            item {
                // Quick Test Action
                QuickTestSection(
                    title = texts["quick_test_title"]!!,
                    desc = texts["quick_test_desc"]!!,
                    isDarkMode = isDarkMode,
                    isArabic = isArabic,
                    onClick = onQuickTest
                )
                Spacer(modifier = Modifier.height(24.dp))
            }

            // All three tips share one lazy item, so they are composed together. Each tip pairs a
            // title key with its description key, "tipN_t" with "tipN_d".
            item {
                // Advice Points
                AdviceItem(texts["tip1_t"]!!, texts["tip1_d"]!!, Icons.Default.CheckCircle, isDarkMode, isArabic)
                AdviceItem(texts["tip2_t"]!!, texts["tip2_d"]!!, Icons.Default.Info, isDarkMode, isArabic)
                AdviceItem(texts["tip3_t"]!!, texts["tip3_d"]!!, Icons.Default.Star, isDarkMode, isArabic)
                Spacer(modifier = Modifier.height(32.dp))
            }

            // The whole map is passed here, not single strings, because the section looks up its
            // own four keys.
            item {
                // Common Questions
                CommonQuestionsSection(texts, isDarkMode, isArabic)
                Spacer(modifier = Modifier.height(32.dp))
            }

            // This card takes no isArabic flag, so its icon stays on the left in both languages.
            item {
                // Privacy & Trust note
                PrivacyCard(texts["privacy_note"]!!, texts["trust_badge"]!!, isDarkMode)
                Spacer(modifier = Modifier.height(32.dp))
            }

            // This is the only entry to the full assessment. It is also the last item, so it is
            // reached only after scrolling past the tips.
            item {
                Button(
                    onClick = onStart,
                    modifier = Modifier.fillMaxWidth().height(56.dp),
                    shape = RoundedCornerShape(16.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = NormalBlue)
                ) {
                    Text(texts["start_btn"]!!, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                }
                Spacer(modifier = Modifier.height(24.dp))
            }
        }
    }
}

/**
 * Clickable card shown at full width. The border is drawn with the same 24dp rounded shape as the
 * card so the gradient outline follows its corners.
 */
@Composable
fun QuickTestSection(title: String, desc: String, isDarkMode: Boolean, isArabic: Boolean, onClick: () -> Unit) {
    Card(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .border(2.dp, Brush.linearGradient(listOf(SkyBlue, NormalBlue)), RoundedCornerShape(24.dp)),
        shape = RoundedCornerShape(24.dp),
        colors = CardDefaults.cardColors(containerColor = if (isDarkMode) Color(0xFF252525) else Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 8.dp)
    ) {
        // Mirroring is chosen by the isArabic flag alone: the play icon is composed either before
        // the text column or after it, never both.
        Row(
            modifier = Modifier.padding(20.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (!isArabic) Icon(Icons.Default.PlayArrow, null, modifier = Modifier.size(40.dp), tint = SkyBlue)
            Spacer(modifier = Modifier.width(16.dp))
            // weight(1f) gives the text column all width left after the 40dp icon and spacers, so
            // long descriptions wrap instead of pushing the icon off the card.
            Column(modifier = Modifier.weight(1f), horizontalAlignment = if(isArabic) Alignment.End else Alignment.Start) {
                Text(title, fontSize = 20.sp, color = SkyBlue, fontWeight = FontWeight.ExtraBold)
                Text(desc, fontSize = 13.sp, color = Color.Gray, textAlign = if(isArabic) TextAlign.End else TextAlign.Start)
            }
            if (isArabic) {
                Spacer(modifier = Modifier.width(16.dp))
                Icon(Icons.Default.PlayArrow, null, modifier = Modifier.size(40.dp), tint = SkyBlue)
            }
        }
    }
}

/**
 * Circular gradient badge above a centered subtitle. The subtitle is centered, so it needs no
 * language flag.
 */
@Composable
fun AdviceHeader(subtitle: String, isDarkMode: Boolean) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Box(
            modifier = Modifier
                .size(80.dp)
                .background(Brush.linearGradient(listOf(SkyBlue, NormalBlue)), CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Icon(Icons.Default.Info, null, tint = Color.White, modifier = Modifier.size(40.dp))
        }
        Spacer(modifier = Modifier.height(16.dp))
        Text(subtitle, fontSize = 18.sp, fontWeight = FontWeight.Bold, color = if (isDarkMode) Color.White else NormalBlue, textAlign = TextAlign.Center)
    }
}

/**
 * One tip card. The Row uses the same icon-before or icon-after swap as QuickTestSection, with a
 * smaller 28dp icon and lighter elevation.
 */
@Composable
fun AdviceItem(title: String, desc: String, icon: ImageVector, isDarkMode: Boolean, isArabic: Boolean) {
    Card(
        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = if (isDarkMode) Color(0xFF1E1E1E) else Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        // The horizontalArrangement matches the text alignment side, End for Arabic and Start
        // otherwise.
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = if (isArabic) Arrangement.End else Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (!isArabic) Icon(icon, null, tint = SkyBlue, modifier = Modifier.size(28.dp))
            Spacer(modifier = Modifier.width(16.dp))
            Column(modifier = Modifier.weight(1f), horizontalAlignment = if(isArabic) Alignment.End else Alignment.Start) {
                Text(title, color = if (isDarkMode) Color.White else NormalBlue, fontWeight = FontWeight.Bold)
                Text(desc, fontSize = 12.sp, color = Color.Gray, textAlign = if(isArabic) TextAlign.End else TextAlign.Start)
            }
            if (isArabic) {
                Spacer(modifier = Modifier.width(16.dp))
                Icon(icon, null, tint = SkyBlue, modifier = Modifier.size(28.dp))
            }
        }
    }
}

/**
 * The modifier order matters here. clip comes first so the background is rounded. The border is
 * drawn on the same shape, and padding comes last so the text sits inside the border rather than
 * on it.
 */
@Composable
fun CommonQuestionsSection(texts: Map<String, String>, isDarkMode: Boolean, isArabic: Boolean) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(24.dp))
            .background(if (isDarkMode) Color(0xFF1A1A1A) else Color.White)
            .border(1.dp, SkyBlue.copy(0.2f), RoundedCornerShape(24.dp))
            .padding(20.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // fillMaxWidth is needed for TextAlign.End to reach the right edge. The parent Column
        // aligns children to Start, so a text that wraps its content would stay on the left.
        Text(
            texts["common_q_title"]!!, 
            modifier = Modifier.fillMaxWidth(), 
            color = SkyBlue, 
            fontSize = 16.sp, 
            fontWeight = FontWeight.ExtraBold, 
            textAlign = if(isArabic) TextAlign.End else TextAlign.Start
        )
        Spacer(modifier = Modifier.height(12.dp))
        // The three question keys are fixed here. A fourth question in the maps would not appear
        // unless another CommonQItem call is added.
        CommonQItem(texts["common_q1"]!!, isDarkMode, isArabic)
        CommonQItem(texts["common_q2"]!!, isDarkMode, isArabic)
        CommonQItem(texts["common_q3"]!!, isDarkMode, isArabic)
    }
}

/**
 * Single question line with a small gold star on the side that matches the reading direction.
 */
@Composable
fun CommonQItem(text: String, isDarkMode: Boolean, isArabic: Boolean) {
    // Alignment.Top keeps the star level with the first line when a question wraps onto several
    // lines.
    Row(
        modifier = Modifier.padding(vertical = 6.dp), 
        horizontalArrangement = if(isArabic) Arrangement.End else Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        if (!isArabic) Icon(Icons.Default.Star, null, tint = Color.Gold, modifier = Modifier.size(16.dp))
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text, 
            modifier = Modifier.weight(1f),
            fontSize = 13.sp, 
            color = if (isDarkMode) Color.LightGray else Color.DarkGray, 
            textAlign = if(isArabic) TextAlign.End else TextAlign.Start
        )
        if (isArabic) {
            Spacer(modifier = Modifier.width(8.dp))
            Icon(Icons.Default.Star, null, tint = Color.Gold, modifier = Modifier.size(16.dp))
        }
    }
}

/**
 * Lock icon beside two small lines: the note and, below it in bold, the trust badge.
 */
@Composable
fun PrivacyCard(note: String, badge: String, isDarkMode: Boolean) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(SkyBlue.copy(0.1f))
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(Icons.Default.Lock, null, tint = NormalBlue, modifier = Modifier.size(32.dp))
        Spacer(modifier = Modifier.width(16.dp))
        // This Column has no weight, so it takes the width its texts need next to the 32dp icon
        // and 16dp spacer.
        Column {
            Text(note, fontSize = 11.sp, color = if (isDarkMode) Color.LightGray else Color.DarkGray)
            Text(badge, fontSize = 11.sp, color = NormalBlue, fontWeight = FontWeight.Bold)
        }
    }
}

/**
 * Extension property on Color's companion, so Color.Gold can be used like the built-in named
 * colors. It builds the same ARGB value on every access.
 */
val Color.Companion.Gold get() = Color(0xFFFFD700)
