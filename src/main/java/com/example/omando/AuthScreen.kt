/*
 * Shows an email and password form that either signs in to an existing Firebase account or creates
 * a new one, switched by a link under the submit button. The fields, the mode and the error line
 * are remembered state inside the composable, so they start fresh each time the screen enters
 * composition. Submitting checks the fields locally, calls Firebase Authentication, and on success
 * merges a small record into the Realtime Database under users/<uid> before calling onAuthSuccess.
 * Failures stay on the screen as a red message. onAuthBack is wired only to the top bar's back
 * arrow.
 */
package com.example.omando

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.omando.ui.theme.NormalBlue
import com.example.omando.ui.theme.SkyBlue
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AuthScreen(
    isDarkMode: Boolean,
    isArabic: Boolean,
    onAuthSuccess: () -> Unit,
    onAuthBack: () -> Unit
) {
    // getInstance returns the shared FirebaseAuth, so a sign-in made here is what ClinicsScreen
    // later sees through currentUser.
    val auth = FirebaseAuth.getInstance()
    // true signs in to an existing account, false creates a new one.
    val isLogin = remember { mutableStateOf(true) }
    // Field text is kept exactly as typed. The email is trimmed only when it is sent and stored,
    // and the password is never trimmed.
    val email = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val displayName = remember { mutableStateOf("") }
    // Null hides the error line. It is set by the blank check or a failed request, and cleared on
    // each submit attempt that passes the check and on each mode switch.
    val error = remember { mutableStateOf<String?>(null) }

    // Lookups below use !!, so every key they read must exist in both maps.
    val texts = if (isArabic) mapOf(
        "title" to "الحساب",
        "email" to "البريد الإلكتروني",
        "password" to "كلمة المرور",
        "name" to "الاسم (اختياري)",
        "login" to "تسجيل الدخول",
        "register" to "إنشاء حساب",
        "to_register" to "ليس لديك حساب؟ أنشئ حساباً",
        "to_login" to "لديك حساب؟ سجّل الدخول",
        "empty" to "يرجى إدخال البريد الإلكتروني وكلمة المرور",
        "failed" to "فشلت العملية، تحقق من البيانات"
    ) else mapOf(
        "title" to "Account",
        "email" to "Email",
        "password" to "Password",
        "name" to "Name (optional)",
        "login" to "Sign In",
        "register" to "Create Account",
        "to_register" to "No account? Create one",
        "to_login" to "Have an account? Sign in",
        "empty" to "Please enter your email and password",
        "failed" to "Authentication failed, check your details"
    )

    // isBlank rejects input made only of spaces before any network call. For example, an email of
    // two spaces with any password shows the "empty" text and returns.
    fun submit() {
        if (email.value.isBlank() || password.value.isBlank()) {
            error.value = texts["empty"]
            return
        }
        // Clears any earlier message before the asynchronous call starts, so an old error is not
        // shown next to the new attempt.
        error.value = null
        // The mode is read once, here, to choose between the sign-in call and the create call.
        val task = if (isLogin.value) auth.signInWithEmailAndPassword(email.value.trim(), password.value)
        else auth.createUserWithEmailAndPassword(email.value.trim(), password.value)
        // Both listeners run later, when the task completes. A success whose result has no user
        // returns without writing anything or navigating.
        task.addOnSuccessListener { result ->
            val user = result.user ?: return@addOnSuccessListener
            // Only these fields are written, merged into users/<uid>, so the rest of the node stays.
            val fields = mutableMapOf<String, Any?>(
                "uid" to user.uid,
                "email" to (user.email ?: email.value.trim()),
                "lastLogin" to System.currentTimeMillis()
            )
            // isLogin is read when this listener fires, so the name is saved only if the screen is
            // still in create mode and the name is not blank. A sign-in never writes displayName.
            if (!isLogin.value && displayName.value.isNotBlank()) fields["displayName"] = displayName.value.trim()
            // The database write is started but not awaited, so onAuthSuccess runs straight after
            // it whatever the write's outcome.
            FirebaseDatabase.getInstance().getReference("users").child(user.uid).updateChildren(fields)
            onAuthSuccess()
        }.addOnFailureListener {
            // The exception's own message is preferred. texts["failed"] is used only when that
            // message is null.
            error.value = it.message ?: texts["failed"]
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(texts["title"]!!, fontWeight = FontWeight.Bold) },
                navigationIcon = { IconButton(onClick = onAuthBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") } },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = if (isDarkMode) Color(0xFF1A1A1A) else Color.White,
                    titleContentColor = if (isDarkMode) Color.White else NormalBlue
                )
            )
        },
        containerColor = if (isDarkMode) Color(0xFF121212) else Color(0xFFF8F9FA)
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).padding(24.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The name field is shown only in create mode. Its text stays in state while hidden,
            // but is written only on a successful registration.
            if (!isLogin.value) {
                OutlinedTextField(value = displayName.value, onValueChange = { displayName.value = it }, label = { Text(texts["name"]!!) }, singleLine = true, modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp))
            }
            OutlinedTextField(value = email.value, onValueChange = { email.value = it }, label = { Text(texts["email"]!!) }, singleLine = true, modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp))
            // PasswordVisualTransformation masks only what is drawn; password.value still holds
            // the plain text.
            OutlinedTextField(value = password.value, onValueChange = { password.value = it }, label = { Text(texts["password"]!!) }, singleLine = true, visualTransformation = PasswordVisualTransformation(), modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp))
            if (error.value != null) Text(error.value!!, color = Color.Red, fontSize = 14.sp)
            Button(
                onClick = { submit() },
                modifier = Modifier.fillMaxWidth().height(56.dp),
                shape = RoundedCornerShape(16.dp),
                colors = ButtonDefaults.buttonColors(containerColor = SkyBlue)
            ) { Text(if (isLogin.value) texts["login"]!! else texts["register"]!!, fontWeight = FontWeight.Bold) }
            // Switching mode also clears the error, so a message from the previous attempt does
            // not carry over to the other form.
            TextButton(onClick = { isLogin.value = !isLogin.value; error.value = null }, modifier = Modifier.fillMaxWidth()) {
                Text(if (isLogin.value) texts["to_register"]!! else texts["to_login"]!!, color = if (isDarkMode) SkyBlue else NormalBlue)
            }
        }
    }
}
