/*
 * Lays out one note as a card body: a header row with a decorative icon, the title and formatted
 * time, and a delete button, then an optional description and an optional repeat label. Colours
 * and wording depend only on the dark-mode and Arabic flags passed in. Deleting is not done here;
 * the note's id is handed back through the callback for the caller to act on.
 */
package com.example.omando

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.NotificationImportant
import androidx.compose.material.icons.filled.Repeat
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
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

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// Card content for a single note in the notes list
@Composable
fun ColumnScope.NoteCardContent(
    note: FirebaseNote,
    onDeleteNote: (String) -> Unit,
    isDarkMode: Boolean,
    isArabic: Boolean
) {

    Column(Modifier.padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                Modifier
                    .size(40.dp)
                    .background(SkyBlue.copy(alpha = 0.1f), CircleShape),
                contentAlignment = Alignment.Center
            ) {
                // The content description is null because the icon is decorative and the title
                // beside it carries the meaning.
                Icon(
                    imageVector = Icons.Default.NotificationImportant,
                    contentDescription = null,
                    tint = SkyBlue,
                    modifier = Modifier.size(20.dp)
                )
            }
            Spacer(Modifier.width(12.dp))
            // The weight of 1 lets the title column take all leftover width, so the delete button
            // stays at the row's end even with a long title.
            Column(Modifier.weight(1f)) {
                Text(
                    text = note.title,
                    fontWeight = FontWeight.Bold,
                    color = if (isDarkMode) Color.White else NormalBlue
                )
                // The date is built from dateTime as milliseconds since the epoch and shown with a
                // 24-hour clock. Month names follow the device locale, not isArabic.
                Text(
                    text = SimpleDateFormat("MMM dd, HH:mm", Locale.getDefault()).format(
                        Date(
                            note.dateTime
                        )
                    ),
                    fontSize = 12.sp,
                    color = SkyBlue
                )
            }
            // Only the note's id leaves this function; removing the note is up to whoever supplies
            // onDeleteNote.
            IconButton(onClick = { onDeleteNote(note.id) }) {
                Icon(Icons.Default.Delete, "Delete", tint = Color.Red.copy(alpha = 0.6f))
            }
        }

        // With an empty description, both the text and its spacer are skipped, so no blank gap
        // appears under the header.
        if (note.description.isNotEmpty()) {
            Spacer(Modifier.height(8.dp))
            Text(
                text = note.description,
                fontSize = 13.sp,
                color = Color.Gray
            )
        }

        // Zero or a negative interval counts as non-repeating and shows no label.
        if (note.repeatIntervalMinutes > 0) {
            Spacer(Modifier.height(8.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    Icons.Default.Repeat,
                    null,
                    Modifier.size(14.dp),
                    tint = Color.Gray
                ); Spacer(Modifier.width(4.dp))
                // The interval is printed in minutes as stored, without conversion, so 90 reads
                // "Repeats every 90m".
                Text(
                    text = if (isArabic) "تكرار كل ${note.repeatIntervalMinutes} دقيقة" else "Repeats every ${note.repeatIntervalMinutes}m",
                    fontSize = 11.sp,
                    color = Color.Gray
                )
            }
        }
    }
}
