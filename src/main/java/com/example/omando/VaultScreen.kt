/*
 * Shows a per-user file vault behind a four-digit PIN. On entry, one read fetches the saved PIN,
 * while a live listener keeps items in step with users/<uid>/vault_items until the screen leaves
 * composition. The keypad feeds onDigit, which either stores a first PIN or checks the saved one
 * and sets isUnlocked; only after that do the add button and the list appear. Picking a file
 * uploads it to Storage under vault/<uid>/<id>. Once its download URL is known, a VaultItem is
 * written under the same id, and the listener then brings it back into items.
 */
package com.example.omando

import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.omando.ui.theme.NormalBlue
import com.example.omando.ui.theme.SkyBlue
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.storage.FirebaseStorage

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VaultScreen(
    isDarkMode: Boolean,
    isArabic: Boolean,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    // currentUser is a plain getter, not Compose state, so signing in or out does not by itself
    // redraw this screen.
    val user = FirebaseAuth.getInstance().currentUser
    // The PIN and the items live under the signed-in user's own node; with no user there is none.
    val userRef = user?.let { FirebaseDatabase.getInstance().getReference("users").child(it.uid) }
    val itemsRef = userRef?.child("vault_items")

    // Digits typed so far; it never holds more than four, because onDigit clears it on the fourth.
    val pin = remember { mutableStateOf("") }
    // Null until users/<uid> has been read; an empty string means no PIN has been set yet.
    val savedPin = remember { mutableStateOf<String?>(null) }
    // Held only in remembered state, so the vault is locked again whenever the screen leaves
    // composition and returns.
    val isUnlocked = remember { mutableStateOf(false) }
    // Set only by a wrong PIN and cleared by the next digit typed.
    val error = remember { mutableStateOf<String?>(null) }
    val items = remember { mutableStateOf<List<VaultItem>>(emptyList()) }

    // Lookups below use !!, so every key they read must exist in both maps.
    val texts = if (isArabic) mapOf(
        "title" to "الخزنة الخاصة",
        "set_pin" to "أنشئ رمزاً سرياً من 4 أرقام",
        "enter_pin" to "أدخل الرمز السري",
        "wrong_pin" to "رمز سري خاطئ",
        "no_user" to "سجّل الدخول لاستخدام الخزنة",
        "empty" to "لا توجد ملفات بعد",
        "add" to "إضافة ملف",
        "remove" to "حذف",
        "upload_failed" to "فشل الرفع"
    ) else mapOf(
        "title" to "Private Vault",
        "set_pin" to "Create a 4-digit PIN",
        "enter_pin" to "Enter your PIN",
        "wrong_pin" to "Wrong PIN",
        "no_user" to "Sign in to use the vault",
        "empty" to "No files yet",
        "add" to "Add file",
        "remove" to "Remove",
        "upload_failed" to "Upload failed"
    )

    // The saved PIN is read once through the user's data class; a missing node or field reads as
    // "" and the keypad sets a new PIN.
    DisposableEffect(user?.uid) {
        // A single-value read: later changes to the node don't reach savedPin, and if the read is
        // cancelled savedPin stays null and the spinner stays up.
        userRef?.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                savedPin.value = snapshot.getValue(FirebaseUser::class.java)?.vault_pin ?: ""
            }
            override fun onCancelled(error: DatabaseError) {}
        })
        // A live listener that delivers the whole list again on every change; its handle is kept
        // so onDispose can detach it.
        val listener = itemsRef?.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // Children that read as null are dropped by mapNotNull; order follows the
                // snapshot's children.
                items.value = snapshot.children.mapNotNull { it.getValue(VaultItem::class.java) }
            }
            override fun onCancelled(error: DatabaseError) {}
        })
        // Runs when the screen leaves composition, and also before the effect restarts for a new
        // uid, so only one items listener is attached at a time.
        onDispose { if (listener != null) itemsRef.removeEventListener(listener) }
    }

    // GetContent passes a null uri when the picker is closed without a choice; nothing is saved then.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null && user != null && itemsRef != null) {
            // push().key makes a new id on the client without writing anything; it names both the
            // Storage file and the database entry, which keeps the two linked.
            val id = itemsRef.push().key ?: return@rememberLauncherForActivityResult
            val ref = FirebaseStorage.getInstance().reference.child("vault/${user.uid}/$id")
            // The item is saved only once the file is stored, with its download URL as its uri.
            ref.putFile(uri).addOnSuccessListener {
                // The type falls back to "" when the resolver knows none, which hides the type
                // line in the list. The name falls back to the id when the uri has no last
                // segment.
                ref.downloadUrl.addOnSuccessListener { downloadUri ->
                    itemsRef.child(id).setValue(VaultItem(id, downloadUri.toString(), context.contentResolver.getType(uri) ?: "", uri.lastPathSegment ?: id))
                }
            }.addOnFailureListener {
                // The message comes from texts, so it follows isArabic.
                Toast.makeText(context, texts["upload_failed"], Toast.LENGTH_SHORT).show()
            }
        }
    }

    // The fourth digit sets the PIN the first time, and checks it after; the entry then clears.
    fun onDigit(digit: String) {
        // Keys are ignored while the saved PIN is still unknown, so a first PIN can't be set
        // before the read reports that none exists.
        val saved = savedPin.value ?: return
        pin.value += digit
        error.value = null
        // Nothing is decided until four digits are in; typing 1, 2 and 3 only fills three dots.
        if (pin.value.length < 4) return
        // An empty saved PIN means first use. The entry becomes the PIN: it is written to
        // vault_pin and also copied into savedPin, so later checks need no new read.
        if (saved.isEmpty()) {
            userRef?.child("vault_pin")?.setValue(pin.value)
            savedPin.value = pin.value
            isUnlocked.value = true
        } else if (pin.value == saved) {
            isUnlocked.value = true
        } else {
            // The entry is still cleared below, so the next attempt starts from zero digits with
            // the error shown.
            error.value = texts["wrong_pin"]
        }
        pin.value = ""
    }

    val textColor = if (isDarkMode) Color.White else NormalBlue

    Scaffold(
        containerColor = Color.Transparent,
        topBar = {
            TopAppBar(
                title = { Text(texts["title"]!!, fontWeight = FontWeight.Bold) },
                navigationIcon = { IconButton(onClick = onBack, content = vaultBackIcon) },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = if (isDarkMode) Color(0xFF1A1A1A) else Color.White,
                    titleContentColor = textColor
                )
            )
        },
        floatingActionButton = {
            if (isUnlocked.value) {
                FloatingActionButton(
                    onClick = { picker.launch("*/*") },
                    containerColor = SkyBlue,
                    contentColor = Color.White,
                    modifier = Modifier.semantics { contentDescription = texts["add"]!! },
                    content = vaultAddIcon
                )
            }
        }
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
            // The branches run in order: no user, PIN still loading, locked keypad, empty vault,
            // then the list.
            if (user == null) {
                Text(texts["no_user"]!!, color = Color.Gray)
            } else if (savedPin.value == null) {
                CircularProgressIndicator(color = SkyBlue)
            } else if (!isUnlocked.value) {
                Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(16.dp)) {
                    Icon(Icons.Default.Lock, null, tint = SkyBlue, modifier = Modifier.size(56.dp))
                    // The !! holds because the loading branch above already caught null.
                    Text(if (savedPin.value!!.isEmpty()) texts["set_pin"]!! else texts["enter_pin"]!!, color = textColor, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                    // Filled dots for typed digits and hollow ones for the rest, so one digit
                    // shows ●○○○. The count stays within 0 to 4 because the fourth digit clears
                    // the entry.
                    Text("●".repeat(pin.value.length) + "○".repeat(4 - pin.value.length), color = SkyBlue, fontSize = 24.sp)
                    if (error.value != null) Text(error.value!!, color = Color.Red)
                    // A four-row keypad. The empty key in the bottom row is a transparent filler
                    // that can't be clicked, and "<" drops the last digit without touching the
                    // error.
                    listOf(listOf("1", "2", "3"), listOf("4", "5", "6"), listOf("7", "8", "9"), listOf("", "0", "<")).forEach { row ->
                        Row(horizontalArrangement = Arrangement.spacedBy(24.dp)) {
                            row.forEach { key ->
                                Box(
                                    modifier = Modifier.size(64.dp).clip(CircleShape)
                                        .background(if (key.isEmpty()) Color.Transparent else if (isDarkMode) Color(0xFF1E1E1E) else Color.White)
                                        .clickable(enabled = key.isNotEmpty()) { if (key == "<") pin.value = pin.value.dropLast(1) else onDigit(key) },
                                    contentAlignment = Alignment.Center
                                ) {
                                    if (key == "<") vaultBackspaceIcon() else Text(key, color = textColor, fontSize = 24.sp, fontWeight = FontWeight.Bold)
                                }
                            }
                        }
                    }
                }
            } else if (items.value.isEmpty()) {
                Text(texts["empty"]!!, color = Color.Gray)
            } else {
                LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    items(items.value) { item ->
                        Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp), colors = CardDefaults.cardColors(containerColor = if (isDarkMode) Color(0xFF1E1E1E) else Color.White)) {
                            Row(Modifier.fillMaxWidth().padding(16.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                                Column(Modifier.weight(1f)) {
                                    Text(item.name, color = textColor, fontWeight = FontWeight.Bold)
                                    if (item.type.isNotEmpty()) Text(item.type, color = Color.Gray, fontSize = 12.sp)
                                }
                                // Removes the item's entry under the user's node.
                                Box(
                                    modifier = Modifier.size(28.dp).clip(CircleShape).background(Color.Red)
                                        .clickable { itemsRef?.child(item.id)?.removeValue() }
                                        .semantics { contentDescription = texts["remove"]!! },
                                    contentAlignment = Alignment.Center,
                                    content = { vaultCloseIcon() }
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
