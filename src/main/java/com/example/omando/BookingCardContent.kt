/*
 * Renders one booking as a card with a header, an optional clinic-details block and a row of
 * reschedule and cancel buttons. The header shows the clinic picture or a fallback icon, the
 * clinic name, the date text and a status badge. BookingCardContent builds the card and hands the
 * info lines, the badge and the button labels to the smaller composables below. It keeps no state:
 * labels come from the texts map, language and theme come in as flags, and both actions go back
 * through the caller's callbacks.
 */
package com.example.omando

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.EditCalendar
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.MedicalInformation
import androidx.compose.material.icons.filled.MedicalServices
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.example.omando.ui.theme.NormalBlue
import com.example.omando.ui.theme.SkyBlue

/**
 * Builds the whole card from its arguments. The date arrives already formatted as dateStr. A null
 * clinic drops the details block and leaves only booking.clinicName in the header.
 */
@Composable
fun ColumnScope.BookingCardContent(
    booking: Booking,
    isArabic: Boolean,
    isDarkMode: Boolean,
    dateStr: String,
    clinic: Clinic?,
    texts: Map<String, String>,
    onRescheduleBooking: (Booking) -> Unit,
    onCancelBooking: (String) -> Unit
) {
    Column(modifier = Modifier.padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A fixed 50dp circle with a faint tint holds either the clinic picture, cropped to
            // the circle, or a 24dp icon.
            Box(
                modifier = Modifier
                    .size(50.dp)
                    .background(SkyBlue.copy(alpha = 0.1f), CircleShape),
                contentAlignment = Alignment.Center
            ) {
                // A picture loads only when the clinic exists and its imageUrl is neither null nor
                // empty. An empty string, for example, falls through to the MedicalServices icon.
                if (clinic?.imageUrl != null && clinic.imageUrl.isNotEmpty()) {
                    AsyncImage(
                        model = clinic.imageUrl,
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(CircleShape),
                        contentScale = ContentScale.Crop
                    )
                } else {
                    Icon(
                        Icons.Filled.MedicalServices,
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = SkyBlue
                    )
                }
            }
            Spacer(Modifier.width(16.dp))
            // Weight 1f gives the name and date all the width left after the 50dp circle and the
            // 16dp spacer, which pushes the badge to the end of the row.
            Column(modifier = Modifier.weight(1f)) {
                // Prefers the clinic's localized name and falls back to booking.clinicName when
                // the clinic is null.
                val clinicName = if (isArabic) clinic?.nameAr ?: booking.clinicName else clinic?.nameEn ?: booking.clinicName
                Text(
                    text = clinicName,
                    color = if (isDarkMode) Color.White else NormalBlue,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = dateStr,
                    color = SkyBlue,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            // The badge text does not depend on the booking: it always reads the status_confirmed
            // entry, shown on a translucent green surface.
            Surface(
                shape = RoundedCornerShape(8.dp),
                color = Color.Green.copy(alpha = 0.1f)
            ) {
                StatusBadgeContent(texts)
            }
        }

        // The details block appears only when clinic is non-null. Inside it, clinic is smart-cast,
        // so its fields are read without null checks.
        if (clinic != null) {
            Spacer(Modifier.height(12.dp))
            HorizontalDivider(
                color = if (isDarkMode) Color.White.copy(alpha = 0.05f) else Color.Black.copy(alpha = 0.05f)
            )
            Spacer(Modifier.height(12.dp))
            // The other lookups fall back to an empty string, but this one uses !!, so it throws
            // NullPointerException if texts lacks clinic_details_label.
            Text(texts["clinic_details_label"]!!, color = SkyBlue, fontWeight = FontWeight.Bold, fontSize = 14.sp, modifier = Modifier.padding(bottom = 8.dp))

            // Specialty and address follow isArabic, as the name does, while the phone is shown as
            // stored in both languages.
            ProfileBookingInfoRow(Icons.Filled.MedicalInformation, if (isArabic) clinic.specialtyAr else clinic.specialtyEn)
            ProfileBookingInfoRow(Icons.Filled.LocationOn, if (isArabic) clinic.addressAr else clinic.addressEn)
            ProfileBookingInfoRow(Icons.Filled.Phone, clinic.phone)

            Spacer(Modifier.height(8.dp))
            Text(
                text = if (isArabic) clinic.descriptionAr else clinic.descriptionEn,
                color = Color.Gray,
                fontSize = 12.sp,
                lineHeight = 18.sp
            )
        }

        Spacer(Modifier.height(16.dp))
        // Top alignment keeps the tops of both buttons level when one label wraps onto more lines
        // than the other.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Both buttons take weight 1f, so each gets half the width left after the 8dp gap.
            // Reschedule passes back the whole booking.
            OutlinedButton(
                onClick = { onRescheduleBooking(booking) },
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.outlinedButtonColors(contentColor = SkyBlue)
            ) { RescheduleButtonContent(texts) }

            // Cancel passes back only booking.id, not the booking object.
            OutlinedButton(
                onClick = { onCancelBooking(booking.id) },
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.outlinedButtonColors(contentColor = Color.Red)
            ) { CancelButtonContent(texts) }
        }
    }
}

/** One icon-and-text line of the clinic details; a blank value (an unknown phone) shows no row. */
@Composable
fun ProfileBookingInfoRow(icon: ImageVector, text: String) {
    if (text.isBlank()) return
    Row(modifier = Modifier.padding(bottom = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(16.dp), tint = SkyBlue)
        Spacer(Modifier.width(8.dp))
        Text(text = text, color = Color.Gray, fontSize = 13.sp)
    }
}

/**
 * Pill text with 8dp horizontal and 4dp vertical padding. A missing status_confirmed key yields an
 * empty pill.
 */
@Composable
fun StatusBadgeContent(texts: Map<String, String>) {
    Text(
        text = texts["status_confirmed"] ?: "",
        color = Color(0xFF2E7D32),
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold,
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp)
    )
}

/**
 * Declared on RowScope because it sits inside OutlinedButton's content lambda, which lays out the
 * icon, the 4dp gap and the label in a row. A missing reschedule key leaves just the icon.
 */
@Composable
fun RowScope.RescheduleButtonContent(texts: Map<String, String>) {
    Icon(Icons.Filled.EditCalendar, contentDescription = null, modifier = Modifier.size(16.dp))
    Spacer(Modifier.width(4.dp))
    Text(texts["reschedule"] ?: "", fontSize = 12.sp)
}

/**
 * Same layout as the reschedule content, with the Close icon and the cancel_booking label, which
 * falls back to an empty string.
 */
@Composable
fun RowScope.CancelButtonContent(texts: Map<String, String>) {
    Icon(Icons.Filled.Close, contentDescription = null, modifier = Modifier.size(16.dp))
    Spacer(Modifier.width(4.dp))
    Text(texts["cancel_booking"] ?: "", fontSize = 12.sp)
}
