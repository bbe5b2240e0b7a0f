/*
 * Draws one soundscape's list row: a round badge with a play or pause icon in the soundscape's
 * colour, then the localized name and, for the current sound only, a small status line. All inputs
 * come through the constructor and are only read, so the row shows whatever values it was built
 * with. Content is an extension on ColumnScope, so it can only be called inside a Column's
 * content.
 */
package com.example.omando

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.omando.ui.theme.NormalBlue
import com.example.omando.ui.theme.SkyBlue

/**
 * isThisPlaying marks this row's sound as the current one; isPlaying is the shared playback flag,
 * read here but never written.
 */
class SoundscapeRowContent(private val sound: Soundscape, private val isThisPlaying: Boolean, private val isPlaying: MutableState<Boolean>, private val isArabic: Boolean, private val isDarkMode: Boolean) {
    @Composable
    fun ColumnScope.Content() {
        Row(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // A 40dp circle filled with the soundscape colour at 15% opacity, so the full-colour
            // icon sits on a pale tint of itself.
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .background(sound.getColor().copy(alpha = 0.15f)),
                contentAlignment = Alignment.Center
            ) {
                // Pause shows only when this row is current and isPlaying is true; a current row
                // with isPlaying false shows PlayArrow. A null description leaves the icon
                // unlabeled for accessibility services.
                Icon(
                    imageVector = if (isThisPlaying && isPlaying.value) Icons.Default.Pause else Icons.Default.PlayArrow,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = sound.getColor()
                )
            }

            Spacer(Modifier.width(16.dp))

            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // Language follows isArabic; the colour is white in dark mode and NormalBlue
                // otherwise.
                Text(
                    text = if (isArabic) sound.nameAr else sound.nameEn,
                    color = if (isDarkMode) Color.White else NormalBlue,
                    fontSize = 16.sp, fontWeight = FontWeight.Bold
                )
                // Depends only on isThisPlaying, not isPlaying.value, so a current but paused
                // sound still shows this line.
                if (isThisPlaying) {
                    Text(
                        text = if (isArabic) "يتم التشغيل..." else "Playing...",
                        color = SkyBlue, fontSize = 12.sp
                    )
                }
            }
        }
    }
}
