package com.example.omando

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocalHospital
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun ResultItem(disease: Disease, percentage: Int, isArabic: Boolean, isDarkMode: Boolean, onSeeClinics: () -> Unit) {
    // Colour bands are below 30 green, 30–59 amber and 60 or more red, for example 45 is amber.
    // Negative values fall in the green band.
    val resultColor = when {
        percentage < 30 -> Color(0xFF4CAF50)
        percentage < 60 -> Color(0xFFFFC107)
        else -> Color(0xFFF44336)
    }

    // Text bands are 0–29, 30–49, 50–74 and 75+, and they do not match the colour bands above, so
    // 55 shows amber with the third message and 65 shows red with the third message. Values are
    // not clamped, so a negative value gets the first message and anything above 100 gets the
    // last.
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

    Card(
        modifier = Modifier.fillMaxWidth().padding(vertical = 10.dp), 
        shape = RoundedCornerShape(20.dp), 
        colors = CardDefaults.cardColors(containerColor = if (isDarkMode) Color(0xFF252525) else Color.White), 
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)) {
        Column(modifier = Modifier.padding(16.dp)) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // The weight makes the titles take the space left after the fixed 50dp badge,
                // which stays at the right edge.
                Column(modifier = Modifier.weight(1f)) {
                    Text(text = if (isArabic) disease.title else disease.titleEn, fontWeight = FontWeight.ExtraBold, fontSize = 16.sp, color = if (isDarkMode) Color.White else Color(0xFF4A413F))
                    Text(text = if (isArabic) disease.levelText else disease.levelTextEn, fontSize = 12.sp, color = Color.Gray)
                }
                // The badge background is the result colour at 10% alpha, so the tint always
                // matches the percentage text drawn on it.
                Box(modifier = Modifier.size(50.dp).clip(RoundedCornerShape(12.dp)).background(resultColor.copy(alpha = 0.1f)), contentAlignment = Alignment.Center) {
                    Text(text = "$percentage%", fontWeight = FontWeight.Bold, color = resultColor, fontSize = 12.sp)
                }
            }
            Text(text = feedbackText, fontSize = 13.sp, color = Color.Gray, modifier = Modifier.padding(top = 12.dp, bottom = 16.dp))
            
            // The button shows on every result whatever the percentage, and it only calls the
            // callback it is given.
            Button(
                onClick = onSeeClinics, 
                modifier = Modifier.fillMaxWidth(), 
                shape = RoundedCornerShape(15.dp), 
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFD5735))) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The null content description keeps the icon out of accessibility output,
                    // since the label beside it carries the meaning.
                    Icon(Icons.Default.LocalHospital, null, modifier = Modifier.size(20.dp))
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(if (isArabic) "أقرب العيادات المقترحة" else "Nearest Suggested Clinics", fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}
