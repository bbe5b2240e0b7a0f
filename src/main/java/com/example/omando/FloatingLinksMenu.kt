/*
 * Draws a rounded bar of five icon links along the bottom: home, specific tests, profile, settings
 * and back. The link whose route string equals currentRoute is highlighted. Each link only calls
 * the callback it was given, and the caller performs the navigation. The localised labels serve
 * only as content descriptions for accessibility.
 */
package com.example.omando

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Quiz
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.example.omando.ui.theme.SkyBlue

@Composable
fun FloatingLinksMenu(
    isDarkMode: Boolean,
    isArabic: Boolean,
    currentRoute: String,
    onHome: () -> Unit,
    onSpecificTests: () -> Unit,
    onProfile: () -> Unit,
    onBack: () -> Unit,
    onSettings: () -> Unit
) {
    // These labels are never drawn as text. Each one reaches Icon only as its contentDescription.
    val texts = if (isArabic) mapOf(
        "home" to "الرئيسية",
        "specific_tests" to "اختبارات محددة",
        "profile" to "الملف الشخصي",
        "back" to "رجوع",
        "settings" to "الإعدادات"
    ) else mapOf(
        "home" to "Home",
        "specific_tests" to "Specific Tests",
        "profile" to "Profile",
        "back" to "Back",
        "settings" to "Settings"
    )

    // The caller passes no modifier, so the menu fills the window and pins its bar to the bottom
    // itself, inside the 100 dp the content above leaves free.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        // 68 dp of height plus 16 dp above and 16 dp below gives 100 dp in total. Changing any of
        // these changes the space the bar takes.
        Surface(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 16.dp).height(68.dp),
            shape = RoundedCornerShape(34.dp),
            color = if (isDarkMode) Color(0xFF1E1E1E) else Color.White,
            shadowElevation = 8.dp
        ) {
            Row(modifier = Modifier.fillMaxSize(), horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = Alignment.CenterVertically) {
                // Selection is plain string equality. A route such as "profile/1" highlights
                // nothing, because it matches no link exactly.
                MenuLink(Icons.Default.Home, texts["home"]!!, currentRoute == "home", onHome)
                MenuLink(Icons.Default.Quiz, texts["specific_tests"]!!, currentRoute == "specific_tests", onSpecificTests)
                MenuLink(Icons.Default.Person, texts["profile"]!!, currentRoute == "profile", onProfile)
                MenuLink(Icons.Default.Settings, texts["settings"]!!, currentRoute == "settings", onSettings)
                // Back always passes false, because it triggers an action and does not name a
                // route that could be current.
                MenuLink(Icons.AutoMirrored.Filled.ArrowBack, texts["back"]!!, false, onBack)
            }
        }
    }
}

@Composable
private fun MenuLink(icon: ImageVector, label: String, isSelected: Boolean, onClick: () -> Unit) {
    // The current route's link gets a tinted circle behind a sky-blue icon.
    IconButton(onClick = onClick, modifier = Modifier.background(if (isSelected) SkyBlue.copy(alpha = 0.15f) else Color.Transparent, CircleShape)) {
        // The tint follows the selection along with the background, so both change together.
        Icon(icon, contentDescription = label, tint = if (isSelected) SkyBlue else Color.Gray)
    }
}
