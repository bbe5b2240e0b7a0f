/*
 * Shows the signed-in user's journal entries, stored in Firebase Realtime Database under
 * users/<uid>/journal_entries, newest first, and lets the user add new ones with a mood.
 * JournalScreen keeps its state in remembered values. A DisposableEffect attaches a value listener
 * that rebuilds the whole list on every change, and that list decides whether a spinner, an empty
 * message or a LazyColumn of JournalEntryCard is shown. The add dialog writes an entry under a
 * pushed key and increments a shared counter in a transaction; the listener then delivers the
 * updated list. MoodIcon and JournalEntryCard both use the English mood strings "Happy",
 * "Neutral", "Sad" and "Calm" as keys, so these must match across the three places they appear.
 */
package com.example.omando

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.omando.ui.theme.NormalBlue
import com.example.omando.ui.theme.SkyBlue
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Entry composable for the journal; isDarkMode and isArabic only switch colours, text alignment
 * and which string table is used, while onBack is called by the top bar's back arrow.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun JournalScreen(
    isDarkMode: Boolean,
    isArabic: Boolean,
    onBack: () -> Unit
) {
    val auth = FirebaseAuth.getInstance()
    val user = auth.currentUser
    val usersRef = FirebaseDatabase.getInstance().getReference("users")
    val userId = user?.uid ?: ""
    // journalRef is built on every recomposition, but the listener below is only attached when a
    // user is signed in.
    val journalRef = usersRef.child(userId).child("journal_entries")

    // These values survive recomposition through remember but are not saved across configuration
    // changes, so the list reloads and any draft text is lost then.
    val entries = remember { mutableStateOf<List<JournalEntry>>(emptyList()) }
    val isLoading = remember { mutableStateOf(true) }
    val showAddDialog = remember { mutableStateOf(false) }
    val newEntryText = remember { mutableStateOf("") }
    // Holds the English mood key rather than the localized label, so stored entries carry the same
    // mood value whichever language is active; it starts at "Neutral" and is not reset after
    // saving.
    val selectedMood = remember { mutableStateOf("Neutral") }

    // Translations
    val texts = if (isArabic) {
        mapOf(
            "title" to "مذكرات الصباح",
            "no_entries" to "لا توجد مذكرات بعد",
            "add_entry" to "إضافة مذكرات جديدة",
            "placeholder" to "بماذا تشعر اليوم؟",
            "save" to "حفظ",
            "cancel" to "إلغاء",
            "mood_happy" to "سعيد",
            "mood_neutral" to "عادي",
            "mood_sad" to "حزين",
            "mood_calm" to "هادئ"
        )
    } else {
        mapOf(
            "title" to "Morning Journal",
            "no_entries" to "No journal entries yet",
            "add_entry" to "Add New Entry",
            "placeholder" to "How are you feeling today?",
            "save" to "Save",
            "cancel" to "Cancel",
            "mood_happy" to "Happy",
            "mood_neutral" to "Neutral",
            "mood_sad" to "Sad",
            "mood_calm" to "Calm"
        )
    }

    // Keyed on the uid so the listener is attached again when the signed-in user changes; the old
    // one is removed then, and when the screen is left. With no user, nothing is attached and
    // isLoading keeps its initial true.
    DisposableEffect(user?.uid) {
        // The listener object is kept so that onDispose removes exactly the instance that was
        // added.
        val listener = if (user != null) {
            journalRef.addValueEventListener(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    // Every change delivers the full journal_entries node, so the list is rebuilt
                    // from scratch rather than patched.
                    val list = mutableListOf<JournalEntry>()
                    for (child in snapshot.children) {
                        // Children that Firebase cannot map to a JournalEntry come back null and
                        // are skipped instead of failing the whole load.
                        val entry = child.getValue(JournalEntry::class.java)
                        if (entry != null) list.add(entry)
                    }
                    // Newest first: entries with timestamps 1000 and 2000 come out as 2000 then
                    // 1000.
                    entries.value = list.sortedByDescending { it.timestamp }
                    isLoading.value = false
                }
                // On a cancelled read the spinner stops, but entries keeps whatever it last held,
                // so with nothing loaded the empty message appears.
                override fun onCancelled(error: DatabaseError) {
                    isLoading.value = false
                }
            })
        } else null
        onDispose { if (listener != null) journalRef.removeEventListener(listener) }
    }

    // Transparent containers let the caller's background show through the scaffold and top bar;
    // the add button is padded 150 dp from the bottom.
    Scaffold(
        containerColor = Color.Transparent,
        topBar = {
            TopAppBar(
                title = { 
                    Text(
                        text = texts["title"]!!, 
                        fontWeight = FontWeight.Bold
                    ) 
                },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(
                            Icons.Default.ArrowBack, 
                            null
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color.Transparent,
                    scrolledContainerColor = Color.Transparent,
                    titleContentColor = if (isDarkMode) Color.White else NormalBlue
                )
            )
        },
        floatingActionButton = {
            FloatingActionButton(
                onClick = { showAddDialog.value = true },
                containerColor = SkyBlue,
                contentColor = Color.White,
                modifier = Modifier.padding(bottom = 150.dp)
            ) {
                Icon(Icons.Default.Add, null)
            }
        }
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding)) {
            // Checked in this order: loading first, then empty, then the list, so an empty list
            // never shows while the first read is pending.
            if (isLoading.value) {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = SkyBlue
                )
            } else if (entries.value.isEmpty()) {
                Column(
                    modifier = Modifier.align(Alignment.Center),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Icon(
                        Icons.Default.Edit, 
                        null, 
                        tint = Color.Gray, 
                        modifier = Modifier.size(64.dp)
                    )
                    Spacer(Modifier.height(16.dp))
                    Text(text = texts["no_entries"]!!, color = Color.Gray)
                }
            } else {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // No key is given, so rows are tracked by position in the sorted list.
                    items(entries.value) { entry ->
                        JournalEntryCard(entry, isDarkMode, isArabic)
                    }
                }
            }
        }

        // Dismissing or cancelling only hides the dialog; newEntryText and selectedMood are kept,
        // so reopening it shows the previous draft and mood.
        if (showAddDialog.value) {
            AlertDialog(
                onDismissRequest = { showAddDialog.value = false },
                title = { Text(texts["add_entry"]!!, fontWeight = FontWeight.Bold) },
                text = {
                    Column {
                        OutlinedTextField(
                            value = newEntryText.value,
                            onValueChange = { newEntryText.value = it },
                            modifier = Modifier.fillMaxWidth().height(150.dp),
                            placeholder = { Text(texts["placeholder"]!!) },
                            shape = RoundedCornerShape(12.dp)
                        )
                        Spacer(Modifier.height(16.dp))
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceEvenly
                        ) {
                            // English keys are passed in and MoodIcon turns each one into a
                            // localized label, keeping the comparison with selectedMood
                            // language-independent.
                            listOf("Happy", "Neutral", "Sad", "Calm").forEach { mood ->
                                MoodIcon(
                                    mood = mood,
                                    isSelected = selectedMood.value == mood,
                                    isArabic = isArabic,
                                    onClick = { selectedMood.value = mood }
                                )
                            }
                        }
                    }
                },
                confirmButton = {
                    Button(
                        onClick = {
                            if (newEntryText.value.isNotBlank()) {
                                // push() generates a new child key on the client without a network
                                // round trip; if it yields null, the empty string is used as the
                                // id.
                                val id = journalRef.push().key ?: ""
                                val newEntry = JournalEntry(
                                    id = id,
                                    timestamp = System.currentTimeMillis(),
                                    content = newEntryText.value,
                                    mood = selectedMood.value
                                )
                                // The write is not awaited; Firebase raises local events for it,
                                // so the value listener above refreshes the list.
                                journalRef.child(id).setValue(newEntry)
                                
                                // Increment the global journal entry counter
                                FirebaseDatabase.getInstance().getReference("app_stats/total_journal_entries")
                                    .runTransaction(object : com.google.firebase.database.Transaction.Handler {
                                        // Firebase may run this more than once if the server value
                                        // differs from its cached copy, so it only reads and
                                        // increments: 41 becomes 42, and a missing counter becomes
                                        // 1.
                                        override fun doTransaction(mutableData: com.google.firebase.database.MutableData): com.google.firebase.database.Transaction.Result {
                                            val current = mutableData.getValue(Long::class.java) ?: 0L
                                            mutableData.value = current + 1
                                            return com.google.firebase.database.Transaction.success(mutableData)
                                        }
                                        // The outcome is ignored, so a failed counter update is
                                        // not reported and does not undo the saved entry.
                                        override fun onComplete(error: DatabaseError?, committed: Boolean, snapshot: DataSnapshot?) {}
                                    })

                                // The draft is cleared and the dialog closed straight away, before
                                // either write completes; blank or whitespace-only text skips all
                                // of this and leaves the dialog open.
                                newEntryText.value = ""
                                showAddDialog.value = false
                            }
                        },
                        colors = ButtonDefaults.buttonColors(containerColor = SkyBlue)
                    ) { Text(texts["save"]!!) }
                },
                dismissButton = {
                    TextButton(onClick = { showAddDialog.value = false }) {
                        Text(texts["cancel"]!!, color = Color.Gray)
                    }
                }
            )
        }
    }
}

/**
 * One selectable mood choice: a circled emoji above a small label, with the circle tinted and the
 * label bold sky blue when selected.
 */
@Composable
fun MoodIcon(
    mood: String,
    isSelected: Boolean,
    isArabic: Boolean,
    onClick: () -> Unit
) {
    // An unrecognised mood falls back to its raw string as the label, and to an empty emoji below.
    val moodLabel = when (mood) {
        "Happy" -> if (isArabic) "سعيد" else "Happy"
        "Neutral" -> if (isArabic) "عادي" else "Neutral"
        "Sad" -> if (isArabic) "حزين" else "Sad"
        "Calm" -> if (isArabic) "هادئ" else "Calm"
        else -> mood
    }

    // The whole column, emoji and label together, is the tap target that reports the choice back
    // to the dialog.
    Column(
        modifier = Modifier
            .clickable { onClick() },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape)
                .background(if (isSelected) SkyBlue.copy(alpha = 0.2f) else Color.Transparent)
                .padding(8.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = when (mood) {
                    "Happy" -> "😊"
                    "Neutral" -> "😐"
                    "Sad" -> "😢"
                    "Calm" -> "🧘"
                    else -> ""
                },
                fontSize = 20.sp
            )
        }
        Text(
            text = moodLabel,
            color = if (isSelected) SkyBlue else Color.Gray,
            fontSize = 10.sp,
            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal
        )
    }
}

/**
 * One entry shown as a card with the formatted time and mood emoji on a top row and the text
 * underneath.
 */
@Composable
fun JournalEntryCard(entry: JournalEntry, isDarkMode: Boolean, isArabic: Boolean) {
    // Uses the device's default locale and time zone; the formatter is created again on each
    // recomposition of the card.
    val dateFormat = SimpleDateFormat("EEE, dd MMM yyyy HH:mm", Locale.getDefault())
    // The stored timestamp is milliseconds since the epoch, as written with
    // System.currentTimeMillis() on save.
    val formattedDate = dateFormat.format(Date(entry.timestamp))

    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White.copy(alpha = if (isDarkMode) 0.08f else 0.6f)),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = formattedDate, 
                    color = Color.Gray, 
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium
                )
                // The same mood-to-emoji mapping as in MoodIcon; a mood outside the four keys
                // shows no emoji.
                Text(
                    text = when (entry.mood) {
                        "Happy" -> "😊"
                        "Neutral" -> "😐"
                        "Sad" -> "😢"
                        "Calm" -> "🧘"
                        else -> ""
                    },
                    fontSize = 18.sp
                )
            }
            Spacer(Modifier.height(8.dp))
            // Text is right-aligned when Arabic is active and left-aligned otherwise, whatever
            // language the entry was written in.
            Text(
                text = entry.content,
                color = if (isDarkMode) Color.White else Color.Black,
                fontSize = 16.sp,
                lineHeight = 22.sp,
                textAlign = if (isArabic) TextAlign.Right else TextAlign.Left
            )
        }
    }
}
