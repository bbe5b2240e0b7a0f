/*
 * Lists the built-in clinics as cards and lets a signed-in user book an appointment with one by
 * choosing a date and a time. Tapping Book stores the clinic in bookingClinic. At the end of the
 * screen, that value opens one of two dialogs: a sign-in notice when there is no Firebase user, or
 * BookingTimeDialog otherwise. Confirming writes a Booking record under the user's node in the
 * Realtime Database. The date and time helpers share one strict pattern, so the formatted starting
 * value and the parsed edited fields go through the same format.
 */
package com.example.omando

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.MedicalInformation
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.omando.ui.theme.NormalBlue
import com.example.omando.ui.theme.SkyBlue
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ClinicsScreen(isDarkMode: Boolean, isArabic: Boolean, onBack: () -> Unit) {
    // The context is captured during composition because the Toast is shown later from a Firebase
    // callback, where LocalContext cannot be read.
    val context = LocalContext.current
    // The list is fixed, so remember only avoids rebuilding it on each recomposition.
    val clinics = remember { getClinicsData() }
    // The clinic whose booking dialog is open, or null when none is.
    val bookingClinic = remember { mutableStateOf<Clinic?>(null) }

    val texts = if (isArabic) mapOf(
        "title" to "العيادات المقترحة",
        "book" to "احجز موعداً",
        "book_title" to "حجز موعد",
        "ok" to "حسناً",
        "sign_in_required" to "سجّل الدخول أولاً لتتمكن من حجز موعد.",
        "booked" to "تم تأكيد الحجز"
    ) else mapOf(
        "title" to "Suggested Clinics",
        "book" to "Book Appointment",
        "book_title" to "Book an Appointment",
        "ok" to "OK",
        "sign_in_required" to "Please sign in first to book an appointment.",
        "booked" to "Booking confirmed"
    )

    Scaffold(
        containerColor = Color.Transparent,
        topBar = {
            TopAppBar(
                title = { Text(texts["title"]!!, fontWeight = FontWeight.Bold) },
                navigationIcon = { IconButton(onClick = onBack, content = ComposableSingletonsProfileScreen.clinicsBackIcon) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent, titleContentColor = if (isDarkMode) Color.White else NormalBlue)
            )
        }
    ) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // forEach inside a scrolling Column composes every card at once, not lazily as they
            // scroll into view.
            clinics.forEach { clinic ->
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(20.dp),
                    colors = CardDefaults.cardColors(containerColor = if (isDarkMode) Color(0xFF1E1E1E) else Color.White)
                ) {
                    Column(Modifier.padding(16.dp)) {
                        // Each text field is picked separately by isArabic. The phone number below
                        // has no language variant and is shown as stored.
                        Text(if (isArabic) clinic.nameAr else clinic.nameEn, color = if (isDarkMode) Color.White else NormalBlue, fontWeight = FontWeight.Bold, fontSize = 18.sp)
                        Spacer(Modifier.height(8.dp))
                        ProfileBookingInfoRow(Icons.Filled.MedicalInformation, if (isArabic) clinic.specialtyAr else clinic.specialtyEn)
                        ProfileBookingInfoRow(Icons.Filled.LocationOn, if (isArabic) clinic.addressAr else clinic.addressEn)
                        ProfileBookingInfoRow(Icons.Filled.Phone, clinic.phone)
                        Text(if (isArabic) clinic.descriptionAr else clinic.descriptionEn, color = Color.Gray, fontSize = 12.sp, lineHeight = 18.sp)
                        Spacer(Modifier.height(12.dp))
                        // Tapping only records the clinic. The block after the Scaffold decides
                        // which dialog appears, based on sign-in state.
                        Button(
                            onClick = { bookingClinic.value = clinic },
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(12.dp),
                            colors = ButtonDefaults.buttonColors(containerColor = SkyBlue)
                        ) { Text(texts["book"]!!, fontWeight = FontWeight.Bold) }
                    }
                }
            }
        }
    }

    // Copied into a local val so the null checks below smart-cast it, and the dialog lambdas
    // capture this clinic rather than re-reading the state.
    val clinic = bookingClinic.value
    // currentUser is read when the dialog opens, so a user who signed in meanwhile can book.
    val user = FirebaseAuth.getInstance().currentUser
    // The two branches exclude each other. When clinic is null, neither dialog is composed.
    if (clinic != null && user == null) {
        AlertDialog(
            onDismissRequest = { bookingClinic.value = null },
            title = { Text(texts["book_title"]!!, fontWeight = FontWeight.Bold) },
            text = { Text(texts["sign_in_required"]!!) },
            confirmButton = { TextButton(onClick = { bookingClinic.value = null }) { Text(texts["ok"]!!) } }
        )
    } else if (clinic != null && user != null) {
        // initialTime only seeds the dialog the first time it is composed, because
        // BookingTimeDialog remembers its field text. Closing clears bookingClinic, which removes
        // the dialog, so reopening it takes a fresh tomorrowAtTen. On confirm, the clinic name is
        // stored in the language active at that moment. bookingClinic is cleared straight away, so
        // the dialog closes before the write finishes, and the Toast appears only if the write
        // succeeds.
        BookingTimeDialog(
            title = texts["book_title"]!!,
            initialTime = tomorrowAtTen(),
            isArabic = isArabic,
            onConfirm = { time ->
                // The booking goes under users/<uid>/bookings, where the profile's BookingsListener
                // reads it; its push key is also its id, so cancel and reschedule find it.
                val bookingsRef = FirebaseDatabase.getInstance().getReference("users").child(user.uid).child("bookings")
                val id = bookingsRef.push().key ?: ""
                bookingsRef.child(id).setValue(Booking(id, clinic.id, if (isArabic) clinic.nameAr else clinic.nameEn, time, "confirmed"))
                    .addOnSuccessListener { android.widget.Toast.makeText(context, texts["booked"], android.widget.Toast.LENGTH_SHORT).show() }
                bookingClinic.value = null
            },
            onDismiss = { bookingClinic.value = null }
        )
    }
}

/**
 * Date and time fields (yyyy-MM-dd and HH:mm, in the device time zone) for a booking. Confirm
 * passes the picked time on only when both fields parse and the time lies ahead; otherwise the
 * dialog stays open with an error.
 */
@Composable
fun BookingTimeDialog(title: String, initialTime: Long, isArabic: Boolean, onConfirm: (Long) -> Unit, onDismiss: () -> Unit) {
    // With no key, remember keeps the typed text across recompositions and reads initialTime only
    // on first composition.
    val date = remember { mutableStateOf(formatDateField(initialTime)) }
    val time = remember { mutableStateOf(formatTimeField(initialTime)) }
    // Null hides the message. A later valid confirm does not clear it, because that path calls
    // onConfirm instead.
    val error = remember { mutableStateOf<String?>(null) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title, fontWeight = FontWeight.Bold) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                DateTimeFields(date.value, { date.value = it }, time.value, { time.value = it }, isArabic)
                if (error.value != null) Text(error.value!!, color = Color.Red, fontSize = 12.sp)
            }
        },
        confirmButton = {
            Button(onClick = {
                val picked = parseDateTime(date.value, time.value)
                when {
                    // Null means the non-lenient parse rejected the text. For example, month 13 or
                    // hour 25 fails here instead of rolling over into the next year or day.
                    picked == null -> error.value = if (isArabic) "تاريخ أو وقت غير صالح" else "Invalid date or time"
                    // The time is compared with the clock at the moment of the click, so a time
                    // equal to now, or a minute in the past, is refused.
                    picked <= System.currentTimeMillis() -> error.value = if (isArabic) "اختر موعداً في المستقبل" else "Pick a future date and time"
                    else -> onConfirm(picked)
                }
            }, colors = ButtonDefaults.buttonColors(containerColor = SkyBlue)) { Text(if (isArabic) "تأكيد" else "Confirm") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(if (isArabic) "إلغاء" else "Cancel", color = Color.Gray) } }
    )
}

/**
 * Two plain text fields whose strings are owned by the caller. Nothing here checks the format;
 * validation happens only when the caller parses them.
 */
@Composable
fun DateTimeFields(date: String, onDateChange: (String) -> Unit, time: String, onTimeChange: (String) -> Unit, isArabic: Boolean) {
    // The labels show the exact pattern parseDateTime expects, in both languages.
    OutlinedTextField(value = date, onValueChange = onDateChange, label = { Text(if (isArabic) "التاريخ (yyyy-MM-dd)" else "Date (yyyy-MM-dd)") }, singleLine = true, modifier = Modifier.fillMaxWidth())
    OutlinedTextField(value = time, onValueChange = onTimeChange, label = { Text(if (isArabic) "الوقت (HH:mm)" else "Time (HH:mm)") }, singleLine = true, modifier = Modifier.fillMaxWidth())
}

// Locale.US keeps the digits Latin whatever the device language, so the fields always parse.
private fun dateTimeFormat() = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).apply { isLenient = false }

/**
 * Formats the full pattern and keeps characters 0 to 9, the yyyy-MM-dd part. That part is always
 * ten long because yyyy pads to four digits and Locale.US gives Latin digits.
 */
fun formatDateField(millis: Long): String = dateTimeFormat().format(Date(millis)).substring(0, 10)

/**
 * substring(11) skips the ten date characters and the space, leaving the five-character HH:mm
 * part.
 */
fun formatTimeField(millis: Long): String = dateTimeFormat().format(Date(millis)).substring(11)

/** Epoch milliseconds for the two fields, or null when either does not parse. */
fun parseDateTime(date: String, time: String): Long? =
    try { dateTimeFormat().parse("${date.trim()} ${time.trim()}")?.time } catch (e: java.text.ParseException) { null }

/**
 * Starts from the current local time, moves one calendar day ahead and zeroes everything below the
 * hour, giving 10:00:00.000 the next day in the device time zone.
 */
fun tomorrowAtTen(): Long = java.util.Calendar.getInstance().apply {
    // Calendar.add on DAY_OF_YEAR carries into the next month or year, so the last day of a month
    // or year also yields the following day.
    add(java.util.Calendar.DAY_OF_YEAR, 1)
    set(java.util.Calendar.HOUR_OF_DAY, 10); set(java.util.Calendar.MINUTE, 0)
    set(java.util.Calendar.SECOND, 0); set(java.util.Calendar.MILLISECOND, 0)
}.timeInMillis

/**
 * The clinics ship in code. They are the clinics the specific disease tests suggest (see
 * getSpecificDiseaseData); ids are the join key Booking.clinicId stores. Phone, city and
 * governorate are not known yet and stay empty, so their rows are left out.
 */
fun getClinicsData(): List<Clinic> = listOf(
    Clinic(
        id = "al_amal", nameAr = "عيادة الأمل للطب النفسي", nameEn = "Al-Amal Psychiatry Clinic",
        specialtyAr = "الطب النفسي وعلاج الاكتئاب", specialtyEn = "Psychiatry and depression care",
        addressAr = "شارع التحرير", addressEn = "Tahrir St.",
        cityAr = "", cityEn = "", governorateAr = "", governorateEn = "", phone = "",
        descriptionAr = "جلسات العلاج السلوكي المعرفي ومتابعة نفسية لحالات الاكتئاب.",
        descriptionEn = "Cognitive behavioural therapy sessions and psychiatric follow-up for depression."
    ),
    Clinic(
        id = "psych_balance", nameAr = "مركز التوازن النفسي", nameEn = "Psychological Balance Center",
        specialtyAr = "العلاج النفسي والرهاب الاجتماعي", specialtyEn = "Psychotherapy and social phobia",
        addressAr = "حي النرجس", addressEn = "Narcissus District",
        cityAr = "", cityEn = "", governorateAr = "", governorateEn = "", phone = "",
        descriptionAr = "تعرض تدريجي للمواقف الاجتماعية وتمارين استرخاء بإشراف مختصين.",
        descriptionEn = "Gradual exposure to social situations and relaxation training with specialists."
    )
)
