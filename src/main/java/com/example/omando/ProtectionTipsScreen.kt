/*
 * Renders a scrollable, bilingual guide of mental-health tips grouped into categories. Two flags
 * from the caller switch every visible string between Arabic and English and every surface color
 * between dark and light palettes. ProtectionTipsScreen builds the list once from
 * getMentalHealthTips and shows a banner from HeaderCard. For each category it then shows a
 * CategoryHeader row followed by one TipItem card per tip, and it ends with a medical disclaimer.
 * Data flows one way, from the static TipCategory list down into stateless composables, and the
 * only outward signal is the onBack callback fired by the app-bar arrow.
 */
package com.example.omando

import androidx.compose.foundation.background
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
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.omando.ui.theme.NormalBlue

/**
 * Entry point of the screen. isDarkMode and isArabic are read on each composition, so toggling
 * either in the caller recomposes the bar, list background and all cards with the new language and
 * palette. onBack is passed straight to the arrow button with no logic of its own. The opt-in is
 * needed because TopAppBar and TopAppBarDefaults are marked experimental in Material 3.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProtectionTipsScreen(isDarkMode: Boolean, isArabic: Boolean, onBack: () -> Unit) {
    // remember with no keys keeps the first list for as long as this screen stays in composition,
    // so the catalogue is not rebuilt on every recomposition. The list does not depend on
    // isArabic, so switching language only picks the other tips list from the same objects.
    val categories = remember { getMentalHealthTips() }

    // Scaffold measures the top bar and hands its height to the content lambda as padding, which
    // the list applies so its first item is not drawn under the bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        if (isArabic) "دليل الحماية النفسية" else "Mental Protection Guide",
                        fontWeight = FontWeight.Bold
                    )
                },
                navigationIcon = {
                    IconButton(onBack) {
                        // A null content description leaves the arrow unlabeled for accessibility
                        // services. The AutoMirrored variant flips to point right whenever the
                        // layout direction is right-to-left.
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, null)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = if (isDarkMode) Color(0xFF1A1A1A) else Color.White,
                    titleContentColor = if (isDarkMode) Color.White else NormalBlue
                )
            )
        }
    ) { padding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .background(if (isDarkMode) Color(0xFF121212) else Color(0xFFF8F9FA)),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // واجهة رأسية جذابة
            item {
                // isArabic comes first and isDarkMode second, matching HeaderCard's parameter
                // order. Both are Booleans, so swapping them would still compile while passing
                // each flag into the other's parameter.
                HeaderCard(isArabic, isDarkMode)
            }

            // forEach runs inside the LazyListScope builder, so it only registers item
            // descriptions; the cards themselves are composed lazily as they scroll into view.
            // Sections appear in the same order as the list returned by getMentalHealthTips.
            categories.forEach { category ->
                item {
                    // Each category header is its own list item, so the 16 dp spacedBy gap also
                    // sits between it and its first tip. Above the header, CategoryHeader's own 8
                    // dp top padding adds to the gap, giving 16 + 8 = 24 dp before each header.
                    CategoryHeader(category, isArabic, isDarkMode)
                }

                // Only one language's list is shown at a time. The Arabic and English lists of a
                // category therefore need not match in length for this screen to work, but a
                // mismatch would make the two languages show different numbers of cards.
                val tips = if (isArabic) category.tipsAr else category.tipsEn
                // items adds one lazy entry per string, and with no key given, entries are
                // identified by position. Every card in a category receives that category's color
                // for its bullet dot.
                items(tips) { tip ->
                    TipItem(tip, category.color, isDarkMode, isArabic)
                }
            }

            // The footer item is added after the loop, so it always sits below the last tip of the
            // last category.
            item {
                // Together with the list's 16 dp item spacing, this spacer puts 16 + 40 = 56 dp
                // between the final tip card and the disclaimer.
                Spacer(modifier = Modifier.height(40.dp))
                // The disclaimer is gray in both palettes, because its color does not depend on
                // isDarkMode.
                Text(
                    text = if (isArabic) "تذكر: هذه النصائح لا تغني عن استشارة الطبيب المختص." else "Remember: These tips are not a substitute for professional medical advice.",
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    fontSize = 12.sp,
                    color = Color.Gray
                )
                // This spacer plus the list's 16 dp content padding leaves 20 + 16 = 36 dp below
                // the disclaimer when scrolled to the end.
                Spacer(modifier = Modifier.height(20.dp))
            }
        }
    }
}

/**
 * Banner at the top of the list. Its card color and text colors are fixed, so it looks the same in
 * both palettes; isArabic picks the language of its two lines.
 */
@Composable
fun HeaderCard(isArabic: Boolean, isDarkMode: Boolean) {
    // The 24 dp corner radius matches the 24 dp inner padding, so the text keeps clear of the
    // rounded edges.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(24.dp),
        colors = CardDefaults.cardColors(containerColor = NormalBlue)
    ) {
        Column(
            modifier = Modifier.padding(24.dp)
        ) {
            // Decorative star with no content description, tinted yellow so it stands out on the
            // blue card.
            Icon(Icons.Default.Star, null, tint = Color.Yellow, modifier = Modifier.size(32.dp))
            Spacer(Modifier.height(12.dp))
            // The count in this title matches the data. Four categories of 15 tips plus one of 40
            // give 4 × 15 + 40 = 100 per language, so adding or removing tips in
            // getMentalHealthTips means this heading must be changed along with them.
            Text(
                text = if (isArabic) "100 نصيحة لحياة أفضل" else "100 Tips for a Better Life",
                color = Color.White,
                fontSize = 22.sp,
                fontWeight = FontWeight.ExtraBold
            )
            // White at 80% opacity makes the subtitle read as secondary to the full-white title
            // above it.
            Text(
                text = if (isArabic) "خطوات بسيطة يومية تحميك من الاضطرابات النفسية وتزيد من مرونتك." else "Simple daily steps to protect you and increase your resilience.",
                color = Color.White.copy(alpha = 0.8f),
                fontSize = 14.sp
            )
        }
    }
}

/**
 * Row that introduces one category: a small tinted badge holding the category's icon, followed by
 * its name in the selected language.
 */
@Composable
fun CategoryHeader(category: TipCategory, isArabic: Boolean, isDarkMode: Boolean) {
    // Only the top and bottom padding are non-zero, so the row lines up with the cards' left edge
    // while gaining extra separation from the previous category's last tip.
    Row(
        modifier = Modifier.padding(start = 0.dp, top = 8.dp, end = 0.dp, bottom = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The badge background is the category color at 20% opacity, a pale tint of the same hue
        // as the icon it holds.
        Surface(
            shape = RoundedCornerShape(8.dp),
            color = category.color.copy(alpha = 0.2f)
        ) {
            // padding is applied before size, so the icon draws at 20 dp with 6 dp of tint on each
            // side, making the badge 6 + 20 + 6 = 32 dp square.
            Icon(
                category.icon,
                null,
                tint = category.color,
                modifier = Modifier.padding(6.dp).size(20.dp)
            )
        }
        Spacer(Modifier.width(12.dp))
        // The name is white in dark mode and dark gray in light mode, so it contrasts with the
        // list background chosen at the top of the screen.
        Text(
            text = if (isArabic) category.nameAr else category.nameEn,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            color = if (isDarkMode) Color.White else Color.DarkGray
        )
    }
}

/**
 * Card for one tip string. The color parameter only tints the leading dot, so every card in a
 * category shares that category's accent.
 */
@Composable
fun TipItem(tip: String, color: Color, isDarkMode: Boolean, isArabic: Boolean) {
    // The background switches with isDarkMode, and a 1 dp elevation gives a faint shadow that
    // separates the card from the list background.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(
            containerColor = if (isDarkMode) Color(0xFF1E1E1E) else Color.White
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
    ) {
        Row(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // An 8 dp box whose corner radius is 4 dp, half its side, is drawn as a circle: the
            // category-colored bullet.
            Box(
                modifier = Modifier
                    .size(8.dp)
                    .background(color, RoundedCornerShape(4.dp))
            )
            Spacer(Modifier.width(16.dp))
            // weight(1f) gives the text all the width left after the 8 dp dot and 16 dp spacer, so
            // long tips wrap onto more lines instead of widening the card. TextAlign.End follows
            // the layout direction, so in a left-to-right layout Arabic tips are aligned to the
            // right edge.
            Text(
                text = tip,
                modifier = Modifier.weight(1f),
                fontSize = 14.sp,
                textAlign = if (isArabic) TextAlign.End else TextAlign.Start,
                color = if (isDarkMode) Color.LightGray else Color(0xFF444444),
                lineHeight = 20.sp
            )
        }
    }
}

/**
 * Builds the fixed catalogue afresh on each call as five TipCategory values. Each value takes, in
 * this order, an Arabic name, an English name, an icon, an accent color, and then an Arabic and an
 * English tip list. The arguments are positional, so their order must stay in step with the
 * TipCategory constructor. A category's two tip lists run in the same order as entry-by-entry
 * translations, though nothing in the code ties them together. The first four categories hold 15
 * entries per list and the last holds 40.
 */
fun getMentalHealthTips(): List<TipCategory> {
    // The screen iterates this list in order, so reordering categories here reorders the sections
    // on screen. Icons repeat across categories: Favorite, Info and Star are each reused, so
    // sections are told apart by their distinct colors and names.
    return listOf(
        TipCategory(
            "الصحة الجسدية والنوم", "Physical Health & Sleep", Icons.Default.Favorite, Color(0xFF4CAF50),
            listOf(
                "نم لمدة لا تقل عن 7-8 ساعات يومياً.",
                "ثبّت مواعيد النوم والاستيقاظ حتى في عطلة نهاية الأسبوع.",
                "تجنب الكافيين قبل النوم بـ 6 ساعات على الأقل.",
                "اجعل غرفتك مكاناً هادئاً ومظلماً للنوم فقط.",
                "مارس الرياضة لمدة 30 دقيقة يومياً لتحسين مزاجك.",
                "اشرب كميات كافية من الماء (8 أكواب يومياً).",
                "قلل من تناول السكريات والدهون المشبعة.",
                "تعرض لأشعة الشمس الصباحية لمدة 15 دقيقة.",
                "تجنب الشاشات الزرقاء قبل النوم بساعة.",
                "مارس تمارين التمدد الصباحية لتنشيط جسمك.",
                "تناول وجبات متوازنة تحتوي على أوميغا 3.",
                "جرب حماماً دافئاً قبل النوم للاسترخاء.",
                "تجنب الوجبات الثقيلة قبل النوم مباشرة.",
                "استخدم مرشح الضوء الأزرق على هاتفك ليلاً.",
                "اجعل المشي جزءاً من روتينك اليومي."
            ),
            listOf(
                "Sleep for at least 7-8 hours daily.",
                "Maintain consistent sleep and wake times, even on weekends.",
                "Avoid caffeine at least 6 hours before bedtime.",
                "Keep your bedroom quiet, dark, and for sleep only.",
                "Exercise for 30 minutes daily to improve your mood.",
                "Drink enough water (8 glasses per day).",
                "Reduce intake of sugars and saturated fats.",
                "Get 15 minutes of morning sunlight exposure.",
                "Avoid blue screens an hour before sleep.",
                "Practice morning stretches to energize your body.",
                "Eat balanced meals containing Omega-3.",
                "Try a warm bath before bed for relaxation.",
                "Avoid heavy meals right before bedtime.",
                "Use a blue light filter on your phone at night.",
                "Make walking part of your daily routine."
            )
        ),
        TipCategory(
            "إدارة الضغوط والقلق", "Stress & Anxiety Management", Icons.Default.Info, Color(0xFF2196F3),
            listOf(
                "مارس التنفس العميق (4-7-8) عند الشعور بالتوتر.",
                "تعلم أن تقول \"لا\" للمهام التي تفوق طاقتك.",
                "قسم المهام الكبيرة إلى خطوات صغيرة سهلة التنفيذ.",
                "خذ استراحات قصيرة (5 دقائق) كل ساعة عمل.",
                "ركز على ما يمكنك التحكم فيه واترك ما لا يمكنك تغييره.",
                "خصص وقتاً يومياً للهوايات التي تحبها.",
                "جرب التأمل الواعي لمدة 10 دقائق يومياً.",
                "اكتب مخاوفك على الورق لتفريغ ذهنك.",
                "تجنب تعدد المهام (Multitasking) وركز على شيء واحد.",
                "احتفل بإنجازاتك الصغيرة مهما كانت بسيطة.",
                "تعلم تقنيات الاسترخاء العضلي التدريجي.",
                "ابتعد عن مصادر الأخبار السلبية لفترات محددة.",
                "نظم بيئة عملك لتقليل التشتت البصري.",
                "استمع إلى أصوات الطبيعة أو موسيقى هادئة.",
                "تحدث مع شخص تثق به عن مشاعرك."
            ),
            listOf(
                "Practice deep breathing (4-7-8) when feeling stressed.",
                "Learn to say 'no' to tasks that exceed your capacity.",
                "Break large tasks into small, manageable steps.",
                "Take short 5-minute breaks every hour of work.",
                "Focus on what you can control and let go of what you can't.",
                "Dedicate daily time to hobbies you love.",
                "Try mindfulness meditation for 10 minutes a day.",
                "Write your worries on paper to clear your mind.",
                "Avoid multitasking and focus on one thing at a time.",
                "Celebrate your small achievements, no matter how simple.",
                "Learn progressive muscle relaxation techniques.",
                "Stay away from negative news sources for set periods.",
                "Organize your workspace to reduce visual distraction.",
                "Listen to nature sounds or calming music.",
                "Talk to someone you trust about your feelings."
            )
        ),
        TipCategory(
            "العلاقات والتواصل", "Relationships & Connection", Icons.Default.Star, Color(0xFFFF9800),
            listOf(
                "أحط نفسك بأشخاص إيجابيين يدعمونك.",
                "ضع حدوداً واضحة وصحية في علاقاتك مع الآخرين.",
                "مارس فن الاستماع الفعال مع من تحب.",
                "تطوع في أعمال خيرية لزيادة شعورك بالانتماء.",
                "ابتعد عن العلاقات السامة التي تستنزف طاقتك.",
                "عبر عن امتنانك للأشخاص الموجودين في حياتك.",
                "خصص وقتاً نوعياً للعائلة والأصدقاء بدون هواتف.",
                "تعلم كيف تعتذر عندما تخطئ.",
                "لا تقارن حياتك بحياة الآخرين على وسائل التواصل.",
                "اطلب المساعدة عندما تحتاجها ولا تخجل.",
                "مارس التعاطف مع الآخرين وافهم وجهات نظرهم.",
                "شارك في أنشطة جماعية أو نوادي اهتمامات.",
                "حافظ على التواصل البصري أثناء الحديث.",
                "تعلم مهارات حل النزاعات بطريقة سلمية.",
                "كن صريحاً بشأن احتياجاتك العاطفية."
            ),
            listOf(
                "Surround yourself with positive, supportive people.",
                "Set clear and healthy boundaries in your relationships.",
                "Practice active listening with those you love.",
                "Volunteer in charity work to increase your sense of belonging.",
                "Stay away from toxic relationships that drain your energy.",
                "Express gratitude to the people in your life.",
                "Dedicate quality time to family and friends without phones.",
                "Learn how to apologize when you make a mistake.",
                "Don't compare your life with others on social media.",
                "Ask for help when you need it and don't be ashamed.",
                "Practice empathy and understand others' perspectives.",
                "Participate in group activities or interest clubs.",
                "Maintain eye contact during conversations.",
                "Learn peaceful conflict resolution skills.",
                "Be honest about your emotional needs."
            )
        ),
        TipCategory(
            "الوعي الذاتي والتطوير", "Self-Awareness & Growth", Icons.Default.Favorite, Color(0xFF9C27B0),
            listOf(
                "سامح نفسك على أخطاء الماضي وتعلم منها.",
                "مارس الامتنان يومياً بكتابة 3 أشياء جميلة حدثت لك.",
                "توقف عن لوم نفسك وجرب الحديث الذاتي الإيجابي.",
                "حدد أهدافاً واقعية وقابلة للقياس.",
                "اقرأ كتاباً جديداً أو تعلم مهارة جديدة شهرياً.",
                "تقبل مشاعرك كما هي ولا تقاومها (الحزن جزء من الحياة).",
                "خصص وقتاً للخلوة بنفسك ومراجعة أفكارك.",
                "كن لطيفاً مع نفسك كما تكون لطيفاً مع صديق.",
                "تعلم من الفشل واعتبره خطوة نحو النجاح.",
                "حافظ على مذكرات يومية لتدوين مشاعرك.",
                "تحدى الأفكار السلبية والتشاؤمية.",
                "ركز على الحاضر (هنا والآن) بدلاً من القلق من المستقبل.",
                "كافئ نفسك بعد تحقيق هدف معين.",
                "تعرف على نقاط قوتك واستثمر فيها.",
                "ابحث عن معنى وقيمة في عملك اليومي."
            ),
            listOf(
                "Forgive yourself for past mistakes and learn from them.",
                "Practice gratitude by writing 3 good things that happened daily.",
                "Stop self-blame and try positive self-talk.",
                "Set realistic and measurable goals.",
                "Read a new book or learn a new skill every month.",
                "Accept your feelings as they are (sadness is part of life).",
                "Dedicate time to be alone and review your thoughts.",
                "Be kind to yourself as you would be to a friend.",
                "Learn from failure and see it as a step toward success.",
                "Keep a daily journal to record your feelings.",
                "Challenge negative and pessimistic thoughts.",
                "Focus on the present (here and now) instead of future anxiety.",
                "Reward yourself after achieving a specific goal.",
                "Identify your strengths and invest in them.",
                "Find meaning and value in your daily work."
            )
        ),
        TipCategory(
            "تجنب الأمراض النفسية", "Prevention & Protection", Icons.Default.Info, Color(0xFFE91E63),
            listOf(
                "استشر مختصاً فوراً إذا شعرت بحزن مستمر لأكثر من أسبوعين.",
                "لا تتجاهل علامات الاحتراق الوظيفي (تعب، فقدان شغف).",
                "احذر من العزلة الطويلة عن المجتمع.",
                "تجنب التدخين والمواد المخدرة تماماً.",
                "وازن بين العمل والحياة الشخصية بصرامة.",
                "تعرف على التاريخ المرضي النفسي في عائلتك للحذر.",
                "حافظ على روتين يومي مستقر ومنظم.",
                "تعلم مهارات المرونة النفسية لمواجهة الأزمات.",
                "قلل من الوقت الذي تقضيه في تصفح السوشيال ميديا.",
                "مارس الصيام الرقمي يوم واحد في الأسبوع.",
                "ابحث عن هواية إبداعية (رسم، كتابة، طبخ).",
                "لا تحاول إرضاء الجميع على حساب نفسك.",
                "تقبل أنك لا تملك السيطرة على كل شيء.",
                "حافظ على نظافتك الشخصية ومظهرك الخارجي.",
                "ابتسم في وجه الآخرين، فذلك يحسن مزاجك ومزاجهم.",
                "اجعل من منزلك مكاناً مريحاً بصرياً.",
                "مارس المشي الحافي في الطبيعة إن أمكن.",
                "اعتنِ بمرضك الجسدي، فالجسم والعقل مرتبطان.",
                "تجنب اتخاذ قرارات مصيرية أثناء حالة غضب أو حزن شديد.",
                "مارس اليوغا لربط الجسد بالعقل.",
                "احرص على الصدق مع نفسك ومع الآخرين.",
                "لا تكبت مشاعرك، ابحث عن وسيلة للتعبير عنها.",
                "قلل من التوقعات العالية من النفس ومن الآخرين.",
                "تعلم كيفية التعامل مع الفقد والخسارة.",
                "استمتع بالأشياء البسيطة مثل كوب قهوة أو غروب الشمس.",
                "مارس الرضا بما قسمه الله لك.",
                "كن منفتحاً على التغيير الإيجابي.",
                "ابحث عن الضحك والمرح في يومك.",
                "لا تترك الفراغ يسيطر على يومك.",
                "تجنب البيئات المليئة بالمشاحنات.",
                "اهتم بالجانب الروحاني في حياتك.",
                "تعلم العزف على آلة موسيقى أو الاستماع للحن تحبه.",
                "شارك معرفتك وخبرتك مع الآخرين.",
                "تعلم كيفية إدارة وقتك بفعالية.",
                "احمِ خصوصيتك ولا تشارك كل شيء مع الجميع.",
                "ابحث عن قدوة إيجابية في حياتك.",
                "توقف عن السعي وراء الكمال (Perfectionism).",
                "كن شجاعاً في مواجهة مخاوفك.",
                "تعلم لغة جديدة لتنشيط دماغك.",
                "حافظ على الأمل دائماً، فبعد العسر يسراً."
            ),
            listOf(
                "Consult a specialist immediately if you feel persistent sadness for over two weeks.",
                "Don't ignore signs of burnout (fatigue, loss of passion).",
                "Beware of prolonged isolation from society.",
                "Completely avoid smoking and substance abuse.",
                "Strictly balance work and personal life.",
                "Be aware of family mental health history for precaution.",
                "Maintain a stable and organized daily routine.",
                "Learn resilience skills to face crises.",
                "Reduce time spent scrolling through social media.",
                "Practice a digital fast one day a week.",
                "Find a creative hobby (drawing, writing, cooking).",
                "Don't try to please everyone at your own expense.",
                "Accept that you don't have control over everything.",
                "Maintain personal hygiene and your outward appearance.",
                "Smile at others; it improves both your mood and theirs.",
                "Make your home a visually comfortable place.",
                "Practice walking barefoot in nature if possible.",
                "Take care of your physical illness; body and mind are connected.",
                "Avoid making life-changing decisions during intense anger or sadness.",
                "Practice yoga to connect body and mind.",
                "Be honest with yourself and others.",
                "Don't suppress your feelings; find a way to express them.",
                "Reduce high expectations of yourself and others.",
                "Learn how to cope with loss and grief.",
                "Enjoy simple things like a cup of coffee or a sunset.",
                "Practice contentment with what you have.",
                "Be open to positive change.",
                "Look for laughter and fun in your day.",
                "Don't let emptiness control your day.",
                "Avoid environments full of conflict.",
                "Take care of the spiritual side of your life.",
                "Learn to play a musical instrument or listen to a tune you love.",
                "Share your knowledge and experience with others.",
                "Learn how to manage your time effectively.",
                "Protect your privacy and don't share everything with everyone.",
                "Find a positive role model in your life.",
                "Stop chasing perfectionism.",
                "Be brave in facing your fears.",
                "Learn a new language to activate your brain.",
                "Always maintain hope; after hardship comes ease."
            )
        )
    )
}
