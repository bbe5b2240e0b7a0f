package com.example.omando

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.omando.ui.theme.NormalBlue
import com.example.omando.ui.theme.SkyBlue
import com.google.firebase.database.FirebaseDatabase

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(
    isDarkMode: Boolean,
    onDarkModeChange: (Boolean) -> Unit,
    isArabic: Boolean,
    onArabicChange: (Boolean) -> Unit,
    onBack: () -> Unit,
    onVault: () -> Unit
) {
    val globalTestCount = remember { mutableIntStateOf(0) }
    val globalBreathingCount = remember { mutableIntStateOf(0) }

    // Live on app_stats while settings is shown; detached when it leaves composition.
    DisposableEffect(Unit) {
        val statsRef = FirebaseDatabase.getInstance().getReference("app_stats")
        val listener = statsRef.addValueEventListener(SettingsCountsListener(globalTestCount, globalBreathingCount))
        onDispose { statsRef.removeEventListener(listener) }
    }

    // Lookups below use !!, so every key they read must exist in both maps.
    val texts = if (isArabic) mapOf(
        "title" to "الإعدادات",
        "dark_mode" to "الوضع الليلي",
        "arabic" to "اللغة العربية",
        "vault" to "الخزنة الخاصة",
        "stats" to "إحصائيات التطبيق",
        "tests" to "الاختبارات المنجزة",
        "breathing" to "جلسات التنفس"
    ) else mapOf(
        "title" to "Settings",
        "dark_mode" to "Dark Mode",
        "arabic" to "Arabic Language",
        "vault" to "Private Vault",
        "stats" to "App Statistics",
        "tests" to "Tests taken",
        "breathing" to "Breathing sessions"
    )
    val cardColor = if (isDarkMode) Color(0xFF1E1E1E) else Color.White
    val textColor = if (isDarkMode) Color.White else NormalBlue

    Scaffold(
        containerColor = Color.Transparent,
        topBar = {
            TopAppBar(
                title = { Text(texts["title"]!!, fontWeight = FontWeight.Bold) },
                navigationIcon = { IconButton(onClick = onBack, content = settingsBackIcon) },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = if (isDarkMode) Color(0xFF1A1A1A) else Color.White,
                    titleContentColor = textColor
                )
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp), colors = CardDefaults.cardColors(containerColor = cardColor)) {
                // Each row toggles as a whole, so tapping the label flips the switch too.
                listOf(
                    Triple(texts["dark_mode"]!!, isDarkMode, onDarkModeChange),
                    Triple(texts["arabic"]!!, isArabic, onArabicChange)
                ).forEach { (label, checked, onChange) ->
                    Row(
                        modifier = Modifier.fillMaxWidth().toggleable(value = checked, role = Role.Switch, onValueChange = onChange).padding(16.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(label, color = textColor, fontWeight = FontWeight.Bold)
                        Switch(checked = checked, onCheckedChange = null, colors = SwitchDefaults.colors(checkedTrackColor = SkyBlue))
                    }
                }
            }

            Card(onClick = onVault, modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp), colors = CardDefaults.cardColors(containerColor = cardColor)) {
                Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Default.Lock, null, tint = SkyBlue)
                    Spacer(Modifier.width(12.dp))
                    Text(texts["vault"]!!, color = textColor, fontWeight = FontWeight.Bold)
                }
            }

            Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp), colors = CardDefaults.cardColors(containerColor = cardColor)) {
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(texts["stats"]!!, color = textColor, fontWeight = FontWeight.Bold, fontSize = 18.sp)
                    Text("${texts["tests"]}: ${globalTestCount.intValue}", color = if (isDarkMode) Color.LightGray else Color.DarkGray)
                    Text("${texts["breathing"]}: ${globalBreathingCount.intValue}", color = if (isDarkMode) Color.LightGray else Color.DarkGray)
                }
            }
        }
    }
}
