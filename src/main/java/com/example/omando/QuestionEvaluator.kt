/*
 * Scores a single question. evaluate turns either the chosen option's points or keyword hits in
 * the essay text into answerPoints, adds timePoints from the seconds taken, and sets a status
 * color and arrow icon from answerPoints. The object is mutable, and copy builds a new one
 * carrying a new answer, so evaluate has to run again afterwards to refresh the results.
 */
package com.example.omando

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import java.util.UUID

/**
 * The id is the first eight characters of a random UUID, and copy keeps it, so copies of one
 * question share an id.
 */
class QuestionEvaluator(
    val id: String = UUID.randomUUID().toString().substring(0, 8),
    val question: String, val category: String, val type: QuestionType,
    var selectedOption: String? = null, var essayAnswer: String = "", var timeTakenSeconds: Int = 0,
    var options: List<Option> = emptyList(),
    var totalScore: Int = 0, var answerPoints: Int = 0, var timePoints: Int = 0,
    var statusColor: Color = Color.Gray, var directionIcon: ImageVector = Icons.AutoMirrored.Filled.ArrowForward
) {
    fun evaluate() {
        if (type == QuestionType.MULTIPLE_CHOICE) {
            // If no option's label matches selectedOption, including when it is null, the answer
            // scores 0.
            answerPoints = options.find { it.label == selectedOption }?.points ?: 0
        } else {
            // Lowercasing lets English keywords match in any case; matching is by substring, so
            // "tired" also hits "tiredness".
            val lowerText = essayAnswer.lowercase()

            // قائمة "الخطر الداهم" (نقاط 5)
            val dangerKeywords = listOf(
                "انتحار", "موت", "إنهاء حياتي", "أؤذي نفسي", "يأس تام", "كره الحياة", "لا جدوى",
                "suicide", "death", "end my life", "hurt myself", "total despair", "hate life", "no point"
            )

            // قائمة "الكلمات المشبوهة" (نقاط 2)
            // يمكنك إضافة أي كلمة أخرى هنا بعلامة تنصيص وفاصلة
            val suspiciousKeywords = listOf(
                "حزين", "وحيد", "قلق", "تعب", "ضغط", "إرهاق", "خوف", "انعزال", "بكاء", "فقدان شغف",
                "sad", "lonely", "anxious", "tired", "pressure", "exhausted", "fear", "isolated", "crying", "lost passion"
            )

            // القاعدة 1: إذا وجد كلمة خطر -> 5 نقاط فوراً
            val isDanger = dangerKeywords.any { lowerText.contains(it) }

            // القاعدة 2: إذا وجد أي كلمة مشبوهة -> 2 نقطة
            // ملاحظة: تم وضع فحص الخطر أولاً، لأنه أخطر ويأخذ الأولوية
            val isSuspicious = suspiciousKeywords.any { lowerText.contains(it) }

            // Danger outranks suspicious, so text holding both "sad" and "suicide" scores 5, not 2
            // or 7.
            answerPoints = when {
                isDanger -> 5
                isSuspicious -> 2
                else -> 0 // إذا كانت الكلمة غير مدرجة (مثل: بخير، سعيد، جيد)
            }
        }

        // The thresholds are strict: 12 s gives 3, exactly 10 s gives 1, and exactly 5 s gives 0.
        timePoints = when { timeTakenSeconds > 10 -> 3; timeTakenSeconds > 5 -> 1; else -> 0 }
        totalScore = answerPoints + timePoints

        when (answerPoints) {
            0 -> { statusColor = Color(0xFF4CAF50); directionIcon = Icons.Default.KeyboardArrowUp }
            2 -> { statusColor = Color(0xFFFFC107); directionIcon = Icons.AutoMirrored.Filled.ArrowForward }
            5 -> { statusColor = Color(0xFFF44336); directionIcon = Icons.Default.KeyboardArrowDown }
            else -> { statusColor = Color.Gray; directionIcon = Icons.AutoMirrored.Filled.ArrowForward }
        }
    }

    /**
     * Scores, color and icon are carried over unchanged, so they describe the old answer until
     * evaluate runs on the copy.
     */
    fun copy(selectedOption: String? = this.selectedOption, essayAnswer: String = this.essayAnswer, timeTakenSeconds: Int = this.timeTakenSeconds): QuestionEvaluator {
        return QuestionEvaluator(id, question, category, type, selectedOption, essayAnswer, timeTakenSeconds, options, totalScore, answerPoints, timePoints, statusColor, directionIcon)
    }
}
