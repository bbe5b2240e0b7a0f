/*
 * Renders a scrollable, two-language reference screen about mental illnesses, built entirely from
 * the fixed in-memory list encyclopediaData. MentalHealthEncyclopediaScreen sets up a Scaffold
 * with a top bar and a LazyColumn: a gradient header, an introductory section and a section title
 * come first, followed by one IllnessDetailCard per list entry. The flags isDarkMode and isArabic
 * are passed unchanged down to every child. They pick colours and choose whether each entry's
 * Arabic or English strings are shown. Each card keeps its own expanded flag and, when opened,
 * shows three DetailSection blocks in a fixed order. The screen holds no state of its own and
 * hands navigation back to the caller through onBack.
 */
package com.example.omando

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.CompareArrows
import androidx.compose.material.icons.filled.AllInclusive
import androidx.compose.material.icons.filled.Autorenew
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Psychology
import androidx.compose.material.icons.filled.Restaurant
import androidx.compose.material.icons.filled.SentimentVeryDissatisfied
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.omando.ui.theme.NormalBlue
import com.example.omando.ui.theme.SkyBlue

// --- الثوابت وهيكل البيانات ---

val encyclopediaData = listOf(
    EncyclopediaItem(
        id = "depression", nameAr = "الاكتئاب السريري", nameEn = "Clinical Depression",
        icon = Icons.Default.SentimentVeryDissatisfied,
        descAr = "هو اضطراب مزاجي يسبب شعوراً مستمراً بالحزن وفقدان الاهتمام. يؤثر على كيفية شعورك وتفكيرك وسلوكك ويمكن أن يؤدي إلى مجموعة متنوعة من المشاكل العاطفية والجسدية.",
        descEn = "A mood disorder that causes a persistent feeling of sadness and loss of interest. It affects how you feel, think and behave and can lead to a variety of emotional and physical problems.",
        discoveryAr = "عُرف الاكتئاب منذ القدم باسم 'السوداوية'. وصفه أبقراط في القرن الرابع قبل الميلاد. في العصر الحديث، ساهم سيغموند فرويد في فهم أبعاده النفسية، بينما طور إميل كرايبلين في أواخر القرن التاسع عشر تصنيفات دقيقة ميزته عن اضطرابات أخرى.",
        discoveryEn = "Depression was known since antiquity as 'melancholia'. Hippocrates described it in the 4th century BC. In modern times, Sigmund Freud contributed to understanding its psychological dimensions, while Emil Kraepelin in the late 19th century developed precise classifications.",
        treatmentAr = "يتم العلاج عبر مسارين متوازيين: العلاج الدوائي (مثل مضادات الاكتئاب التي تعمل على توازن الناقلات العصبية مثل السيروتونين) والعلاج النفسي (خاصة العلاج المعرفي السلوكي CBT الذي يساعد المريض على تغيير أنماط التفكير السلبية). في الحالات الشديدة، قد يُستخدم العلاج بالصدمات الكهربائية (ECT).",
        treatmentEn = "Treatment involves pharmacological paths (antidepressants like SSRIs) and psychotherapy (especially CBT). In severe cases, ECT may be used."
    ),
    EncyclopediaItem(
        id = "anxiety", nameAr = "اضطراب القلق العام", nameEn = "Generalized Anxiety Disorder",
        icon = Icons.Default.Warning,
        descAr = "يتميز بالقلق المزمن والمبالغ فيه بشأن أحداث الحياة اليومية دون سبب واضح. يشعر المصاب دائماً بالتوجس وينتظر حدوث كارثة.",
        descEn = "Characterized by persistent and excessive worry about everyday things. The person often expects disaster and cannot stop worrying.",
        discoveryAr = "بدأت دراسة القلق بشكل مستقل عن الاكتئاب في القرن التاسع عشر. صاغ سيغموند فرويد مصطلح 'عصاب القلق' في عام 1895. تم الاعتراف به رسمياً كاضطراب منفصل في الدليل التشخيصي (DSM-III) عام 1980.",
        discoveryEn = "Anxiety study began independently in the 19th century. Freud coined 'anxiety neurosis' in 1895. It was officially recognized in DSM-III in 1980.",
        treatmentAr = "يشمل العلاج تقنيات الاسترخاء، التنفس العميق، والعلاج المعرفي السلوكي لمواجهة المخاوف غير العقلانية. دوائياً، تُستخدم مضادات القلق (مثل البنزوديازيبينات لفترات قصيرة) وبعض أنواع مضادات الاكتئاب (SSRIs) للاستخدام طويل الأمد.",
        treatmentEn = "Treatment includes relaxation techniques, deep breathing, and CBT. Pharmacologically, anxiolytics and SSRIs are used."
    ),
    EncyclopediaItem(
        id = "ocd", nameAr = "الوسواس القهري", nameEn = "Obsessive-Compulsive Disorder",
        icon = Icons.Default.Autorenew,
        descAr = "اضطراب يتميز بأفكار ومخاوف غير مرغوب فيها (وساوس) تدفع الشخص للقيام بسلوكيات تكرارية (قهرية) لمحاولة تقليل القلق الناتجة عنها.",
        descEn = "A disorder in which people have unwanted and repeated thoughts, feelings, ideas, sensations (obsessions), and behaviors that make them feel driven to do something (compulsions).",
        discoveryAr = "وُصف الوسواس في الأدبيات الطبية في القرن السابع عشر كنوع من 'الاستحواذ'. في عام 1838، وصفه الطبيب الفرنسي جان إتيان إسكيرول. صاغ بيير جانيت وسيغموند فرويد التفسيرات النفسية الحديثة له في أوائل القرن العشرين.",
        discoveryEn = "Described in 17th-century literature. In 1838, Jean-Étienne Esquirol described it. Pierre Janet and Freud developed modern psychological explanations in the early 20th century.",
        treatmentAr = "يعتبر 'العلاج بالتعرض ومنع الاستجابة' (ERP) هو المعيار الذهبي للعلاج النفسي. كما تُستخدم جرعات عالية من مضادات الاكتئاب (SSRIs) للمساعدة في التحكم في الأفكار الإلحاحية.",
        treatmentEn = "Exposure and Response Prevention (ERP) is the gold standard for psychotherapy. High doses of SSRIs are also used."
    ),
    EncyclopediaItem(
        id = "bipolar", nameAr = "الاضطراب الوجداني ثنائي القطب", nameEn = "Bipolar Disorder",
        icon = Icons.AutoMirrored.Filled.CompareArrows,
        descAr = "اضطراب يسبب تقلبات حادة في المزاج، الطاقة، ومستويات النشاط. تتراوح هذه التقلبات بين فترات من الابتهاج الشديد (الهوس) وفترات من الحزن العميق (الاكتئاب).",
        descEn = "A disorder associated with episodes of mood swings ranging from depressive lows to manic highs.",
        discoveryAr = "تعود جذور ملاحظته إلى اليونان القديمة، لكن الطبيب الفرنسي جان بيير فالريه وصفه بدقة في عام 1854 وسماه 'الجنون الدائري'. قام إميل كرايبلين لاحقاً بتصنيفه كـ 'ذهان هوسي اكتئابي'.",
        discoveryEn = "Roots go back to Ancient Greece, but Jean-Pierre Falret accurately described it in 1854 as 'folie circulaire'. Emil Kraepelin later classified it as manic-depressive psychosis.",
        treatmentAr = "العلاج الأساسي هو 'مثبتات المزاج' (مثل الليثيوم) لمنع حدوث النوبات. بالإضافة إلى الأدوية المضادة للذهان والعلاج النفسي لمساعدة المريض على التعرف على بوادر النوبة وإدارة حياته.",
        treatmentEn = "Primary treatment is mood stabilizers (like Lithium) to prevent episodes, along with antipsychotics and psychotherapy."
    ),
    EncyclopediaItem(
        id = "schizophrenia", nameAr = "الفصام", nameEn = "Schizophrenia",
        icon = Icons.Default.AllInclusive,
        descAr = "اضطراب ذهاني حاد ومزمن يؤثر على كيفية تفكير الشخص وشعوره وسلوكه. قد يبدو المصابون به وكأنهم فقدوا الاتصال بالواقع (هلوسة وأوهام).",
        descEn = "A serious mental disorder in which people interpret reality abnormally. Schizophrenia may result in some combination of hallucinations, delusions, and extremely disordered thinking.",
        discoveryAr = "أول من صنف هذا المرض هو إميل كرايبلين في عام 1887 وسماه 'الخرف المبكر'. ثم صاغ الطبيب السويسري يوجين بلولر مصطلح 'الفصام' (Schizophrenia) في عام 1911 ليوضح انقسام الوظائف العقلية.",
        discoveryEn = "Emil Kraepelin first classified it in 1887 as 'dementia praecox'. Eugen Bleuler coined 'Schizophrenia' in 1911 to describe the splitting of mental functions.",
        treatmentAr = "يتطلب علاجاً دوائياً مستمراً مدى الحياة باستخدام 'مضادات الذهان' للسيطرة على الهلاوس. يتبع ذلك إعادة التأهيل الاجتماعي والنفسي لمساعدة المريض على الاندماج في المجتمع.",
        treatmentEn = "Requires lifelong pharmacological treatment with antipsychotics to control hallucinations, followed by social and psychological rehabilitation."
    ),
    EncyclopediaItem(
        id = "ptsd", nameAr = "اضطراب ما بعد الصدمة", nameEn = "PTSD",
        icon = Icons.Default.History,
        descAr = "حالة صحية عقلية تثار نتيجة حدث مخيف، سواء من خلال عيشه أو مشاهدته. تشمل الأعراض استرجاع الأحداث، الكوابيس، والقلق الشديد.",
        descEn = "A mental health condition triggered by a terrifying event — either experiencing it or witnessing it. Symptoms may include flashbacks, nightmares and severe anxiety.",
        discoveryAr = "عُرف تاريخياً بأسماء مثل 'صدمة القذيفة' خلال الحرب العالمية الأولى. تمت دراسته بعمق بعد حرب فيتنام، وأُضيف رسمياً إلى DSM-III في عام 1980.",
        discoveryEn = "Historically known as 'shell shock' during WWI. Deeply studied after the Vietnam War, and officially added to DSM-III in 1980.",
        treatmentAr = "يُعالج باستخدام 'العلاج بالتعرض' و 'العلاج بمعالجة الصدمات' (CPT). كما أثبتت تقنية 'حركات العين' (EMDR) فعالية كبيرة في مساعدة المرضى على معالجة الذكريات الصادمة.",
        treatmentEn = "Treated using Exposure Therapy and CPT. Eye Movement Desensitization and Reprocessing (EMDR) is also very effective."
    ),
    EncyclopediaItem(
        id = "adhd", nameAr = "اضطراب فرط الحركة ونقص الانتباه", nameEn = "ADHD",
        icon = Icons.Default.Bolt,
        descAr = "اضطراب عصبي يظهر في مرحلة الطفولة وغالباً ما يستمر حتى مرحلة البلوغ. يتميز بنمط مستمر من عدم الانتباه و/أو فرط النشاط والاندفاع.",
        descEn = "A chronic condition including attention difficulty, hyperactivity and impulsiveness. It often begins in childhood and can persist into adulthood.",
        discoveryAr = "وصف الطبيب البريطاني جورج ستيل هذه الأعراض لأول مرة في عام 1902 ووصفها بأنها 'خلل في التحكم الأخلاقي'. تغيرت التسمية عدة مرات حتى استقرت على ADHD في عام 1987.",
        discoveryEn = "Sir George Still described the symptoms in 1902. The name changed several times until settling on ADHD in 1987.",
        treatmentAr = "يشمل العلاج الأدوية المنبهة (التي تزيد من مستويات الدوبامين) وغير المنبهة، بالإضافة إلى العلاج السلوكي الذي يركز على تنظيم الوقت، مهارات التنظيم، والتحكم في الاندفاع.",
        treatmentEn = "Includes stimulant and non-stimulant medications, along with behavioral therapy focused on time management and organizational skills."
    ),
    EncyclopediaItem(
        id = "autism", nameAr = "طيف التوحد", nameEn = "Autism Spectrum Disorder",
        icon = Icons.Default.Psychology,
        descAr = "اضطراب نمو يؤثر على التواصل والتفاعل الاجتماعي. يسمى 'طيفاً' لأن الأعراض وشدتها تختلف بشكل كبير من شخص لآخر.",
        descEn = "A developmental disorder that affects communication and behavior. It's called a 'spectrum' because symptoms and severity vary widely.",
        discoveryAr = "وصفه ليو كانر في عام 1943 (التوحد الطفولي)، وفي نفس الوقت تقريباً وصف هانز أسبرجر حالة مشابهة. في عام 2013، تم دمج جميع التصنيفات تحت مسمى 'طيف التوحد'.",
        discoveryEn = "Leo Kanner described it in 1943 (infantile autism), and Hans Asperger described a similar condition. In 2013, all classifications were merged under ASD.",
        treatmentAr = "لا يوجد 'علاج' للتوحد لأنه اختلاف في بنية الدماغ، ولكن هناك 'تدخلات' مثل تحليل السلوك التطبيقي (ABA)، وعلاج النطق واللغة، والعلاج الوظيفي لتحسين جودة الحياة والاستقلالية.",
        treatmentEn = "No 'cure' as it's a brain structure difference, but interventions like ABA, speech therapy, and occupational therapy improve quality of life."
    ),
    EncyclopediaItem(
        id = "social_anxiety", nameAr = "الرهاب الاجتماعي", nameEn = "Social Anxiety Disorder",
        icon = Icons.Default.Groups,
        descAr = "خوف شديد ومستمر من أن يتم مراقبتك أو الحكم عليك من قبل الآخرين في المواقف الاجتماعية. يؤدي هذا الخوف إلى تجنب المواقف العامة.",
        descEn = "A chronic mental health condition in which social interactions cause irrational anxiety, fear, self-consciousness and embarrassment.",
        discoveryAr = "كان يُعتبر جزءاً من رهاب الأماكن المفتوحة حتى الستينات. ميزه الطبيب النفسي إسحاق ماركس كاضطراب مستقل في عام 1966.",
        discoveryEn = "Was considered part of agoraphobia until the 1960s. Isaac Marks distinguished it as a separate disorder in 1966.",
        treatmentAr = "العلاج المعرفي السلوكي (CBT) هو الأكثر فعالية، حيث يتم تدريب المريض على المهارات الاجتماعية ومواجهة المواقف تدريجياً. يمكن استخدام 'حاصرات بيتا' للتحكم في الأعراض الجسدية (مثل الرعشة) في مواقف معينة.",
        treatmentEn = "CBT is most effective, training patients on social skills. Beta-blockers can be used to control physical symptoms like trembling."
    ),
    EncyclopediaItem(
        id = "eating_disorder", nameAr = "اضطرابات الأكل", nameEn = "Eating Disorders",
        icon = Icons.Default.Restaurant,
        descAr = "مجموعة من الاضطرابات التي تتميز بعادات أكل غير طبيعية، مثل فقدان الشهية العصبي (الامتناع عن الأكل) أو الشره المرضي (الأكل المفرط ثم التقيؤ).",
        descEn = "Serious conditions related to persistent eating behaviors that negatively impact health, emotions and ability to function in important areas of life.",
        discoveryAr = "وُصف فقدان الشهية العصبي لأول مرة من قبل السير ويليام غول في عام 1873. أما الشره المرضي (Bulimia) فقد وُصف كاضطراب مستقل في عام 1979 من قبل جيرالد راسل.",
        discoveryEn = "Anorexia Nervosa was first described by Sir William Gull in 1873. Bulimia was described as a separate disorder in 1979 by Gerald Russell.",
        treatmentAr = "يتطلب علاجاً من فريق متكامل: طبيب نفساني، أخصائي تغذية، وطبيب باطني. يركز العلاج على استعادة الوزن الصحي، تصحيح صورة الجسم المشوهة، وعلاج المشاكل النفسية الكامنة.",
        treatmentEn = "Requires a team: psychiatrist, nutritionist, and physician. Focuses on restoring healthy weight, correcting body image, and treating underlying psychological issues."
    )
)

/**
 * شاشة الموسوعة النفسية
 * تخبر المستخدم عن الأمراض، تاريخها، وتطورها والعلاجات بالتفصيل.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MentalHealthEncyclopediaScreen(isDarkMode: Boolean, isArabic: Boolean, onBack: () -> Unit) {
    // One background colour is shared by the top bar container and the Scaffold container, so the
    // bar blends into the page instead of showing as a separate band; dark mode uses a near-black
    // shade and light mode an off-white one.
    val bgColor = if (isDarkMode) Color(0xFF121212) else Color(0xFFF8F9FA)
    // This colour only drives the top bar title and navigation icon; every body composable below
    // picks its own text colours from isDarkMode, so changing this value does not restyle the list
    // content.
    val textColor = if (isDarkMode) Color.White else NormalBlue

    // The Scaffold passes the space taken by the top bar to its content lambda as padding; the
    // LazyColumn applies it after fillMaxSize and before its own 20dp contentPadding, so the first
    // item starts below the bar instead of being drawn underneath it.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = if (isArabic) "موسوعة الأمراض النفسية" else "Mental Health Encyclopedia",
                        fontWeight = FontWeight.Bold
                    )
                },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = bgColor,
                    navigationIconContentColor = textColor,
                    titleContentColor = textColor
                )
            )
        },
        containerColor = bgColor
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(20.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp)
        ) {
            // مقدمة الموسوعة
            item {
                // Both parameters are Boolean and passed by position, so their order must match
                // the header's signature (isArabic first, then isDarkMode); swapping them would
                // still compile but would mix up language and theme.
                EncyclopediaHeader(isArabic, isDarkMode)
            }

            // قسم: ما هي الأمراض النفسية؟
            item {
                // The title and the intro paragraph share a single lazy item, so the 24dp spacedBy
                // gap only falls between items and not between this heading and its text; the
                // heading's own 12dp bottom padding separates them instead.
                SectionTitle(
                    if (isArabic) "ما هي الأمراض النفسية؟" else "What are Mental Illnesses?",
                    isDarkMode
                )
                // The paragraph is justified with a 24sp line height over a 16sp font for easier
                // reading of long text, and it uses grey shades rather than the heading colour so
                // the section title stays visually dominant in both themes.
                Text(
                    text = if (isArabic)
                        "الأمراض النفسية هي مجموعة من الاضطرابات التي تؤثر على تفكير الشخص، شعوره، مزاجه، وسلوكه. قد تكون هذه الاضطرابات عرضية أو مزمنة، وتؤثر على قدرة الشخص على التفاعل مع الآخرين والقيام بمهامه اليومية. حتى يومنا هذا، تم تصنيف مئات الاضطرابات النفسية في الدليل التشخيصي والإحصائي للاضطرابات النفسية (DSM-5)، وتتنوع ما بين اضطرابات القلق، الاكتئاب، الفصام، واضطرابات الشخصية، واضطرابات الأكل، والتحكم في النزعات."
                    else "Mental illnesses are conditions that affect your thinking, feeling, mood, and behavior. They may be occasional or long-lasting (chronic) and can affect your ability to relate to others and function each day. To date, hundreds of disorders are classified in the DSM-5, ranging from anxiety and depression to schizophrenia and personality disorders.",
                    fontSize = 16.sp,
                    color = if (isDarkMode) Color.LightGray else Color.DarkGray,
                    textAlign = TextAlign.Justify,
                    lineHeight = 24.sp
                )
            }

            // قائمة الأمراض (قسم: تخبر المستخدم عن الأمراض والنفسية لكل مرض بالتفصيل)
            item {
                // The heading hard-codes the number ten, and encyclopediaData currently holds
                // exactly ten entries (depression through eating disorders); the heading stays
                // accurate only as long as the list keeps that length.
                SectionTitle(
                    if (isArabic) "أهم 10 أمراض نفسية بالتفصيل" else "Top 10 Mental Illnesses in Detail",
                    isDarkMode
                )
            }

            // One card is emitted for each element of encyclopediaData, in list order, with each
            // EncyclopediaItem handed straight to the card; which cards are open is tracked inside
            // each card, so this screen never needs to know about expansion.
            items(encyclopediaData) { illness ->
                IllnessDetailCard(illness, isArabic, isDarkMode)
            }
        }
    }
}

/**
 * Draws the banner at the top of the list: a rounded box filled with a horizontal
 * SkyBlue-to-NormalBlue gradient that holds a bold title and a softer subtitle, with only the text
 * language switched by isArabic; the banner's colours are the same in both themes.
 */
@Composable
fun EncyclopediaHeader(isArabic: Boolean, isDarkMode: Boolean) {
    // Modifier order matters here: clip comes before background so the gradient is cut to the 24dp
    // rounded corners, and padding comes after background so the gradient fills the whole box
    // while the text is inset by 24dp; moving padding before background would shrink the painted
    // area.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(24.dp))
            .background(Brush.horizontalGradient(listOf(SkyBlue, NormalBlue)))
            .padding(24.dp)
    ) {
        // A plain Column stacks the title above the subtitle; the Box around it only provides the
        // clipped gradient background and inner padding.
        Column {
            // FontWeight.Black is the heaviest standard weight, which makes the 22sp title stand
            // out against the gradient more than the bold section headings elsewhere on the
            // screen.
            Text(
                text = if (isArabic) "تعرف على الأمراض النفسية" else "Learn About Mental Illnesses",
                color = Color.White,
                fontSize = 22.sp,
                fontWeight = FontWeight.Black
            )
            // A fixed 8dp gap separates the title from the subtitle inside the banner.
            Spacer(Modifier.height(8.dp))
            // The subtitle uses white at 80% alpha, so it reads as secondary to the fully opaque
            // title while still contrasting with both ends of the gradient.
            Text(
                text = if (isArabic) "دليل شامل حول الاضطرابات، تاريخها، وطرق علاجها" else "A comprehensive guide to disorders, history, and treatments",
                color = Color.White.copy(alpha = 0.8f),
                fontSize = 14.sp
            )
        }
    }
}

/**
 * Draws a section heading with a short accent bar underneath; the heading text switches between
 * SkyBlue in dark mode and NormalBlue in light mode, while the bar stays SkyBlue in both themes.
 */
@Composable
fun SectionTitle(title: String, isDarkMode: Boolean) {
    // The 12dp bottom padding spaces the heading from whatever follows inside the same lazy item,
    // such as the intro paragraph; when the title sits alone in an item, it adds to the list's
    // 24dp item spacing.
    Column(modifier = Modifier.padding(bottom = 12.dp)) {
        // The heading colour depends on the theme so it keeps contrast against the dark or light
        // page background chosen by the screen.
        Text(
            text = title,
            color = if (isDarkMode) SkyBlue else NormalBlue,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )
        // The accent bar is 40dp by 4dp; CircleShape rounds corners at 50% of the shorter side, so
        // clipping a non-square box gives a pill with fully rounded ends. The clip is applied
        // before the background so the fill follows that shape.
        Box(
            modifier = Modifier
                .width(40.dp)
                .height(4.dp)
                .clip(CircleShape)
                .background(SkyBlue)
        )
    }
}

/**
 * Draws one collapsible card for an entry: the header row with icon, localized name and chevron is
 * always shown, and tapping anywhere on the card flips the expanded flag, which swaps the chevron
 * and animates the three detail sections in or out.
 */
@Composable
fun IllnessDetailCard(illness: EncyclopediaItem, isArabic: Boolean, isDarkMode: Boolean) {
    // The flag is remembered per card in composition and starts collapsed, so each card opens and
    // closes on its own; for example, the first tap sets it to true and reveals the details, and a
    // second tap sets it back to false and hides them.
    var expanded by remember { mutableStateOf(false) }

    // The click handler sits on the whole Card modifier rather than on the header row, so tapping
    // the detail text of an open card also collapses it.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { expanded = !expanded },
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(
            containerColor = if (isDarkMode) Color(0xFF1E1E1E) else Color.White
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        // The 20dp inner padding applies to both the header row and the expandable details, so
        // they share the same left and right edges inside the card.
        Column(modifier = Modifier.padding(20.dp)) {
            // الرأس: الأيقونة والاسم
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A 48dp circular Surface filled with SkyBlue at 10% alpha forms a tinted disc
                // behind the entry's icon; with the 24dp icon centred inside it, (48 − 24) / 2
                // leaves 12dp of margin on every side.
                Surface(
                    modifier = Modifier.size(48.dp),
                    shape = CircleShape,
                    color = SkyBlue.copy(0.1f)
                ) {
                    // A centre-aligned Box positions the icon in the middle of the circular
                    // Surface.
                    Box(contentAlignment = Alignment.Center) {
                        // The icon comes from the entry itself and is always tinted SkyBlue,
                        // whatever the theme.
                        Icon(illness.icon, null, modifier = Modifier.size(24.dp), tint = SkyBlue)
                    }
                }
                // A 16dp spacer separates the icon disc from the illness name.
                Spacer(Modifier.width(16.dp))
                // The name shown is nameAr or nameEn depending on isArabic; it is white in dark
                // mode and NormalBlue in light mode, matching the top bar text colours.
                Text(
                    text = if (isArabic) illness.nameAr else illness.nameEn,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    color = if (isDarkMode) Color.White else NormalBlue
                )
                // The weighted spacer takes up the row width left over after the icon and the
                // name, which pushes the chevron to the far end of the row.
                Spacer(Modifier.weight(1f))
                // The chevron only reflects the current state, showing ExpandLess when the card is
                // open and ExpandMore when it is closed; the toggle itself is handled by the
                // Card's clickable modifier.
                Icon(
                    imageVector = if (expanded) Icons.Default.ExpandLess else Icons.Default.ExpandMore,
                    contentDescription = null,
                    tint = Color.Gray
                )
            }

            // Because this call sits inside the card's Column, the ColumnScope form of
            // AnimatedVisibility is used, whose default animation expands and fades the content
            // vertically; once the exit animation finishes, the detail content leaves the
            // composition until the card is opened again.
            AnimatedVisibility(visible = expanded) {
                // The 16dp top padding keeps the revealed details clear of the header row above
                // them.
                Column(modifier = Modifier.padding(top = 16.dp)) {
                    // The divider uses grey at 10% alpha, so it marks the start of the details
                    // without a hard line in either theme.
                    HorizontalDivider(color = Color.Gray.copy(0.1f))
                    // A 16dp spacer sits between the divider and the first detail section.
                    Spacer(Modifier.height(16.dp))

                    // وصف المرض
                    DetailSection(
                        title = if (isArabic) "ما هو المرض؟" else "What is it?",
                        content = if (isArabic) illness.descAr else illness.descEn,
                        isDarkMode = isDarkMode
                    )

                    // تاريخ الاكتشاف
                    DetailSection(
                        title = if (isArabic) "تاريخ الاكتشاف" else "Discovery History",
                        content = if (isArabic) illness.discoveryAr else illness.discoveryEn,
                        isDarkMode = isDarkMode
                    )

                    // طرق العلاج
                    DetailSection(
                        title = if (isArabic) "طرق العلاج" else "Treatment Methods",
                        content = if (isArabic) illness.treatmentAr else illness.treatmentEn,
                        isDarkMode = isDarkMode
                    )
                }
            }
        }
    }
}

/**
 * Draws one labelled block inside an open card: a small SkyBlue bold caption above justified body
 * text. IllnessDetailCard calls it three times, always in the same order: description, discovery
 * history, then treatment.
 */
@Composable
fun DetailSection(title: String, content: String, isDarkMode: Boolean) {
    // Every block, including the last one, gets 12dp of bottom padding; this separates consecutive
    // sections, and for the last block it adds to the card's 20dp inner padding.
    Column(modifier = Modifier.padding(bottom = 12.dp)) {
        // The caption is SkyBlue in both themes, so section titles look the same whatever
        // background the card has.
        Text(title, color = SkyBlue, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        // The body text uses a 22sp line height on a 15sp font and is justified, like the intro
        // paragraph, and it also switches between light grey and dark grey with isDarkMode for
        // contrast on the card background.
        Text(
            text = content,
            color = if (isDarkMode) Color.LightGray else Color.DarkGray,
            fontSize = 15.sp,
            textAlign = TextAlign.Justify,
            lineHeight = 22.sp
        )
    }
}
