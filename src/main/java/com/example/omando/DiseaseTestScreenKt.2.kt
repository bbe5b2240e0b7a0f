package com.example.omando

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.omando.ui.theme.NormalBlue

// Card body of a single test result: header with ring, progress bar, feedback and,
// for results of 50% or more, a button leading to nearby clinics.
@Composable
fun ColumnScope.ResultCardContent(
    percentage: Int,
    resultColor: Color,
    onSeeClinics: () -> Unit,
    isArabic: Boolean,
    disease: Disease,
    isDarkMode: Boolean,
    feedbackText: String
) {
    Column(modifier = Modifier.padding(20.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column {
                Text(
                    if (isArabic) disease.nameAr else disease.nameEn,
                    color = if (isDarkMode) Color.White else NormalBlue,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.ExtraBold
                )
                Text(
                    if (isArabic) "\u0645\u0633\u062a\u0648\u0649 \u0627\u0644\u0623\u0639\u0631\u0627\u0636" else "Symptom Level",
                    color = Color.Gray,
                    fontSize = 12.sp
                )
            }
            Surface(
                modifier = Modifier.size(60.dp),
                shape = CircleShape,
                color = resultColor.copy(alpha = 0.1f)
            ) {
                ResultRingContent(percentage, resultColor)
            }
        }
        Spacer(Modifier.height(16.dp))
        // Progress is passed as a lambda, so it is read when the bar draws rather than when it is
        // composed.
        LinearProgressIndicator(
            progress = { ResultProgressValue(percentage) },
            modifier = Modifier
                .fillMaxWidth()
                .height(10.dp)
                .clip(RoundedCornerShape(5.dp)),
            color = resultColor,
            trackColor = resultColor.copy(alpha = 0.2f)
        )
        Spacer(Modifier.height(16.dp))
        Surface(
            shape = RoundedCornerShape(12.dp),
            color = resultColor.copy(alpha = 0.05f),
            border = BorderStroke(1.dp, resultColor.copy(alpha = 0.2f))
        ) {
            ResultFeedbackContent(isDarkMode, feedbackText)
        }
        // The clinics button appears for 50 and above, and 49 or less hides it.
        if (percentage >= 50) {
            Spacer(Modifier.height(16.dp))
            Button(
                onClick = onSeeClinics,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = resultColor)
            ) {
                ResultSeeClinicsButtonContent(isArabic)
            }
        }
    }
}

@Composable
fun ResultRingContent(percentage: Int, resultColor: Color) {
    // The 4dp inset keeps the 4dp stroke, which sits centred on the arc's bounds, inside the 60dp
    // circle so its outer edge is not cut off.
    Canvas(modifier = Modifier.fillMaxSize().padding(4.dp)) {
        // Expects 0..100, where 75 gives a 270° sweep. The value is not clamped here, so anything
        // outside that range draws past a full turn or runs the other way.
        val sweepAngle = (percentage / 100f) * 360f
        drawArc(
            color = resultColor,
            startAngle = -90f,
            sweepAngle = sweepAngle,
            useCenter = false,
            style = Stroke(width = 4.dp.toPx(), cap = StrokeCap.Round)
        )
    }
    Text("$percentage%", color = resultColor, fontWeight = FontWeight.Bold, fontSize = 14.sp)
}

fun ResultProgressValue(percentage: Int): Float {
    // Float division is needed here because Int division would turn every value below 100 into 0.
    // For example, 45 maps to 0.45, on the 0..1 scale the progress indicator uses.
    return percentage / 100f
}


@Composable
fun ResultFeedbackContent(isDarkMode: Boolean, feedbackText: String) {
    Text(
        feedbackText,
        modifier = Modifier.padding(12.dp),
        color = if (isDarkMode) Color.LightGray else Color.DarkGray,
        fontSize = 13.sp,
        lineHeight = 18.sp
    )
}

@Composable
fun RowScope.ResultSeeClinicsButtonContent(isArabic: Boolean) {
    // The icon has no content description because the text beside it already labels the button.
    Icon(Icons.Default.LocationOn, contentDescription = null, modifier = Modifier.size(18.dp))
    Spacer(Modifier.width(8.dp))
    Text(if (isArabic) "عيادات قريبة" else "See Nearby Clinics", fontWeight = FontWeight.ExtraBold)
}
