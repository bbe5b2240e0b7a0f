/*
 * Builds the home screen: a top bar with language and dark-mode toggles, a community card fed live
 * from the Realtime Database, and a column of cards that each call one navigation callback. The
 * three remembered state holders are handed to RecentUsersListener, which fills them whenever the
 * users node changes, and the card recomposes from them. The listener is attached in a
 * DisposableEffect, so it lives exactly as long as the screen is in composition. Toggles and
 * navigation are all passed up as callbacks, and the screen stores no setting of its own.
 */
package com.example.omando

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.MenuBook
import androidx.compose.material.icons.filled.Air
import androidx.compose.material.icons.filled.DarkMode
import androidx.compose.material.icons.filled.HealthAndSafety
import androidx.compose.material.icons.filled.Headphones
import androidx.compose.material.icons.filled.LightMode
import androidx.compose.material.icons.filled.LocalHospital
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Quiz
import androidx.compose.material.icons.filled.Science
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Shield
import androidx.compose.material.icons.filled.SmartToy
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import com.example.omando.ui.theme.NormalBlue
import com.example.omando.ui.theme.SkyBlue
import com.google.firebase.database.FirebaseDatabase

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(
    isDarkMode: Boolean,
    onToggleDarkMode: () -> Unit,
    isArabic: Boolean,
    onToggleArabic: () -> Unit,
    onStartTest: () -> Unit,
    onProfile: () -> Unit,
    onProtectionTips: () -> Unit,
    onSpecificTests: () -> Unit,
    onBreathTest: () -> Unit,
    onAiAssistant: () -> Unit,
    onSettings: () -> Unit,
    onMentalEncyclopedia: () -> Unit,
    onScreening: () -> Unit,
    onClinics: () -> Unit,
    onSoundscape: () -> Unit,
    onProtection: () -> Unit,
    onSpecificDisease: () -> Unit
) {
    // These starting values show until the first database event arrives: zero members and a 5.0
    // rating.
    val totalUserCount = remember { mutableIntStateOf(0) }
    val recentUsers = remember { mutableStateOf<List<FirebaseUser>>(emptyList()) }
    val averageRating = remember { mutableFloatStateOf(5.0f) }

    // Live on the whole users node while home is shown; detached when home leaves composition.
    DisposableEffect(Unit) {
        // The Unit key makes the effect run once each time the screen enters composition, not on
        // recomposition or when the language changes.
        val usersRef = FirebaseDatabase.getInstance().getReference("users")
        // addValueEventListener returns the listener it was given. That returned instance is kept
        // so onDispose removes exactly the one attached here.
        val listener = usersRef.addValueEventListener(RecentUsersListener(totalUserCount, recentUsers, averageRating))
        // Removing the listener on dispose stops it from writing into the state of a screen that
        // has left composition.
        onDispose { usersRef.removeEventListener(listener) }
    }

    // Lookups below use !!, so every key they read must exist in both maps.
    val texts = if (isArabic) mapOf(
        "title" to "أوماندو",
        "language" to "English",
        "dark_mode" to "الوضع الليلي",
        "members" to "الأعضاء",
        "rating" to "التقييم",
        "recent" to "أحدث الأعضاء",
        "start_test" to "ابدأ الاختبار",
        "screening" to "الفحص النفسي",
        "specific_tests" to "اختبارات محددة",
        "breath_test" to "اختبار التنفس",
        "ai_assistant" to "المساعد الذكي",
        "encyclopedia" to "موسوعة الصحة النفسية",
        "protection_tips" to "نصائح الحماية",
        "protection" to "كيف تحمي نفسك",
        "specific_disease" to "خطط العلاج",
        "clinics" to "العيادات",
        "soundscape" to "أصوات الاسترخاء",
        "profile" to "الملف الشخصي",
        "settings" to "الإعدادات"
    ) else mapOf(
        "title" to "OMANDO",
        "language" to "العربية",
        "dark_mode" to "Dark mode",
        "members" to "Members",
        "rating" to "Rating",
        "recent" to "Recent members",
        "start_test" to "Start Test",
        "screening" to "Screening",
        "specific_tests" to "Specific Tests",
        "breath_test" to "Breath Test",
        "ai_assistant" to "AI Assistant",
        "encyclopedia" to "Mental Health Encyclopedia",
        "protection_tips" to "Protection Tips",
        "protection" to "How to Protect Yourself",
        "specific_disease" to "Treatment Plans",
        "clinics" to "Clinics",
        "soundscape" to "Soundscape",
        "profile" to "Profile",
        "settings" to "Settings"
    )

    Scaffold(
        containerColor = Color.Transparent,
        topBar = {
            TopAppBar(
                title = { Text(texts["title"]!!, fontWeight = FontWeight.Bold) },
                actions = {
                    TextButton(onClick = onToggleArabic) { Text(texts["language"]!!, color = if (isDarkMode) SkyBlue else NormalBlue) }
                    IconButton(onClick = onToggleDarkMode) {
                        // The icon shows the mode a tap switches to: a sun while dark mode is on,
                        // a moon while it is off. The description names the setting.
                        Icon(if (isDarkMode) Icons.Default.LightMode else Icons.Default.DarkMode, contentDescription = texts["dark_mode"], tint = if (isDarkMode) SkyBlue else NormalBlue)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = if (isDarkMode) Color(0xFF1A1A1A) else Color.White,
                    titleContentColor = if (isDarkMode) Color.White else NormalBlue
                )
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Community card: member count, average rating and the recent public members' photos.
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(20.dp),
                colors = CardDefaults.cardColors(containerColor = if (isDarkMode) Color(0xFF1E1E1E) else Color(0xFFF0F7FF))
            ) {
                Column(Modifier.padding(16.dp)) {
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                        // A string template accepts the nullable map lookup, so no !! is needed
                        // here. A missing key would print as null.
                        Text("${texts["members"]}: ${totalUserCount.intValue}", color = if (isDarkMode) Color.White else NormalBlue, fontWeight = FontWeight.Bold)
                        // Locale.US fixes the decimal point and Latin digits. %.1f rounds to one
                        // place, so 4.66 shows as 4.7.
                        Text("${texts["rating"]}: ${String.format(java.util.Locale.US, "%.1f", averageRating.floatValue)} ★", color = Color(0xFFFFA000), fontWeight = FontWeight.Bold)
                    }
                    // While the list is empty, the heading and the avatar row are left out
                    // entirely, and the card shrinks to the counts line.
                    if (recentUsers.value.isNotEmpty()) {
                        Spacer(Modifier.size(12.dp))
                        Text(texts["recent"]!!, color = Color.Gray, fontSize = 12.sp)
                        Spacer(Modifier.size(8.dp))
                        // Negative spacing overlaps each 40 dp avatar by 8 dp, so n photos take
                        // 32n + 8 dp of width. For example, 5 photos take 168 dp.
                        Row(horizontalArrangement = Arrangement.spacedBy((-8).dp)) {
                            // rememberAsyncImagePainter loads each photoUrl asynchronously through
                            // Coil. One painter is created per user, in list order.
                            recentUsers.value.forEach { user ->
                                Image(
                                    painter = rememberAsyncImagePainter(user.photoUrl),
                                    contentDescription = user.displayName,
                                    modifier = Modifier.size(40.dp).clip(CircleShape),
                                    contentScale = ContentScale.Crop
                                )
                            }
                        }
                    }
                }
            }

            // The order of these calls is the order of the cards on screen. Each card carries only
            // a label, an icon and its callback.
            HomeButton(texts["start_test"]!!, Icons.Default.PlayArrow, isDarkMode, onStartTest)
            HomeButton(texts["screening"]!!, Icons.Default.Search, isDarkMode, onScreening)
            HomeButton(texts["specific_tests"]!!, Icons.Default.Quiz, isDarkMode, onSpecificTests)
            HomeButton(texts["specific_disease"]!!, Icons.Default.Science, isDarkMode, onSpecificDisease)
            HomeButton(texts["breath_test"]!!, Icons.Default.Air, isDarkMode, onBreathTest)
            HomeButton(texts["ai_assistant"]!!, Icons.Default.SmartToy, isDarkMode, onAiAssistant)
            HomeButton(texts["encyclopedia"]!!, Icons.AutoMirrored.Filled.MenuBook, isDarkMode, onMentalEncyclopedia)
            HomeButton(texts["protection_tips"]!!, Icons.Default.HealthAndSafety, isDarkMode, onProtectionTips)
            HomeButton(texts["protection"]!!, Icons.Default.Shield, isDarkMode, onProtection)
            HomeButton(texts["clinics"]!!, Icons.Default.LocalHospital, isDarkMode, onClinics)
            HomeButton(texts["soundscape"]!!, Icons.Default.Headphones, isDarkMode, onSoundscape)
            HomeButton(texts["profile"]!!, Icons.Default.Person, isDarkMode, onProfile)
            HomeButton(texts["settings"]!!, Icons.Default.Settings, isDarkMode, onSettings)
        }
    }
}

/**
 * The whole card is the click target through Card's onClick. The icon has a null description, so
 * accessibility reads only the label text.
 */
@Composable
fun HomeButton(label: String, icon: ImageVector, isDarkMode: Boolean, onClick: () -> Unit) {
    Card(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = if (isDarkMode) Color(0xFF1E1E1E) else Color.White)
    ) {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(icon, null, tint = SkyBlue)
            Spacer(Modifier.width(12.dp))
            Text(label, color = if (isDarkMode) Color.White else NormalBlue, fontWeight = FontWeight.Bold)
        }
    }
}
