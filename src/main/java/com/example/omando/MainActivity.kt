/*
 * Builds the app's whole Compose UI in one activity. It reads the dark-mode and language flags
 * from SharedPreferences, holds them as Compose state, writes them back whenever they change, and
 * passes both to every screen and to the floating menu. A NavHost maps string routes to screens.
 * The home screen and the floating menu check sign-in before opening pre_test or profile. A
 * floating menu is drawn over the content on most routes. A finished test writes a timestamp to
 * Firebase Realtime Database under the signed-in user's id.
 */
package com.example.omando

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.example.omando.ui.theme.OMANDOTheme
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase

/**
 * The single activity owns no fields; all shared state lives inside the setContent composition, so
 * screens reach it only through the values and callbacks passed to them below.
 */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both flags live in the private "omando_prefs" file. When nothing is saved yet, dark mode
        // starts off and Arabic starts on.
        val sharedPref = getSharedPreferences("omando_prefs", MODE_PRIVATE)
        val savedDarkMode = sharedPref.getBoolean("isDarkMode", false)
        val savedIsArabic = sharedPref.getBoolean("isArabic", true)

        setContent {
            // The saved values only seed these states. After that, the states are the source of
            // truth until the activity is created again, when onCreate rereads whatever the
            // effects below last wrote.
            val isDarkMode = remember { mutableStateOf(savedDarkMode) }
            val isArabic = remember { mutableStateOf(savedIsArabic) }
            // getInstance returns the default app's shared instance, so using auth as a remember
            // key does not rebuild the callbacks on each recomposition.
            val auth = FirebaseAuth.getInstance()

            // Persist preference changes
            LaunchedEffect(isDarkMode.value) { 
                // The effect is keyed on the value. It runs once on first composition, writing
                // back the value just read, and again after every change. apply() commits the edit
                // asynchronously, so the UI never waits on disk.
                sharedPref.edit().putBoolean("isDarkMode", isDarkMode.value).apply()
            }
            LaunchedEffect(isArabic.value) { 
                sharedPref.edit().putBoolean("isArabic", isArabic.value).apply()
            }

            // Everything inside is themed from the live dark-mode state, so a toggle on home or
            // settings restyles all screens at once.
            OMANDOTheme(isDarkMode = isDarkMode.value) {
                val navController = rememberNavController()
                // Observing the back stack as state recomposes this block after every navigation,
                // so currentRoute and shouldShowNavbar always describe the top destination.
                val navBackStackEntry by navController.currentBackStackEntryAsState()
                // This is the route pattern, not the filled-in path: a test screen reports
                // "test_screen/{type}", never "test_screen/Patient", which is why the hide list
                // holds patterns. It is null before the NavHost has set its graph.
                val currentRoute = navBackStackEntry?.destination?.route
                
                // The floating menu is hidden on routes whose first path segment matches one of these
                val hideNavbarRoutes = listOf("auth", "vault", "test_screen/{type}", "disease_test/{diseaseId}")
                // A null route hides the menu, which covers the first frame. For example, "vault"
                // matches exactly and is hidden. "disease_test/{diseaseId}" starts with
                // "disease_test" and is hidden. "settings" matches nothing and shows the menu.
                val shouldShowNavbar = currentRoute != null && !hideNavbarRoutes.any { it == currentRoute || currentRoute.startsWith(it.split("/")[0]) }

                Scaffold(
                    modifier = Modifier.fillMaxSize(),
                    containerColor = if (isDarkMode.value) Color(0xFF121212) else Color(0xFFF8F9FA)
                ) { innerPadding ->
                    Box(modifier = Modifier.fillMaxSize()) {
                        // The 100 dp bottom padding keeps content clear of the floating menu drawn
                        // in the outer Box. It applies on every route, including those where the
                        // menu is hidden.
                        Box(modifier = Modifier.fillMaxSize().padding(bottom = 100.dp)) {
                            // Starting at home lets the app open without sign-in. The auth screen
                            // is reached only from actions that need a user.
                            NavHost(navController = navController, startDestination = "home", modifier = Modifier.fillMaxSize()) {
                                composable("auth") {
                                    // On success auth is popped with inclusive = true, so Back
                                    // from the new home never returns to the login screen. Back
                                    // with nothing beneath auth, as after log-out, goes home.
                                    AuthScreen(
                                        isDarkMode = isDarkMode.value, 
                                        isArabic = isArabic.value, 
                                        onAuthSuccess = remember(navController) { { navController.navigate("home") { popUpTo("auth") { inclusive = true } } } }, 
                                        onAuthBack = remember(navController) { { if (navController.previousBackStackEntry != null) navController.popBackStack() else navController.navigate("home") { popUpTo("auth") { inclusive = true } } } }
                                    )
                                }
                                // Each callback is remembered with the objects it uses as keys, so
                                // the same lambda instance survives recompositions. The toggles
                                // need no key because they only flip the remembered MutableState.
                                composable("home") {
                                    HomeScreen(
                                        isDarkMode = isDarkMode.value, 
                                        onToggleDarkMode = remember { { isDarkMode.value = !isDarkMode.value } }, 
                                        isArabic = isArabic.value, 
                                        onToggleArabic = remember { { isArabic.value = !isArabic.value } }, 
                                        onStartTest = remember(auth, navController) { {
                                            // Without a user this opens auth, and a successful
                                            // sign-in then lands on a new home rather than
                                            // pre_test, so the user must start the test again.
                                            if (auth.currentUser == null) navController.navigate("auth")
                                            else navController.navigate("pre_test")
                                        } }, 
                                        onProfile = remember(auth, navController) { {
                                            // Same sign-in gate as the test button, but a
                                            // signed-in user goes to profile.
                                            if (auth.currentUser == null) navController.navigate("auth")
                                            else navController.navigate("profile")
                                        } }, 
                                        onProtectionTips = remember(navController) { { navController.navigate("protection_tips") } }, 
                                        onSpecificTests = remember(navController) { { navController.navigate("specific_tests") } }, 
                                        onBreathTest = remember(navController) { { navController.navigate("breath_test") } }, 
                                        onAiAssistant = remember(navController) { { navController.navigate("ai_assistant") } }, 
                                        onSettings = remember(navController) { { navController.navigate("settings") } }, 
                                        onMentalEncyclopedia = remember(navController) { { navController.navigate("mental_encyclopedia") } }, 
                                        onScreening = remember(auth, navController) { {
                                            // Screening shares the start-test path exactly: auth
                                            // when signed out, otherwise pre-test advice.
                                            if (auth.currentUser == null) navController.navigate("auth")
                                            else navController.navigate("pre_test")
                                        } },
                                        onClinics = remember(navController) { { navController.navigate("clinics") } },
                                        onSoundscape = remember(navController) { { navController.navigate("soundscape") } },
                                        onProtection = remember(navController) { { navController.navigate("protection") } },
                                        onSpecificDisease = remember(navController) { { navController.navigate("specific_disease") } }
                                    )
                                }
                                // Opened from home and from a finished disease test. Back returns
                                // to whichever of those pushed it.
                                composable("clinics") {
                                    ClinicsScreen(
                                        isDarkMode = isDarkMode.value,
                                        isArabic = isArabic.value,
                                        onBack = remember(navController) { { navController.popBackStack() } }
                                    )
                                }
                                composable("mental_encyclopedia") {
                                    MentalHealthEncyclopediaScreen(
                                        isDarkMode = isDarkMode.value, 
                                        isArabic = isArabic.value, 
                                        onBack = remember(navController) { { navController.popBackStack() } }
                                    )
                                }
                                composable("specific_tests") {
                                    SpecificTestsScreen(
                                        isDarkMode = isDarkMode.value, 
                                        isArabic = isArabic.value, 
                                        onBack = remember(navController) { { navController.popBackStack() } }, 
                                        onStartSpecificTest = remember(navController) { { diseaseId -> navController.navigate("disease_test/$diseaseId") } }, 
                                        onStartComprehensiveTest = remember(navController) { { navController.navigate("disease_test/comprehensive") } }
                                    )
                                }
                                composable("disease_test/{diseaseId}") { backStackEntry ->
                                    val diseaseId = backStackEntry.arguments?.getString("diseaseId")
                                    // The literal id "comprehensive" comes from
                                    // onStartComprehensiveTest and is replaced by null. A missing
                                    // argument is also null. Any other id passes through
                                    // unchanged.
                                    val effectiveDiseaseId = if (diseaseId == "comprehensive") null else diseaseId
                                    DiseaseTestEngine(
                                        diseaseId = effectiveDiseaseId,
                                        isDarkMode = isDarkMode.value, 
                                        isArabic = isArabic.value, 
                                        onBack = remember(navController) { { navController.popBackStack("specific_tests", false) } }, 
                                        onSeeClinics = remember(navController) { { navController.navigate("clinics") } },
                                        onFinish = remember(navController) { { navController.popBackStack() } }
                                    )
                                }
                                // Both onStart and onQuickTest lead to category selection. Back
                                // returns to the screen that opened the advice.
                                composable("pre_test") {
                                    PreTestAdviceScreen(
                                        isDarkMode = isDarkMode.value, 
                                        isArabic = isArabic.value, 
                                        onStart = remember(navController) { { navController.navigate("category_selection") } }, 
                                        onQuickTest = remember(navController) { { navController.navigate("category_selection") } }, 
                                        onBack = remember(navController) { { navController.popBackStack() } }
                                    )
                                }
                                composable("category_selection") {
                                    CategorySelectionScreen(
                                        isDarkMode = isDarkMode.value, 
                                        isArabic = isArabic.value, 
                                        onTypeSelected = remember(navController) { { type -> navController.navigate("test_screen/$type") } }, 
                                        onBack = remember(navController) { { navController.popBackStack() } }
                                    )
                                }
                                composable("test_screen/{type}") { backStackEntry ->
                                    val type = backStackEntry.arguments?.getString("type") ?: "Patient"
                                    TestScreen(
                                        type = type, 
                                        isDarkMode = isDarkMode.value, 
                                        isArabic = isArabic.value, 
                                        onBack = remember(navController) { { navController.popBackStack() } }, 
                                        onScore = remember(auth) { { score -> 
                                            auth.currentUser?.uid?.let { uid -> 
                                                FirebaseDatabase.getInstance().getReference("users")
                                                    .child(uid)
                                                    .child("lastTestTimestamp")
                                                    .setValue(System.currentTimeMillis())
                                            } 
                                        } }
                                    )
                                }
                                composable("profile") {
                                    ProfileScreen(
                                        isDarkMode = isDarkMode.value, 
                                        isArabic = isArabic.value, 
                                        onBack = remember(navController) { { navController.popBackStack() } }, 
                                        onLogout = remember(navController) { { navController.navigate("auth") { popUpTo(0) { inclusive = true } } } }, 
                                        onStartTest = remember(navController) { { navController.navigate("pre_test") } }, 
                                        onBreathingHistory = remember(navController) { { navController.navigate("breathing_history") } }, 
                                        onJournal = remember(navController) { { navController.navigate("journal") } }, 
                                        onSoundscape = remember(navController) { { navController.navigate("soundscape") } }, 
                                        onSettings = remember(navController) { { navController.navigate("settings") } },
                                        onEditProfile = remember(navController) { { navController.navigate("edit_profile") } }
                                    )
                                }
                                // This and the following single-line screens return only through
                                // popBackStack, to whichever screen pushed them: profile, home,
                                // settings or the floating menu.
                                composable("edit_profile") {
                                    EditProfileScreen(isDarkMode = isDarkMode.value, isArabic = isArabic.value, onBack = remember(navController) { { navController.popBackStack() } })
                                }
                                composable("breathing_history") {
                                    BreathingHistoryScreen(isDarkMode = isDarkMode.value, isArabic = isArabic.value, onBack = remember(navController) { { navController.popBackStack() } })
                                }
                                composable("journal") {
                                    JournalScreen(isDarkMode = isDarkMode.value, isArabic = isArabic.value, onBack = remember(navController) { { navController.popBackStack() } })
                                }
                                composable("soundscape") {
                                    SoundscapeScreen(isDarkMode = isDarkMode.value, isArabic = isArabic.value, onBack = remember(navController) { { navController.popBackStack() } })
                                }
                                composable("ai_assistant") {
                                    AiAssistantScreen(isDarkMode = isDarkMode.value, isArabic = isArabic.value, onBack = remember(navController) { { navController.popBackStack() } })
                                }
                                composable("settings") {
                                    SettingsScreen(
                                        isDarkMode = isDarkMode.value, 
                                        onDarkModeChange = remember { { isDarkMode.value = it } }, 
                                        isArabic = isArabic.value, 
                                        onArabicChange = remember { { isArabic.value = it } }, 
                                        onBack = remember(navController) { { navController.popBackStack() } }, 
                                        onVault = remember(navController) { { navController.navigate("vault") } }
                                    )
                                }
                                // The vault route is in the hide list, so the floating menu
                                // disappears while it is shown.
                                composable("vault") {
                                    VaultScreen(isDarkMode = isDarkMode.value, isArabic = isArabic.value, onBack = remember(navController) { { navController.popBackStack() } })
                                }
                                composable("breath_test") {
                                    BreathTestScreen(isDarkMode = isDarkMode.value, isArabic = isArabic.value, onBack = remember(navController) { { navController.popBackStack() } })
                                }
                                composable("protection_tips") {
                                    ProtectionTipsScreen(isDarkMode = isDarkMode.value, isArabic = isArabic.value, onBack = remember(navController) { { navController.popBackStack() } })
                                }
                                composable("protection") {
                                    ProtectionScreen(isDarkMode = isDarkMode.value, isArabic = isArabic.value, onBack = remember(navController) { { navController.popBackStack() } })
                                }
                                composable("specific_disease") {
                                    // The chosen disease's id is put into the treatment route and
                                    // looked up again there.
                                    SpecificDiseaseSelectionScreen(isDarkMode = isDarkMode.value, isArabic = isArabic.value, onDiseaseSelected = remember(navController) { { disease -> navController.navigate("treatment/${disease.id}") } }, onBack = remember(navController) { { navController.popBackStack() } })
                                }
                                // The id picks the DiseaseTest back out of the same data the selection listed.
                                composable("treatment/{diseaseId}") { backStackEntry ->
                                    val disease = getSpecificDiseaseData().firstOrNull { it.id == backStackEntry.arguments?.getString("diseaseId") }
                                    // If no entry has the id, this destination draws nothing. The
                                    // floating menu still shows on treatment routes, so its Back
                                    // can leave.
                                    if (disease != null) TreatmentAndClinicScreen(disease = disease, isDarkMode = isDarkMode.value, isArabic = isArabic.value, onBack = remember(navController) { { navController.popBackStack() } })
                                }
                            }
                        }

                        // The menu is composed after the NavHost in the same Box, so it draws on
                        // top of the screen content.
                        if (shouldShowNavbar) {
                            FloatingLinksMenu(
                                isDarkMode = isDarkMode.value, 
                                isArabic = isArabic.value, 
                                currentRoute = currentRoute ?: "home",
                                onHome = remember(currentRoute, navController) { { if (currentRoute != "home") navController.navigate("home") { popUpTo("home") { inclusive = true } } } },
                                onSpecificTests = remember(currentRoute, navController) { { if (currentRoute != "specific_tests") navController.navigate("specific_tests") } }, 
                                onProfile = remember(auth, navController, currentRoute) { { if (auth.currentUser == null) navController.navigate("auth") else if (currentRoute != "profile") navController.navigate("profile") } }, 
                                onBack = remember(navController) { { navController.popBackStack() } },
                                onSettings = remember(currentRoute, navController) { { if (currentRoute != "settings") navController.navigate("settings") } }
                            )
                        }
                    }
                }
            }
        }
    }
}
