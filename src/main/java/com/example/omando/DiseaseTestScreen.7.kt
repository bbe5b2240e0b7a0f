package com.example.omando

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MedicalServices
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Pieces of a result item: percentage label, progress fraction, feedback text and clinics button label

@Composable
fun percentageLabel(percentage: Int, resultColor: Color) {
    Box(modifier = Modifier, contentAlignment = Alignment.Center) {
        // A value of 82 shows as "82%".
        Text(
            text = "$percentage%",
            color = resultColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.Black
        )
    }
}

/**
 * Dividing by 100f keeps the result fractional, so 75 gives 0.75f, where integer division would
 * give 0. Values outside 0 to 100 are not clamped, so 120 gives 1.2f.
 */
fun progressFraction(percentage: Int): Float = percentage / 100f

@Composable
fun feedbackLabel(isDarkMode: Boolean, feedbackText: String) {
    Text(
        text = feedbackText,
        modifier = Modifier.padding(12.dp),
        color = if (isDarkMode) Color.LightGray else Color.DarkGray,
        fontSize = 14.sp,
        textAlign = TextAlign.Justify,
        lineHeight = 20.sp
    )
}

@Composable
fun RowScope.exploreClinicsLabel(isArabic: Boolean) {
    // The icon has no content description because the text beside it already carries the label.
    Icon(
        Icons.Default.MedicalServices,
        contentDescription = null,
        modifier = Modifier.size(18.dp)
    )
    Spacer(Modifier.width(8.dp))
    Text(
        text = if (isArabic) "استكشف العيادات المقترحة" else "Explore Suggested Clinics",
        fontWeight = FontWeight.Bold
    )
}
