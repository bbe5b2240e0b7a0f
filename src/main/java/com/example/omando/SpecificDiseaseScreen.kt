/*
 * Shows a list of disease tests and, for a chosen test, its treatment tips and suggested clinic.
 * The selection screen builds its list from getSpecificDiseaseData and passes the tapped
 * DiseaseTest to onDiseaseSelected. TreatmentAndClinicScreen only renders the DiseaseTest it is
 * given. Navigation and the language and theme flags come from the caller, and both screens report
 * going back through onBack. On every text, isArabic picks the Arabic or English property, and
 * isDarkMode picks colours.
 */
package com.example.omando

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.LocationOn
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
import androidx.compose.runtime.remember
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
 * The opt-in is needed because TopAppBar is marked as experimental in Material3, and the code
 * would not compile without it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SpecificDiseaseSelectionScreen(isDarkMode: Boolean, isArabic: Boolean, onDiseaseSelected: (DiseaseTest) -> Unit, onBack: () -> Unit) {
    // remember keeps one list across recompositions, so getSpecificDiseaseData does not rebuild
    // its list on every frame. There is no remember key, so the list stays the same until this
    // composable leaves the composition.
    val diseases = remember { getSpecificDiseaseData() }

    // The top bar background switches between near-black and white, and the title switches between
    // white and NormalBlue. The back icon has a null content description, so screen readers get no
    // label for it.
    Scaffold(topBar = { TopAppBar(title = { Text(if (isArabic) "اختر اختبار المرض" else "Select Disease Test", fontWeight = FontWeight.Bold) }, navigationIcon = { IconButton(onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) } }, colors = TopAppBarDefaults.topAppBarColors(containerColor = if (isDarkMode) Color(0xFF1A1A1A) else Color.White, titleContentColor = if (isDarkMode) Color.White else NormalBlue)) }) { padding ->
        LazyColumn(modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // No key is given, so rows are tracked by their position in the list.
            items(diseases) { disease ->
                Card(onClick = { onDiseaseSelected(disease) }, modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp)) {
                    Text(text = if (isArabic) disease.nameAr else disease.nameEn, modifier = Modifier.padding(16.dp), color = if (isDarkMode) Color.White else NormalBlue, fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}

/**
 * Opted in for the same experimental TopAppBar as the selection screen.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TreatmentAndClinicScreen(disease: DiseaseTest, isDarkMode: Boolean, isArabic: Boolean, onBack: () -> Unit) {
    // This top bar keeps the default colours, so isDarkMode only affects the card backgrounds
    // below it.
    Scaffold(topBar = { TopAppBar(title = { Text(if (isArabic) "خطة العلاج والعيادات" else "Treatment & Clinics") }, navigationIcon = { IconButton(onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) } }) }) { padding ->
        LazyColumn(modifier = Modifier.fillMaxSize().padding(padding).padding(20.dp)) {
            // All content sits in a single item. The column can scroll, but it lays out everything
            // at once rather than lazily.
            item {
                Text(if (isArabic) "نصائح علاجية لـ " + disease.nameAr else "Treatment Tips for " + disease.nameEn, color = NormalBlue, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(16.dp))
                Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp), colors = CardDefaults.cardColors(containerColor = if (isDarkMode) Color(0xFF1E1E1E) else Color(0xFFF0F7FF))) {
                    // TextAlign.End follows the layout direction. Under a left-to-right layout,
                    // the Arabic tips therefore line up on the right edge. The "\n" breaks in the
                    // tip strings show as separate numbered lines.
                    Text(text = if (isArabic) disease.treatmentTipsAr else disease.treatmentTipsEn, modifier = Modifier.padding(16.dp), lineHeight = 24.sp, textAlign = if (isArabic) TextAlign.End else TextAlign.Start)
                }
                Spacer(Modifier.height(32.dp))
                Text(if (isArabic) "أقرب عيادة مقترحة" else "Nearest Suggested Clinic", color = Color(0xFF4CAF50), fontSize = 20.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(16.dp))
                // The green border is drawn at 30% alpha, so it shows as a faint outline around
                // the clinic card.
                Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp), colors = CardDefaults.cardColors(containerColor = if (isDarkMode) Color(0xFF1E1E1E) else Color.White), border = BorderStroke(1.dp, Color(0xFF4CAF50).copy(alpha = 0.3f))) {
                    Row(modifier = Modifier.padding(16.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                        Icon(Icons.Default.LocationOn, null, modifier = Modifier.size(32.dp), tint = Color(0xFF4CAF50))
                        Spacer(Modifier.width(12.dp))
                        Text(text = if (isArabic) disease.nearestClinicAr else disease.nearestClinicEn, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    }
                }
                Spacer(Modifier.height(40.dp))
                // This button calls the same onBack as the arrow in the top bar, so where it leads
                // is decided entirely by the caller.
                Button(onBack, modifier = Modifier.fillMaxWidth().height(56.dp), shape = RoundedCornerShape(16.dp), colors = ButtonDefaults.buttonColors(containerColor = SkyBlue)) { Text(if (isArabic) "العودة للرئيسية" else "Back to Home", fontWeight = FontWeight.Bold) }
            }
        }
    }
}

/**
 * Builds a new list on each call, which is why the selection screen wraps it in remember. It holds
 * two tests, and each has two multiple-choice questions. Only the names, tips and clinic texts are
 * read in this file; the questions and their Option values are not used by these screens.
 */
fun getSpecificDiseaseData(): List<DiseaseTest> = listOf(
    DiseaseTest("dep_test", "اختبار الاكتئاب الحاد", "Clinical Depression Test",
        listOf(
            QuestionInput("هل تفقد المتعة في الأنشطة التي كنت تحبها؟", QuestionType.MULTIPLE_CHOICE, listOf(Option("A", "أبداً", 0), Option("B", "أحياناً", 2), Option("C", "دائماً", 5))),
            QuestionInput("هل تشعر بالتعب المستمر دون مجهود بدني؟", QuestionType.MULTIPLE_CHOICE, listOf(Option("A", "لا", 0), Option("B", "نعم", 5)))
        ), "1. الالتزام بجلسات العلاج السلوكي.\n2. تحسين النمط الغذائي.\n3. ممارسة تمارين الامتنان اليومية.", "1. Commit to CBT sessions.\n2. Improve diet.\n3. Practice daily gratitude.", "عيادة الأمل للطب النفسي - شارع التحرير", "Al-Amal Psychiatry Clinic - Tahrir St."
    ),
    DiseaseTest("soc_phobia", "رهاب الاجتماع", "Social Phobia Test",
        listOf(
            QuestionInput("هل تشعر بالارتباك الشديد عند الحديث أمام الناس؟", QuestionType.MULTIPLE_CHOICE, listOf(Option("A", "قليلاً", 2), Option("B", "كثيراً", 5))),
            QuestionInput("هل تتجنب المناسبات الاجتماعية خوفاً من الحكم عليك؟", QuestionType.MULTIPLE_CHOICE, listOf(Option("A", "نعم", 5), Option("B", "لا", 0)))
        ), "1. التعرض التدريجي للمواقف الاجتماعية.\n2. تمارين الاسترخاء قبل المواجهات.", "1. Gradual exposure to social situations.\n2. Relaxation exercises before encounters.", "مركز التوازن النفسي - حي النرجس", "Psychological Balance Center - Narcissus District"
    )
)
