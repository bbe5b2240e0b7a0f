/*
 * Draws one breathing-history entry as a single padded row: a tinted circular badge with a refresh
 * icon, a middle column with the session title and the date string, and a right-aligned column
 * with the duration and its caption. All labels come from the texts map, so the map must hold
 * "hold_breath", "guided_breath" and "duration", or the !! lookups throw. Content is declared on
 * ColumnScope, so it can only be called from inside a Column.
 */
package com.example.omando

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.omando.ui.theme.NormalBlue
import com.example.omando.ui.theme.SkyBlue
import java.util.Locale

class BreathingHistoryCardContent(
    private val item: FirebaseBreathingResult,
    private val texts: Map<String, String>,
    private val isDarkMode: Boolean,
    private val dateStr: String
) {
    @Composable
    fun ColumnScope.Content() {
        Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier.size(45.dp).background(SkyBlue.copy(alpha = 0.1f), CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Icon(Icons.Default.Refresh, contentDescription = null, tint = SkyBlue)
            }
            Spacer(Modifier.width(16.dp))
            // Weight 1f gives this column all leftover row width, which pushes the duration column
            // to the right edge.
            Column(modifier = Modifier.weight(1f)) {
                // Only the exact type "hold" gets the hold label; every other value, including
                // unknown ones, shows the guided label.
                Text(
                    text = if (item.type == "hold") texts["hold_breath"]!! else texts["guided_breath"]!!,
                    color = if (isDarkMode) Color.White else NormalBlue,
                    fontWeight = FontWeight.Bold
                )
                Text(text = dateStr, color = Color.Gray, fontSize = 12.sp)
            }
            Column(horizontalAlignment = Alignment.End) {
                // Locale.US keeps a dot as the decimal mark on every device, and one decimal is
                // kept, so 12.34 shows as "12.3s".
                Text(
                    text = String.format(Locale.US, "%.1fs", item.durationSeconds),
                    color = SkyBlue,
                    fontWeight = FontWeight.Black
                )
                Text(text = texts["duration"]!!, color = Color.Gray, fontSize = 10.sp)
            }
        }
    }
}
