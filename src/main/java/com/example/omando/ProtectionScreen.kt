/*
 * Renders a mental-health prevention screen that switches between two views. The list view shows a
 * sideways row of illness chips and then a vertical list of general tip cards; the detail view
 * shows one illness's long text in a card. A single remembered nullable selection decides which
 * view is drawn. Tapping a chip sets the selection, and the top bar's back button clears it before
 * it would ever call the caller's onBack. Every string is chosen by isArabic and every color by
 * isDarkMode, and IllnessChip, TipCard and TipDot are the small building blocks the list view
 * reuses.
 */
package com.example.omando

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.omando.ui.theme.NormalBlue
import com.example.omando.ui.theme.SkyBlue

/**
 * Stateless toward its caller apart from onBack, which runs only when no illness is open. The
 * opt-in is required because Material 3 TopAppBar is marked experimental.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProtectionScreen(
    isDarkMode: Boolean,
    isArabic: Boolean,
    onBack: () -> Unit
) {
    // Null means the list view and non-null means the detail view for that entry. remember keeps
    // the value across recompositions but not across configuration changes, so rotating the device
    // drops back to the list.
    var selectedIllness by remember { mutableStateOf<IllnessInfo?>(null) }

    // Built again on every recomposition. That does no harm here, because the detail view reads
    // the stored selection rather than looking anything up in this list. List order is the chip
    // order: left to right in English, and right to left in Arabic through the row's
    // reverseLayout.
    val illnesses = listOf(
        IllnessInfo(
            "depression",
            "الاكتئاب",
            "Depression",
            "الاكتئاب هو اضطراب مزاجي يسبب شعورًا مستمرًا بالحزن وفقدان الاهتمام. يؤثر على كيفية شعورك وتفكيرك وسلوكك ويمكن أن يؤدي إلى مجموعة متنوعة من المشاكل العاطفية والجسدية.\n\nسبل الوقاية:\n1. ممارسة الرياضة بانتظام.\n2. الحفاظ على روابط اجتماعية قوية.\n3. تجنب العزلة لفترات طويلة.",
            "Depression is a mood disorder that causes a persistent feeling of sadness and loss of interest. It affects how you feel, think and behave and can lead to a variety of emotional and physical problems.\n\nPrevention:\n1. Regular exercise.\n2. Maintaining strong social ties.\n3. Avoiding isolation for long periods."
        ),
        IllnessInfo(
            "anxiety",
            "القلق",
            "Anxiety",
            "اضطرابات القلق هي حالات عقلية تتميز بمشاعر قلق وتوتر وخوف مفرطة. يمكن أن تتداخل مع الأنشطة اليومية مثل الأداء الوظيفي والعمل المدرسي والعلاقات.\n\nسبل الوقاية:\n1. ممارسة تمارين التنفس.\n2. تقليل تناول الكافيين.\n3. الحصول على قسط كافٍ من النوم.",
            "Anxiety disorders are mental conditions characterized by excessive worry, tension, and fear. They can interfere with daily activities such as job performance, school work, and relationships.\n\nPrevention:\n1. Practice breathing exercises.\n2. Reduce caffeine intake.\n3. Get enough sleep."
        ),
        IllnessInfo(
            "stress",
            "التوتر",
            "Stress",
            "التوتر هو رد فعل جسدي وعقلي تجاه ضغوط الحياة. بينما يمكن أن يكون بعض التوتر مفيدًا ، إلا أن التوتر المزمن يمكن أن يضر بصحتك.\n\nسبل الوقاية:\n1. تنظيم الوقت.\n2. ممارسة الهوايات.\n3. تعلم قول 'لا' للالتزامات الزائدة.",
            "Stress is a physical and mental reaction to life's pressures. While some stress can be helpful, chronic stress can be harmful to your health.\n\nPrevention:\n1. Time management.\n2. Practicing hobbies.\n3. Learning to say 'no' to over-commitments."
        ),
        IllnessInfo(
            "ocd",
            "الوسواس القهري",
            "OCD",
            "اضطراب الوسواس القهري (OCD) هو اضطراب مزمن وطويل الأمد يعاني فيه الشخص من أفكار (هواجس) وسلوكيات (أفعال قهرية) يشعر بالرغبة في تكرارها مرارًا وتكرارًا.\n\nسبل الوقاية:\n1. التوعية المبكرة بالأعراض.\n2. طلب المساعدة المتخصصة فور الشعور بالانزعاج.\n3. ممارسة تقنيات الاسترخاء.",
            "Obsessive-Compulsive Disorder (OCD) is a chronic, long-lasting disorder in which a person has recurring thoughts (obsessions) and behaviors (compulsions) that they feel the urge to repeat over and over.\n\nPrevention:\n1. Early awareness of symptoms.\n2. Seeking professional help immediately when feeling distressed.\n3. Practicing relaxation techniques."
        )
    )

    // Only the list for the current language is built, and both lists hold nine tips in the same
    // order. A tip added to one list without the other would leave the two languages showing
    // different content.
    val generalTips = if (isArabic) listOf(
        "مارس التمارين الرياضية لمدة 30 دقيقة يومياً لتعزيز هرمونات السعادة.",
        "حافظ على نظام غذائي متوازن غني بالفيتامينات والمعادن الضرورية للدماغ.",
        "احصل على قسط كافٍ من النوم (7-9 ساعات يومياً) لترميم الخلايا العصبية.",
        "مارس التأمل واليقظة الذهنية لتقليل مستويات التوتر اليومي.",
        "تواصل مع الأصدقاء والعائلة، فالدعم الاجتماعي هو حائط الصد الأول.",
        "حدد وقتاً معيناً لاستخدام وسائل التواصل الاجتماعي لتجنب المقارنات السلبية.",
        "لا تتردد في طلب المساعدة من المختصين عند الشعور بضيق لا تستطيع تجاوزه.",
        "تعلم مهارات جديدة لزيادة الثقة بالنفس والنمو العقلي.",
        "خصص وقتاً للهوايات التي تحبها بعيداً عن ضغوط العمل والدراسة."
    ) else listOf(
        "Exercise for 30 minutes daily to boost happiness hormones.",
        "Maintain a balanced diet rich in essential vitamins and minerals for the brain.",
        "Get enough sleep (7-9 hours daily) to restore neurons.",
        "Practice meditation and mindfulness to reduce daily stress levels.",
        "Connect with friends and family; social support is the first line of defense.",
        "Limit social media usage time to avoid negative comparisons.",
        "Don't hesitate to seek professional help when feeling overwhelmed.",
        "Learn new skills to increase self-confidence and mental growth.",
        "Dedicate time to hobbies you love away from work and study pressures."
    )

    // The title follows the selection, so it reads as the screen heading in the list view and as
    // the chosen illness's name in the detail view. The !! calls are needed because a delegated
    // var cannot be smart-cast after the null check.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        if (selectedIllness == null) (if (isArabic) "كيف تحمي نفسك" else "How to Protect Yourself") 
                        else (if (isArabic) selectedIllness!!.nameAr else selectedIllness!!.nameEn),
                        fontWeight = FontWeight.Bold
                    )
                },
                navigationIcon = {
                    IconButton(onClick = { if (selectedIllness != null) selectedIllness = null else onBack() }) {
                        // The AutoMirrored icon flips with the composition's layout direction, not
                        // with isArabic. It points left in both languages unless the app also sets
                        // RTL.
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = "Back"
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = if (isDarkMode) Color(0xFF1A1A1A) else Color.White,
                    titleContentColor = if (isDarkMode) Color.White else NormalBlue
                )
            )
        }
    ) { padding ->
        if (selectedIllness == null) {
            // The Scaffold's inner padding is applied first so content clears the top bar, and the
            // fixed 16 dp inset is added inside it.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .padding(16.dp),
                horizontalAlignment = if (isArabic) Alignment.End else Alignment.Start
            ) {
                // The chip row lives inside one item, which nests a horizontal lazy list in a
                // vertical one. Compose allows this only because the scroll directions differ; a
                // vertical lazy list nested here would fail measurement.
                item {
                    Text(
                        text = if (isArabic) "تعرف على الأمراض" else "Learn about illnesses",
                        modifier = Modifier.padding(bottom = 12.dp),
                        color = if (isDarkMode) SkyBlue else NormalBlue,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    )
                    // With reverseLayout set for Arabic, the first entry (depression) sits at the
                    // right edge, and later chips extend leftward as a right-to-left reader
                    // expects.
                    LazyRow(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = if (isArabic) Arrangement.End else Arrangement.Start,
                        reverseLayout = isArabic
                    ) {
                        // Each click stores that chip's own instance. Changing the state
                        // recomposes the Scaffold into the detail branch and updates the title.
                        items(illnesses) { illness ->
                            IllnessChip(
                                illness = illness,
                                isArabic = isArabic,
                                isDarkMode = isDarkMode,
                                onClick = { selectedIllness = illness }
                            )
                        }
                    }
                    // Lives inside the same item, so the gap scrolls together with the chip
                    // section.
                    Spacer(modifier = Modifier.height(24.dp))
                }

                // The header is its own item so it scrolls off with the content above the tips.
                item {
                    Text(
                        text = if (isArabic) "نصائح عامة للوقاية" else "General Prevention Tips",
                        modifier = Modifier.padding(bottom = 16.dp),
                        color = if (isDarkMode) SkyBlue else NormalBlue,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    )
                }

                // Each tip becomes its own lazy item, so cards are composed only as they scroll
                // into view. Nothing adds vertical spacing between them.
                items(generalTips) { tip ->
                    TipCard(
                        tip = tip,
                        isArabic = isArabic,
                        isDarkMode = isDarkMode
                    )
                }
            }
        } else {
            // View Illness Details
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .padding(24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = if (isArabic) Alignment.End else Alignment.Start
            ) {
                // Wider outer padding (24 dp) is used here than in the list view, and the
                // elevation lifts the card off the background in both themes.
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(24.dp),
                    colors = CardDefaults.cardColors(
                        containerColor = if (isDarkMode) Color(0xFF1E1E1E) else Color.White
                    ),
                    elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
                ) {
                    // This inner column aligns everything to Start in both languages. The Arabic
                    // body text is pushed right by the Text's own textAlign instead.
                    Column(
                        modifier = Modifier.padding(24.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The icon has a null contentDescription, so screen readers skip it and
                        // announce only the label beside it.
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(imageVector = Icons.Default.Info, contentDescription = null, tint = SkyBlue)
                            Spacer(modifier = Modifier.width(8.dp))
                            Text(
                                text = if (isArabic) "معلومات هامة" else "Important Info",
                                color = SkyBlue,
                                fontWeight = FontWeight.Bold
                            )
                        }
                        Spacer(modifier = Modifier.height(16.dp))
                        // Reached only in the branch where the selection was non-null. The content
                        // strings contain blank-line breaks that render as paragraph gaps before
                        // the numbered prevention steps. A 24 sp line height on 16 sp text gives
                        // about 1.5 line spacing.
                        Text(
                            text = if (isArabic) selectedIllness!!.contentAr else selectedIllness!!.contentEn,
                            color = if (isDarkMode) Color.LightGray else Color.Black,
                            fontSize = 16.sp,
                            textAlign = if (isArabic) TextAlign.End else TextAlign.Start,
                            lineHeight = 24.sp
                        )
                    }
                }
            }
        }
    }
}

/**
 * Uses the Surface overload that takes onClick, which makes the whole chip clickable with a
 * ripple. In light mode the fill is SkyBlue at 10 % alpha with a border at 30 %; in dark mode a
 * fixed dark gray fill replaces it, and the same border stays.
 */
@Composable
fun IllnessChip(illness: IllnessInfo, isArabic: Boolean, isDarkMode: Boolean, onClick: () -> Unit) {
    // The 16 dp rounded shape shapes the fill, the border and the ripple together.
    Surface(
        onClick = onClick,
        shape = RoundedCornerShape(16.dp),
        color = if (isDarkMode) Color(0xFF2C2C2C) else SkyBlue.copy(alpha = 0.1f),
        border = BorderStroke(1.dp, SkyBlue.copy(alpha = 0.3f))
    ) {
        Text(
            text = if (isArabic) illness.nameAr else illness.nameEn,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            color = if (isDarkMode) Color.White else NormalBlue,
            fontWeight = FontWeight.Medium
        )
    }
}

/**
 * Fakes a right-to-left row without changing layout direction. For English the dot comes before
 * the text; for Arabic it comes after, so it ends up on the right edge next to right-aligned text.
 */
@Composable
fun TipCard(tip: String, isArabic: Boolean, isDarkMode: Boolean) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(
            containerColor = if (isDarkMode) Color(0xFF1E1E1E) else Color.White
        )
    ) {
        // The text's weight of 1f takes all width left after the dot. That pins the dot to the
        // outer edge whichever side it is on.
        Row(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = if (isArabic) Arrangement.End else Arrangement.Start
        ) {
            // Exactly one of these two branches emits the dot for any isArabic value, so a card
            // never shows zero or two dots.
            if (!isArabic) {
                TipDot()
            }
            // The 12 dp horizontal padding sits on both sides, so the gap to the dot is the same
            // in either language.
            Text(
                text = tip,
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 12.dp),
                color = if (isDarkMode) Color.White else Color.Black,
                fontSize = 14.sp,
                textAlign = if (isArabic) TextAlign.End else TextAlign.Start
            )
            // Mirrors the English branch above by placing the dot after the weighted text.
            if (isArabic) {
                TipDot()
            }
        }
    }
}

/**
 * Draws an 8 dp filled SkyBlue circle used as a bullet marker in tip cards.
 */
@Composable
fun TipDot() {
    // The background takes CircleShape, so the square 8 dp box is filled only inside its inscribed
    // circle.
    Box(
        modifier = Modifier
            .size(8.dp)
            .background(SkyBlue, CircleShape)
    )
}
