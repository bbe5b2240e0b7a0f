/*
 * Holds a fixed, in-memory question bank for a set of mental-health self-tests, in both Arabic and
 * English. The disease list and the question list are separate values, linked only by the same
 * lowercase key strings, such as "depression" or "ptsd". The question list is built once, when the
 * object is first initialized. It flattens ten keyed groups of Arabic/English text pairs into one
 * list. Each question gets a running numeric id, so the ids depend on the order in which the
 * groups and questions are written.
 */
package com.example.omando

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Face
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Warning

// ==========================================
// 📊 بيانات الاختبار
// ==========================================
object SpecificTestData {
    /**
     * Each entry's first string is the key that ties it to its question group in allQuestions
     * below. The Arabic name comes before the English one, and the Arabic description before the
     * English one, with a Material default icon between them. Nothing checks that every key here
     * has a question group, or that every group has an entry here. A misspelled key on either side
     * would quietly leave that disease with no questions, or leave questions that no entry here
     * points to.
     */
    val diseases = listOf(
        Disease("depression", "الاكتئاب", "Depression", Icons.Default.Warning, "اختبار قياس حدة الاكتئاب", "Depression severity test"),
        Disease("anxiety", "القلق", "Anxiety", Icons.Default.Notifications, "اختبار اضطراب القلق العام", "General anxiety test"),
        Disease("ocd", "الوسواس القهري", "OCD", Icons.Default.Refresh, "قياس أعراض الوسواس القهري", "OCD symptoms test"),
        Disease("bipolar", "ثنائي القطب", "Bipolar", Icons.Default.Star, "اضطراب التقلبات المزاجية", "Bipolar disorder test"),
        Disease("schizophrenia", "الفصام", "Schizophrenia", Icons.Default.Face, "اختبار الأعراض الذهانية", "Schizophrenia symptoms test"),
        Disease("ptsd", "ما بعد الصدمة", "PTSD", Icons.Default.Lock, "اضطراب صدمات الماضي", "Post-traumatic stress test"),
        Disease("adhd", "تشتت الانتباه", "ADHD", Icons.Default.PlayArrow, "فرط الحركة ونقص الانتباه", "ADHD test"),
        Disease("autism", "التوحد", "Autism", Icons.Default.Favorite, "طيف التوحد للبالغين", "Adult Autism Spectrum"),
        Disease("social_anxiety", "الرهاب الاجتماعي", "Social Anxiety", Icons.Default.Person, "القلق من التجمعات", "Social anxiety test"),
        Disease("eating_disorder", "اضطرابات الأكل", "Eating Disorder", Icons.Default.ShoppingCart, "اختبار سلوكيات الأكل", "Eating behaviors test")
    )

    /**
     * apply hands back the list it was called on, so the filled MutableList itself is stored. The
     * declared type List only hides the add and remove methods from callers at compile time. The
     * initializer runs once, when the object is set up, so all 300 questions are created then and
     * not on each access.
     */
    val allQuestions: List<SpecificQuestion> = mutableListOf<SpecificQuestion>().apply {
        // A list of key-to-pairs entries is used here instead of a map, so the groups keep their
        // written order and a repeated key would add a second group instead of replacing the
        // first. Inside each pair, the first string is read as the Arabic text and the second as
        // the English text. Swapping them would put the two languages in the wrong fields. allData
        // is local to this block and is dropped once the list has been filled.
        val allData = listOf(
            "depression" to listOf(
                "هل تشعر بالحزن أو اليأس أغلب اليوم؟" to "Do you feel sad or hopeless most of the day?",
                "هل فقدت الاهتمام بالهوايات التي كنت تحبها؟" to "Lost interest in hobbies you used to enjoy?",
                "هل تعاني من صعوبة في النوم أو كثرة النوم؟" to "Trouble sleeping or sleeping too much?",
                "هل تشعر بالتعب وفقدان الطاقة باستمرار؟" to "Feel tired and lacking energy constantly?",
                "هل لاحظت تغيراً كبيراً في شهيتك أو وزنك؟" to "Noticed significant change in appetite/weight?",
                "هل تجد صعوبة في التركيز أو اتخاذ القرارات؟" to "Difficulty concentrating or making decisions?",
                "هل تشعر بالذنب أو انعدام القيمة تجاه نفسك؟" to "Feel guilty or worthless about yourself?",
                "هل تراودك أفكار حول إيذاء نفسك؟" to "Have thoughts of hurting yourself?",
                "هل تشعر ببطء في الحركة أو الكلام؟" to "Feel slowed down in movement or speech?",
                "هل تشعر بالتململ وعدم القدرة على الجلوس؟" to "Feel restless and unable to sit still?",
                "هل تبتعد عن الأصدقاء والعائلة؟" to "Withdraw from friends and family?",
                "هل تشعر بأن المستقبل مظلم ولا أمل فيه؟" to "Feel like the future is dark and hopeless?",
                "هل تعاني من أوجاع جسدية لا سبب لها؟" to "Experience physical aches with no cause?",
                "هل تشعر بالغضب أو سرعة الانفعال مؤخراً؟" to "Feel angry or irritable lately?",
                "هل تجد صعوبة في النهوض من السرير صباحاً؟" to "Hard to get out of bed in the morning?",
                "هل تشعر بأنك عبء على الآخرين؟" to "Feel like a burden to others?",
                "هل فقدت الثقة في قدراتك الشخصية؟" to "Lost confidence in your personal abilities?",
                "هل تعاني من انخفاض في الرغبة الاجتماعية؟" to "Experience a drop in social desire?",
                "هل تشعر بأن الحياة لا تستحق العيش؟" to "Feel like life isn't worth living?",
                "هل تبكي كثيراً دون سبب واضح؟" to "Cry a lot without a clear reason?",
                "هل تشعر بالفراغ الداخلي؟" to "Feel an inner emptiness?",
                "هل تهمل مظهرك الشخصي ونظافتك؟" to "Neglect personal appearance and hygiene?",
                "هل تشعر بالقلق الدائم دون مبرر؟" to "Feel constant anxiety without justification?",
                "هل تجد صعوبة في إتمام مهام العمل البسيطة؟" to "Difficulty completing simple work tasks?",
                "هل تشعر بالندم على قرارات الماضي دائماً؟" to "Always regret past decisions?",
                "هل تعاني من ضعف الذاكرة قصيرة المدى؟" to "Suffer from weak short-term memory?",
                "هل تشعر بالبرود العاطفي تجاه أحبائك؟" to "Feel emotional numbness towards loved ones?",
                "هل تفكر في الموت بشكل متكرر؟" to "Think about death frequently?",
                "هل تشعر بأنك فاشل في حياتك؟" to "Feel like a failure in your life?",
                "هل تجد صعوبة في الابتسام أو الضحك؟" to "Find it hard to smile or laugh?"
            ),
            "anxiety" to listOf(
                "هل تشعر بالتوتر أو القلق بشكل مفرط؟" to "Do you feel excessively nervous or anxious?",
                "هل تجد صعوبة في التحكم في أفكار القلق؟" to "Hard to control worrying thoughts?",
                "هل تشعر بالخوف من حدوث شيء فظيع؟" to "Fear that something awful might happen?",
                "هل تعاني من تسارع ضربات القلب فجأة؟" to "Sudden racing heart rate?",
                "هل تشعر بضيق في التنفس عند القلق؟" to "Shortness of breath when anxious?",
                "هل تعاني من ارتجاف اليدين أو الرعشة؟" to "Trembling or shaking hands?",
                "هل تشعر بالتعرق المفرط عند التوتر؟" to "Excessive sweating when stressed?",
                "هل تعاني من آلام في المعدة بسبب القلق؟" to "Stomach aches caused by anxiety?",
                "هل تجد صعوبة في الاسترخاء والهدوء؟" to "Hard to relax and stay calm?",
                "هل تشعر بأنك 'على الحافة' دائماً؟" to "Feel 'on edge' all the time?",
                "هل تعاني من توتر عضلي في الرقبة أو الظهر؟" to "Muscle tension in neck or back?",
                "هل تجد صعوبة في النوم بسبب الأفكار؟" to "Difficulty sleeping due to thoughts?",
                "هل تشعر بالدوار أو الدوخة عند القلق؟" to "Feel dizzy or lightheaded when anxious?",
                "هل تتجنب المواقف التي تسبب لك القلق؟" to "Avoid situations that cause anxiety?",
                "هل تقلق بشأن صحتك بشكل مبالغ فيه؟" to "Worry about your health excessively?",
                "هل تشعر بالارتباك في الأماكن المزدحمة؟" to "Feel confused in crowded places?",
                "هل تقلق بشأن الأمور المالية باستمرار؟" to "Worry about finances constantly?",
                "هل تخاف من التحدث أمام الجمهور؟" to "Fear speaking in public?",
                "هل تعاني من نوبات هلع مفاجئة؟" to "Suffer from sudden panic attacks?",
                "هل تشعر بالحاجة للهروب من مكان ما؟" to "Feel the need to escape from somewhere?",
                "هل تقلق بشأن رأي الآخرين فيك؟" to "Worry about what others think of you?",
                "هل تجد صعوبة في التركيز بسبب القلق؟" to "Difficulty focusing due to anxiety?",
                "هل تشعر بالتعب بسرعة بسبب التوتر؟" to "Get tired easily because of stress?",
                "هل تعاني من جفاف الفم عند القلق؟" to "Dry mouth when anxious?",
                "هل تشعر ببرودة في اليدين أو القدمين؟" to "Cold hands or feet?",
                "هل تقلق بشأن سلامة أفراد عائلتك دائماً؟" to "Always worry about family safety?",
                "هل تشعر بأنك ستفقد السيطرة على نفسك؟" to "Feel like you'll lose control of yourself?",
                "هل تعاني من كوابيس مرتبطة بالقلق؟" to "Anxiety-related nightmares?",
                "هل تشعر بالغثيان في المواقف الضاغطة؟" to "Feel nauseous in stressful situations?",
                "هل تراجع قراراتك عدة مرات خوفاً من الخطأ؟" to "Review decisions many times fearing error?"
            ),
            "ocd" to listOf(
                "هل تراودك أفكار مزعجة لا تستطيع طردها؟" to "Do you have disturbing thoughts you can't push away?",
                "هل تشعر بالحاجة لغسل يديك بشكل متكرر؟" to "Feel the need to wash hands repeatedly?",
                "هل تتأكد من إغلاق الأبواب عدة مرات؟" to "Check door locks multiple times?",
                "هل تهتم بالترتيب والتناظر بشكل مبالغ؟" to "Obsess over order and symmetry?",
                "هل تكرر كلمات أو جمل في سرك باستمرار؟" to "Repeat words or phrases mentally?",
                "هل تخاف من التلوث أو الجراثيم بشدة؟" to "Severe fear of contamination or germs?",
                "هل تقوم بعد الأشياء دون سبب واضح؟" to "Count objects for no clear reason?",
                "هل تشعر بالضيق إذا تغير نظام أشيائك؟" to "Distressed if your items' order changes?",
                "هل تقضي وقتاً طويلاً في طقوس التنظيف؟" to "Spend long hours in cleaning rituals?",
                "هل تخاف من إيذاء شخص ما بالخطأ؟" to "Fear accidentally hurting someone?",
                "هل تطلب التأكيد من الآخرين بشكل متكرر؟" to "Ask for reassurance from others repeatedly?",
                "هل تعاني من صور عقلية عنيفة أو محرمة؟" to "Mental images of violence or taboos?",
                "هل تشعر بضرورة لمس الأشياء بشكل معين؟" to "Feel must touch things in a certain way?",
                "هل تجمع الأشياء التي لا قيمة لها (الاكتناز)؟" to "Hoard objects with no value?",
                "هل تقلق بشأن الأرقام (نحس أو حظ)؟" to "Worry about numbers (bad/good luck)?",
                "هل تعيد قراءة الجمل عدة مرات؟" to "Reread sentences multiple times?",
                "هل تشك دائماً في أنك نسيت شيئاً مهماً؟" to "Always doubt you forgot something important?",
                "هل تخاف من فقدان السيطرة وإهانة أحدهم؟" to "Fear losing control and insulting someone?",
                "هل تأخذ طقوسك اليومية أكثر من ساعة؟" to "Daily rituals take more than an hour?",
                "هل تشعر بالخجل من أفكارك 'الغريبة'؟" to "Feel ashamed of your 'strange' thoughts?",
                "هل تتبع روتيناً صارماً جداً في يومك؟" to "Follow a very strict daily routine?",
                "هل تخاف من تسبب حريق أو كارثة بالخطأ؟" to "Fear causing a fire or disaster accidentally?",
                "هل تشعر بالاشمئزاز من لمس مقابض الأبواب؟" to "Disgusted by touching door handles?",
                "هل تفرط في التفكير في المسائل الدينية؟" to "Overthink religious matters excessively?",
                "هل تشعر بالذنب إذا لم تقم بالطقوس؟" to "Feel guilty if you don't do the rituals?",
                "هل تؤثر هذه الأفكار على عملك أو دراستك؟" to "Do these thoughts affect work or study?",
                "هل تحاول كبت الأفكار لكنها تعود بقوة؟" to "Try to suppress thoughts but they return?",
                "هل تهتم بسلامة الأجهزة الكهربائية بشدة؟" to "Extremely concerned with appliance safety?",
                "هل تعاني من آلام جلدية بسبب كثرة الغسل؟" to "Skin pain due to excessive washing?",
                "هل تشعر أن أفكارك ليست أفكارك الحقيقية؟" to "Feel your thoughts aren't your true ones?"
            ),
            "bipolar" to listOf(
                "هل تمر بفترات تشعر فيها بطاقة هائلة؟" to "Periods of feeling immense energy?",
                "هل تشعر بأنك لا تحتاج للنوم لعدة أيام؟" to "Feel like you don't need sleep for days?",
                "هل تتحدث بسرعة كبيرة ويصعب إيقافك؟" to "Speak very fast and hard to stop?",
                "هل تشعر بأن أفكارك تتسابق في عقلك؟" to "Feel thoughts racing in your mind?",
                "هل قمت بمشاريع متهورة أو صرفت أموالاً كثيرة؟" to "Done impulsive projects or spent lots of money?",
                "هل تشعر بعظمة غير عادية في قدراتك؟" to "Feel unusual grandeur in your abilities?",
                "هل تتقلب حالتك من الفرح الشديد للحزن؟" to "Mood swings from extreme joy to sadness?",
                "هل تصبح عدوانياً أو سهل الاستثارة فجأة؟" to "Become aggressive or easily irritable suddenly?",
                "هل تشعر بزيادة غير طبيعية في النشاط؟" to "Abnormal increase in activity?",
                "هل تجد صعوبة في التركيز على مهمة واحدة؟" to "Hard to focus on a single task?",
                "هل تزداد رغبتك الاجتماعية بشكل مبالغ؟" to "Social desire increases excessively?",
                "هل تشعر بأنك 'خارق' في بعض الأوقات؟" to "Feel 'superhuman' at times?",
                "هل تتخذ قرارات مصيرية دون تفكير؟" to "Make life-changing decisions without thought?",
                "هل تعاني من اكتئاب حاد بعد فترة نشاط؟" to "Severe depression after active periods?",
                "هل يلاحظ الآخرون تغيراتك المزاجية بوضوح؟" to "Others clearly notice your mood swings?",
                "هل تشعر بزيادة في الرغبة في المخاطرة؟" to "Increase in risk-taking desire?",
                "هل تعاني من هلوسة أو أوهام في نوبات النشاط؟" to "Hallucinations/delusions in active phases?",
                "هل تشعر بالارتباك بعد انتهاء نوبة النشاط؟" to "Feel confused after active phase ends?",
                "هل تجد صعوبة في الحفاظ على وظيفة مستقرة؟" to "Hard to maintain a stable job?",
                "هل علاقاتك الاجتماعية مضطربة بسبب مزاجك؟" to "Social relationships disrupted by mood?",
                "هل تشعر بالثقة المفرطة التي تسبب لك مشاكل؟" to "Excessive confidence causing problems?",
                "هل تقود السيارة بسرعة متهورة أحياناً؟" to "Drive at reckless speeds sometimes?",
                "هل تشعر بالإبداع الشديد فجأة؟" to "Feel intensely creative suddenly?",
                "هل تلوم نفسك بشدة في فترات الحزن؟" to "Blame yourself severely in sad periods?",
                "هل تشعر بأن العالم سريع جداً أو بطيء؟" to "Feel the world is too fast or slow?",
                "هل تنسى ما فعلته أثناء نوبة النشاط؟" to "Forget what you did during active phase?",
                "هل تفقد السيطرة على أعصابك بسهولة؟" to "Lose your temper easily?",
                "هل تشعر بالملل السريع من كل شيء؟" to "Get bored quickly with everything?",
                "هل تقضي أياماً في السرير دون حركة؟" to "Spend days in bed without moving?",
                "هل تشعر بأنك مراقب أو مستهدف أحياناً؟" to "Feel watched or targeted sometimes?"
            ),
            "schizophrenia" to listOf(
                "هل تسمع أصواتاً لا يسمعها الآخرون؟" to "Hear voices others don't hear?",
                "هل تشعر بأن هناك أشخاصاً يتآمرون ضدك؟" to "Feel people are conspiring against you?",
                "هل ترى أشياء أو خيالات غير موجودة؟" to "See things or shadows that aren't there?",
                "هل تعتقد أن لديك قدرات خاصة أو سحرية؟" to "Believe you have special/magic powers?",
                "هل تجد صعوبة في ترتيب أفكارك وكلامك؟" to "Hard to organize thoughts and speech?",
                "هل تشعر بأن أفكارك ليست ملكك (تُزرع فيك)؟" to "Feel thoughts aren't yours (implanted)?",
                "هل تشعر بأنك مراقب من جهات مجهولة؟" to "Feel watched by unknown entities?",
                "هل تعاني من برود عاطفي تام تجاه الآخرين؟" to "Total emotional numbness towards others?",
                "هل تجد صعوبة في البدء بأي نشاط بسيط؟" to "Hard to start any simple activity?",
                "هل تشعر بأن الناس يقرأون أفكارك؟" to "Feel people read your thoughts?",
                "هل تستخدم كلمات غريبة لا يفهمها أحد؟" to "Use strange words nobody understands?",
                "هل تضحك أو تبكي في مواقف غير مناسبة؟" to "Laugh or cry in inappropriate situations?",
                "هل تشعر بأن جسمك يتغير بشكل غريب؟" to "Feel your body changing strangely?",
                "هل تفضل العزلة التامة لعدة أسابيع؟" to "Prefer total isolation for weeks?",
                "هل تشعر بأن التلفاز يوجه رسائل خاصة لك؟" to "Feel TV sends special messages to you?",
                "هل تعاني من إهمال شديد في النظافة الشخصية؟" to "Severe neglect of personal hygiene?",
                "هل تشعر بأن حركاتك أصبحت آلية أو متصلبة؟" to "Feel movements became robotic/stiff?",
                "هل فقدت القدرة على الشعور بالمتعة تماماً؟" to "Lost ability to feel pleasure entirely?",
                "هل تعتقد أنك شخصية مشهورة أو تاريخية؟" to "Believe you're a famous/historical figure?",
                "هل تشعر بأن العالم من حولك غير حقيقي؟" to "Feel the world around you is unreal?",
                "هل تجد صعوبة في التركيز على أي حوار؟" to "Hard to focus on any conversation?",
                "هل تعاني من ضعف الذاكرة بشكل ملحوظ؟" to "Significant memory impairment?",
                "هل تشعر بالخوف من الآخرين دون سبب؟" to "Fear others without reason?",
                "هل تقضي وقتاً طويلاً في التحديق في الفراغ؟" to "Spend long time staring into space?",
                "هل تشعر بأن أفكارك تنسحب من عقلك فجأة؟" to "Feel thoughts suddenly withdrawn from mind?",
                "هل تعتقد أنك تمتلك ثروة طائلة غير موجودة؟" to "Believe you have huge non-existent wealth?",
                "هل تشعر بأنك ميت أو غير موجود فعلياً؟" to "Feel dead or not actually existing?",
                "هل تتجنب الاتصال البصري مع الناس؟" to "Avoid eye contact with people?",
                "هل تشعر بالارتباك تجاه هويتك الشخصية؟" to "Confused about your personal identity?",
                "هل تعاني من اضطراب شديد في النوم؟" to "Suffer from severe sleep disturbance?"
            ),
            "ptsd" to listOf(
                "هل تراودك ذكريات مؤلمة عن حادث ماضٍ؟" to "Flashbacks of a painful past event?",
                "هل تعاني من كوابيس متكررة عن الصدمة؟" to "Recurring nightmares about the trauma?",
                "هل تتجنب الأماكن التي تذكرك بالحادث؟" to "Avoid places that remind you of the event?",
                "هل تشعر بالرعب الشديد عند تذكر ما حدث؟" to "Severe terror when remembering what happened?",
                "هل تعاني من نوبات غضب مفاجئة وغير مبررة؟" to "Sudden, unexplained fits of rage?",
                "هل تشعر بأنك في حالة تأهب دائم للخطر؟" to "Constant state of alert for danger?",
                "هل تجد صعوبة في تذكر تفاصيل الصدمة؟" to "Hard to remember trauma details?",
                "هل تشعر بالانفصال العاطفي عن الآخرين؟" to "Emotional detachment from others?",
                "هل فقدت الاهتمام بالأنشطة التي كنت تحبها؟" to "Lost interest in activities you loved?",
                "هل تشعر بالذنب لأنك نجوت من الحادث؟" to "Feel guilty for surviving the event?",
                "هل تعاني من صعوبة شديدة في النوم؟" to "Extreme difficulty sleeping?",
                "هل تجد صعوبة في التركيز بعد الصدمة؟" to "Difficulty concentrating after trauma?",
                "هل تجفل بسهولة عند سماع أصوات عالية؟" to "Startle easily at loud noises?",
                "هل تشعر باليأس تجاه المستقبل؟" to "Feel hopeless about the future?",
                "هل تعاني من آلام جسدية عند تذكر الصدمة؟" to "Physical pain when remembering trauma?",
                "هل تشعر بأنك 'مخدر' عاطفياً؟" to "Feel emotionally 'numb'?",
                "هل تلوم نفسك على وقوع الحادث؟" to "Blame yourself for the event happening?",
                "هل تشعر بالخيانة من قبل الآخرين؟" to "Feel betrayed by others?",
                "هل تعاني من أفكار سلبية عن العالم؟" to "Negative thoughts about the world?",
                "هل تشعر بأنك لا تستطيع الوثوق بأحد؟" to "Feel you can't trust anyone?",
                "هل تتصرف بطريقة مدمرة لنفسك؟" to "Behaving in a self-destructive way?",
                "هل تشعر بالخجل الشديد مما حدث؟" to "Feel intense shame about what happened?",
                "هل تعاني من نوبات بكاء مفاجئة؟" to "Sudden crying spells?",
                "هل تشعر بأنك مراقب دائماً؟" to "Feel like you're always being watched?",
                "هل تتجنب التحدث عن الصدمة نهائياً؟" to "Avoid talking about the trauma entirely?",
                "هل تشعر بأنك تعيش الحدث مرة أخرى؟" to "Feel like you're reliving the event?",
                "هل تعاني من سرعة ضربات القلب عند التذكر؟" to "Racing heart when remembering?",
                "هل تشعر بالغربة في وسط عائلتك؟" to "Feel like a stranger among family?",
                "هل فقدت إيمانك بالقيم التي كنت تؤمن بها؟" to "Lost faith in values you believed in?",
                "هل تشعر بالخوف من الموت الوشيك دائماً؟" to "Constant fear of imminent death?"
            ),
            "adhd" to listOf(
                "هل تجد صعوبة في الانتباه للتفاصيل؟" to "Hard to pay attention to details?",
                "هل تنسى مواعيدك أو مهامك اليومية بكثرة؟" to "Forget appointments or daily tasks often?",
                "هل تشعر بالحاجة للحركة الدائمة؟" to "Feel the need to move constantly?",
                "هل تقاطع الآخرين أثناء حديثهم كثيراً؟" to "Interrupt others during speech often?",
                "هل تجد صعوبة في الانتظار في الطوابير؟" to "Hard to wait in lines?",
                "هل تضيع أشياءك المهمة (مفاتيح، هاتف)؟" to "Lose important things (keys, phone)?",
                "هل تشعر بأن عقلك مشتت دائماً؟" to "Feel your mind is always distracted?",
                "هل تبدأ مهاماً جديدة قبل إنهاء القديمة؟" to "Start new tasks before finishing old ones?",
                "هل تجد صعوبة في الجلوس بهدوء؟" to "Hard to sit still quietly?",
                "هل تتحدث بشكل مفرط ومستمر؟" to "Speak excessively and constantly?",
                "هل تتخذ قرارات متهورة دون تفكير؟" to "Make impulsive decisions without thought?",
                "هل تعاني من ضعف التنظيم في حياتك؟" to "Poor organization in your life?",
                "هل تشعر بالتململ الداخلي الشديد؟" to "Intense internal restlessness?",
                "هل تخطئ في العمل بسبب عدم التركيز؟" to "Make work mistakes due to lack of focus?",
                "هل تتجنب المهام التي تتطلب جهداً ذهنياً؟" to "Avoid tasks requiring mental effort?",
                "هل يسهل تشتيت انتباهك بأي مؤثر خارجي؟" to "Easily distracted by external stimuli?",
                "هل تجد صعوبة في اتباع التعليمات الطويلة؟" to "Hard to follow long instructions?",
                "هل تشعر بأنك 'مدفوع بمحرك' لا يهدأ؟" to "Feel 'driven by a motor' that won't stop?",
                "هل تجيب على الأسئلة قبل اكتمالها؟" to "Answer questions before they're finished?",
                "هل تعاني من تقلبات مزاجية سريعة؟" to "Rapid mood swings?",
                "هل تجد صعوبة في إدارة الوقت؟" to "Difficulty managing time?",
                "هل تماطل في تنفيذ المهام المطلوبة؟" to "Procrastinate on required tasks?",
                "هل تشعر بالإحباط بسرعة؟" to "Get frustrated quickly?",
                "هل تعاني من ضعف الذاكرة قصيرة المدى؟" to "Short-term memory weakness?",
                "هل تقوم بمخاطرات غير محسوبة؟" to "Take uncalculated risks?",
                "هل تشعر بأنك لا تستطيع التركيز في الاجتماعات؟" to "Can't focus in meetings?",
                "هل تعاني من فوضى في غرفتك أو مكتبك؟" to "Chaos in your room or office?",
                "هل تنسى ما كنت ستقوله فجأة؟" to "Forget what you were going to say suddenly?",
                "هل تشعر بأنك ذكي ولكن غير منجز؟" to "Feel smart but underachieving?",
                "هل تعاني من اضطراب في نمط النوم؟" to "Disordered sleep pattern?"
            ),
            "autism" to listOf(
                "هل تجد صعوبة في فهم لغة الجسد؟" to "Hard to understand body language?",
                "هل تفضل الروتين الصارم وتنزعج من التغيير؟" to "Prefer strict routine and upset by change?",
                "هل لديك اهتمامات مركزة بشكل مكثف؟" to "Intensely focused interests?",
                "هل تشعر بالارتباك في المواقف الاجتماعية؟" to "Confused in social situations?",
                "هل تجد صعوبة في تكوين صداقات؟" to "Hard to make friends?",
                "هل تأخذ الكلام بمعناه الحرفي دائماً؟" to "Take speech literally all the time?",
                "هل تنزعج من الأصوات العالية أو الأضواء؟" to "Upset by loud noises or bright lights?",
                "هل تكرر حركات معينة بجسمك (هز، رفرفة)؟" to "Repeat certain movements (rocking, flapping)?",
                "هل تجد صعوبة في النظر في أعين الناس؟" to "Hard to look into people's eyes?",
                "هل تفضل البقاء وحيداً أغلب الوقت؟" to "Prefer being alone most of the day?",
                "هل تتحدث عن موضوعك المفضل لساعات؟" to "Talk about favorite topic for hours?",
                "هل تشعر بأنك 'مختلف' عن الآخرين؟" to "Feel 'different' from others?",
                "هل لديك حساسية تجاه ملمس بعض الملابس؟" to "Sensitive to the texture of some clothes?",
                "هل تجد صعوبة في فهم النكات أو السخرية؟" to "Hard to understand jokes or sarcasm?",
                "هل تهتم بالتفاصيل الدقيقة للأشياء؟" to "Obsessed with fine details of objects?",
                "هل تشعر بالضغط عند التواجد في تجمعات؟" to "Feel pressured in gatherings?",
                "هل لديك نظام غذائي محدود جداً؟" to "Very limited diet?",
                "هل تجد صعوبة في التعبير عن مشاعرك؟" to "Hard to express your feelings?",
                "هل تلاحظ أصواتاً خفيفة لا يلاحظها أحد؟" to "Notice faint sounds nobody else does?",
                "هل تشعر بالضيق إذا لُمسِت أغراضك؟" to "Distressed if your items are touched?",
                "هل لديك مهارات استثنائية في مجال معين؟" to "Exceptional skills in a specific field?",
                "هل تشعر بأن القواعد الاجتماعية غير مفهومة؟" to "Feel social rules are incomprehensible?",
                "هل تقلد حركات أو أصوات الآخرين؟" to "Mimic others' movements or sounds?",
                "هل تشعر بالإرهاق بعد التفاعل الاجتماعي؟" to "Exhausted after social interaction?",
                "هل تجد صعوبة في تخيل أفكار الآخرين؟" to "Hard to imagine others' thoughts?",
                "هل ترتبط بأشياء غير حية بشكل قوي؟" to "Strongly attached to inanimate objects?",
                "هل لديك ذاكرة بصرية قوية جداً؟" to "Very strong visual memory?",
                "هل تشعر بالهلع عند تغير مسار طريقك؟" to "Panic when your route changes?",
                "هل تتجنب اللمس الجسدي (العناق مثلاً)؟" to "Avoid physical touch (like hugging)?",
                "هل تشعر بأن العالم صاخب جداً؟" to "Feel the world is too noisy?"
            ),
            "social_anxiety" to listOf(
                "هل تخاف من أن يحكم عليك الآخرون؟" to "Fear being judged by others?",
                "هل تشعر بالخجل الشديد عند التحدث لغرباء؟" to "Intense shyness when talking to strangers?",
                "هل تتجنب الحفلات أو التجمعات الكبيرة؟" to "Avoid parties or large gatherings?",
                "هل تشعر بالقلق قبل أيام من موعد اجتماعي؟" to "Anxious days before a social event?",
                "هل تخاف من الاحمرار خجلاً أمام الناس؟" to "Fear blushing in front of people?",
                "هل تجد صعوبة في الأكل أمام الآخرين؟" to "Hard to eat in front of others?",
                "هل تشعر بأن الجميع يراقبك عند المشي؟" to "Feel everyone is watching you walk?",
                "هل تخاف من بدء محادثة مع شخص تعجب به؟" to "Fear starting a talk with someone you like?",
                "هل تعاني من سرعة ضربات القلب في الجمعات؟" to "Racing heart rate in gatherings?",
                "هل تراجع ما قلته للناس وتلوم نفسك؟" to "Review what you said and blame yourself?",
                "هل تتجنب لفت الأنظار إليك نهائياً؟" to "Avoid drawing any attention to yourself?",
                "هل تشعر بالارتباك عند دخول غرفة بها ناس؟" to "Confused when entering a room with people?",
                "هل تخاف من طرح أسئلة في مكان عام؟" to "Fear asking questions in public?",
                "هل تجد صعوبة في استخدام الحمامات العامة؟" to "Hard to use public restrooms?",
                "هل تشعر بأنك غير جذاب أو غير كفء؟" to "Feel unattractive or incompetent?",
                "هل تعاني من التعرق الغزير عند التحدث؟" to "Profuse sweating when speaking?",
                "هل تتجنب إجراء المكالمات الهاتفية؟" to "Avoid making phone calls?",
                "هل تشعر بأن صوتك يرتجف عند الكلام؟" to "Feel your voice shaking when talking?",
                "هل تخاف من أن يظهر عليك القلق؟" to "Fear that your anxiety will show?",
                "هل تجد صعوبة في التعبير عن رأيك؟" to "Hard to express your opinion?",
                "هل تشعر بأنك 'منبوذ' اجتماعياً؟" to "Feel like a social 'outcast'?",
                "هل ترفض الدعوات خوفاً من الإحراج؟" to "Refuse invitations fearing embarrassment?",
                "هل تشعر بالأمان فقط مع أشخاص قليلين؟" to "Feel safe only with a few people?",
                "هل تخشى الانتقاد بشدة؟" to "Fear criticism intensely?",
                "هل تعاني من آلام معدة قبل الخروج؟" to "Stomach pain before going out?",
                "هل تشعر بأنك لا تعرف ماذا تفعل بيدك؟" to "Feel you don't know what to do with hands?",
                "هل تبالغ في تحليل حركات الآخرين تجاهك؟" to "Overanalyze others' actions towards you?",
                "هل تشعر بالرغبة في الاختفاء من المكان؟" to "Feel the urge to disappear from the place?",
                "هل تقلق من أن تبدو 'غبياً' أمام الناس؟" to "Worry about looking 'stupid' in public?",
                "هل تعاني من جفاف الحلق عند التحدث؟" to "Dry throat when speaking?"
            ),
            "eating_disorder" to listOf(
                "هل تقلق بشأن وزنك بشكل مفرط؟" to "Worry about your weight excessively?",
                "هل تشعر بالذنب بعد تناول الطعام؟" to "Feel guilty after eating?",
                "هل تمارس الرياضة بشكل قسري لحرق السعرات؟" to "Exercise compulsively to burn calories?",
                "هل تتجنب الأكل مع الآخرين؟" to "Avoid eating with others?",
                "هل تنظر للمرآة وتشعر بالاشمئزاز؟" to "Look in mirror and feel disgusted?",
                "هل تعاني من نوبات شراهة (أكل كميات ضخمة)؟" to "Binge eating episodes?",
                "هل تحاول تقييد طعامك بشكل صارم جداً؟" to "Try to restrict food very strictly?",
                "هل تشعر بأن قيمتك مرتبطة برقم الميزان؟" to "Value tied to scale number?",
                "هل تخفي طعامك عن الآخرين؟" to "Hide your food from others?",
                "هل تستخدم الملينات لإنقاص الوزن؟" to "Use laxatives for weight loss?",
                "هل تشعر بفقدان السيطرة عند الأكل؟" to "Feel loss of control when eating?",
                "هل تقسم الطعام لقطع صغيرة جداً؟" to "Cut food into very small pieces?",
                "هل تخاف بشدة من السمنة؟" to "Intense fear of getting fat?",
                "هل تشعر بالبرد الدائم بسبب قلة الأكل؟" to "Constant cold due to lack of food?",
                "هل تعاني من تساقط الشعر أو جفاف الجلد؟" to "Hair loss or dry skin?",
                "هل تفكر في الطعام طوال اليوم؟" to "Think about food all day long?",
                "هل تزن نفسك عدة مرات في اليوم؟" to "Weigh yourself multiple times a day?",
                "هل تشعر بالدوخة أو الإغماء كثيراً؟" to "Feel dizzy or faint often?",
                "هل ترتدي ملابس واسعة لإخفاء جسمك؟" to "Wear loose clothes to hide body?",
                "هل تعاني من اضطراب في الدورة الشهرية؟" to "Menstrual cycle disturbance?",
                "هل تشعر بأنك سمين رغم نحافتك؟" to "Feel fat despite being thin?",
                "هل تجبر نفسك على التقيؤ بعد الأكل؟" to "Force yourself to vomit after eating?",
                "هل ترفض تناول أنواع معينة من الطعام؟" to "Refuse to eat certain types of food?",
                "هل تشعر بالوحدة بسبب عاداتك الغذائية؟" to "Feel lonely because of eating habits?",
                "هل تعاني من آلام في الحلق أو الأسنان؟" to "Throat or tooth pain?",
                "هل تشعر بالتعب المستمر والخمول؟" to "Constant fatigue and lethargy?",
                "هل ترفض الذهاب للمطاعم مع أصدقائك؟" to "Refuse to go to restaurants with friends?",
                "هل تشعر بالضغط من العائلة بخصوص أكلك؟" to "Family pressure about your eating?",
                "هل تحسب السعرات الحرارية لكل لقمة؟" to "Count calories for every bite?",
                "هل تشعر بأن الأكل هو عدوك الوحيد؟" to "Feel like food is your only enemy?"
            )
        )
        // The counter starts at 1 and is shared across all groups instead of restarting per key,
        // so ids are unique over the whole list, not just within one disease. The depression group
        // holds 30 questions and comes first, so its questions take ids 1 to 30 and the first
        // anxiety question gets 31. The last of the 300 questions gets id 300.
        var idCounter = 1
        // The outer forEach walks the groups and the inner one walks each group's pairs, both in
        // written order. The postfix idCounter++ passes the current value and then increases it.
        // Inserting, removing or moving a question or group renumbers every question after it, so
        // any id saved elsewhere would then point at a different question. A group with an empty
        // list adds nothing and uses up no ids.
        allData.forEach { (key, list) -> list.forEach { (textAr, textEn) -> add(SpecificQuestion(idCounter++, key, textAr, textEn)) } }
    }
}
