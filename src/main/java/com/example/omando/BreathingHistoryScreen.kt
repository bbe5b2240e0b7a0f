/*
 * Shows the signed-in user's stored breathing sessions as a scrollable list of cards, newest
 * first. A realtime database listener, registered inside a DisposableEffect, writes two pieces of
 * Compose state: the session list and a loading flag. The body reads only those two values to
 * choose between a spinner, an empty-history message and the card list. Labels come from one of
 * two string maps picked by isArabic, and isDarkMode picks the colors.
 */
package com.example.omando

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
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

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BreathingHistoryScreen(
    isDarkMode: Boolean,
    isArabic: Boolean,
    onBack: () -> Unit
) {
    val auth = FirebaseAuth.getInstance()
    val user = auth.currentUser
    val database = FirebaseDatabase.getInstance()
    
    // Held with remember, so the list and flag survive recomposition. Writes from the listener
    // callbacks trigger recomposition of the body below.
    var breathingHistory by remember { mutableStateOf<List<FirebaseBreathingResult>>(emptyList()) }
    var isLoading by remember { mutableStateOf(true) }

    // Rebuilt on every recomposition. Both maps must keep the same keys, because the lookups below
    // use !! and would throw on a key that only one language defines.
    val strings = if (isArabic) {
        mapOf(
            "title" to "سجل تمارين التنفس",
            "no_history" to "لا يوجد سجل تمارين بعد",
            "hold_breath" to "كتم نفس",
            "guided_breath" to "تمرين موجه",
            "duration" to "المدة"
        )
    } else {
        mapOf(
            "title" to "Breathing History",
            "no_history" to "No breathing history yet",
            "hold_breath" to "Hold Breath",
            "guided_breath" to "Guided Exercise",
            "duration" to "Duration"
        )
    }

    // Keyed on the uid, so a change of signed-in user re-runs the effect and subscribes to that
    // user's history node; the old listener is removed then, and when the screen is left.
    DisposableEffect(user?.uid) {
        // With no signed-in user, historyRef is null, so no listener is registered.
        val historyRef = user?.uid?.let { uid -> database.getReference("users").child(uid).child("breathing_history") }
        // Keeps the list in sync with the user's stored sessions
        val listener = historyRef?.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val resultList = mutableListOf<FirebaseBreathingResult>()
                // Each child is one stored session. Entries that getValue cannot map to
                // FirebaseBreathingResult come back null and are dropped rather than failing the
                // whole list.
                snapshot.children.forEach { entry ->
                    entry.getValue(FirebaseBreathingResult::class.java)?.let {
                        resultList.add(it)
                    }
                }
                // Every delivery replaces the list wholesale with the node's current contents. For
                // example, timestamps 100, 300 and 200 come out as 300, 200, 100. Equal timestamps
                // keep their snapshot order because the sort is stable.
                breathingHistory = resultList.sortedByDescending { it.timestamp }
                // Cleared on the first delivery even when the node is empty, which is what lets
                // the empty-history message appear.
                isLoading = false
            }

            override fun onCancelled(error: DatabaseError) {
                // Stops the spinner but leaves the list as it was. A failure before any data
                // therefore shows the empty-history message.
                isLoading = false
            }
        })
        // listener is non-null only when historyRef was, since it is produced through historyRef?.
        onDispose { if (listener != null) historyRef.removeEventListener(listener) }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(strings["title"]!!, fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.Default.ArrowBack, contentDescription = "Back")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color.Transparent,
                    titleContentColor = if (isDarkMode) Color.White else NormalBlue
                )
            )
        },
        containerColor = Color(if (isDarkMode) 0xFF121212 else 0xFFF8FAFC)
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            contentAlignment = Alignment.TopStart
        ) {
            // Branch order matters: testing isLoading first keeps the empty message from showing
            // before the first snapshot arrives, when the list is still its initial empty value.
            when {
                isLoading -> {
                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center),
                        color = SkyBlue
                    )
                }
                breathingHistory.isEmpty() -> {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(strings["no_history"]!!, color = Color.Gray)
                    }
                }
                else -> {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(16.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        items(breathingHistory) { session ->
                            val dateStr = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(Date(session.timestamp))
                            Card(
                                modifier = Modifier.fillMaxWidth(),
                                colors = CardDefaults.cardColors(containerColor = if (isDarkMode) Color(0xFF252525) else Color.White)
                            ) {
                                // with makes the BreathingHistoryCardContent instance the
                                // receiver, so Content() is called on it inside the card.
                                with(BreathingHistoryCardContent(session, strings, isDarkMode, dateStr)) { Content() }
                            }
                        }
                    }
                }
            }
        }
    }
}
