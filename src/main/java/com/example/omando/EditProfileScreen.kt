/*
 * Shows a profile-editing form that reads the signed-in user's record from Firebase Realtime
 * Database once, lets the user change the text fields and set a profile and cover image, and
 * writes the values back. An image picked through the system content picker is uploaded to
 * Firebase Storage under the user's uid. Its download URL goes into the same state that the link
 * field edits, so both input modes feed one value. Until the first read ends only a spinner shows.
 * Saving does nothing while an upload runs, and otherwise checks the name, phone and URLs before
 * writing. EditField is the shared labelled text field that shows an error under itself.
 */
package com.example.omando

import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.Save
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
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
fun EditProfileScreen(isDarkMode: Boolean, isArabic: Boolean, onBack: () -> Unit) {
    val auth = FirebaseAuth.getInstance()
    val user = auth.currentUser
    val database = FirebaseDatabase.getInstance()
    // Both the initial read and the save use this one reference to users/<uid>. When no user is
    // signed in, the child key falls back to an empty string.
    val userRef = database.getReference("users").child(user?.uid ?: "")
    // These remembered states hold the form values. The load listener fills them, the fields and
    // upload callbacks change them, and the save button reads all six.
    val name = remember { mutableStateOf("") }
    val bio = remember { mutableStateOf("") }
    val profession = remember { mutableStateOf("") }
    val phone = remember { mutableStateOf("") }
    val photoUrl = remember { mutableStateOf("") }
    val coverUrl = remember { mutableStateOf("") }
    // isLoading starts true so the spinner shows from the first frame. Both outcomes of the
    // initial read set it to false, so a cancelled read shows an empty form instead of a spinner
    // that never ends.
    val isLoading = remember { mutableStateOf(true) }
    // Each upload flag is set before its putFile and cleared in both its success and failure
    // listeners. Either flag shows the progress bar and makes the save button ignore taps.
    val isUploading = remember { mutableStateOf(false) }
    val isCoverUploading = remember { mutableStateOf(false) }
    // The input modes are the strings FILE and LINK, and each switch maps checked to LINK.
    // Switching modes keeps the URL state, so an uploaded image's URL shows up in the link field
    // and a typed link is previewed in the file box.
    val photoInputType = remember { mutableStateOf("FILE") }
    val coverInputType = remember { mutableStateOf("FILE") }
    // The context is captured here because the upload and save callbacks run later, outside
    // composition, and need it for their Toasts.
    val context = LocalContext.current
    val storage = FirebaseStorage.getInstance()
    
    // Validation states
    val nameError = remember { mutableStateOf<String?>(null) }
    // For each of these error states, null means the field is valid and a string is the message to
    // show under it.
    val phoneError = remember { mutableStateOf<String?>(null) }
    val photoError = remember { mutableStateOf<String?>(null) }
    val coverError = remember { mutableStateOf<String?>(null) }

    // GetContent hands back null when the picker is closed without a choice, and then nothing is
    // uploaded and no flag is touched.
    val photoLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            isUploading.value = true
            // Every photo upload for a uid goes to this same object path, so a new upload replaces
            // the previous file instead of adding another.
            val ref = storage.reference.child("profiles/${user?.uid}/photo.jpg")
            // The download URL can only be requested after putFile has succeeded, which is why it
            // is asked for in onSuccessTask; a failure of either call reaches the failure listener.
            ref.putFile(uri).onSuccessTask { ref.downloadUrl }.addOnSuccessListener { downloadUri ->
                photoUrl.value = downloadUri.toString()
                isUploading.value = false
                // Firebase task listeners run on the main thread by default, which is what lets
                // this listener set Compose state and show a Toast directly.
                android.widget.Toast.makeText(context, if (isArabic) "تم الرفع بنجاح" else "Uploaded successfully", android.widget.Toast.LENGTH_SHORT).show()
            }.addOnFailureListener { e ->
                isUploading.value = false
                Log.e("OMANDO_STORAGE", "Upload failed: ${e.message}")
                android.widget.Toast.makeText(context, "${if (isArabic) "فشل الرفع: " else "Upload failed: "}${e.localizedMessage}", android.widget.Toast.LENGTH_LONG).show()
            }
        }
    }

    // This mirrors photoLauncher but writes cover.jpg and coverUrl, with its own flag so that a
    // photo upload ending first does not clear it.
    val coverLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            isCoverUploading.value = true
            val ref = storage.reference.child("profiles/${user?.uid}/cover.jpg")
            ref.putFile(uri).onSuccessTask { ref.downloadUrl }.addOnSuccessListener { downloadUri ->
                coverUrl.value = downloadUri.toString()
                isCoverUploading.value = false
                android.widget.Toast.makeText(context, if (isArabic) "تم الرفع بنجاح" else "Uploaded successfully", android.widget.Toast.LENGTH_SHORT).show()
            }.addOnFailureListener { e ->
                isCoverUploading.value = false
                Log.e("OMANDO_STORAGE", "Upload failed: ${e.message}")
                android.widget.Toast.makeText(context, "${if (isArabic) "فشل الرفع: " else "Upload failed: "}${e.localizedMessage}", android.widget.Toast.LENGTH_LONG).show()
            }
        }
    }

    // The map is rebuilt on each recomposition from isArabic. The lookups below use !!, so every
    // key they read must exist in both maps.
    val texts = if (isArabic) mapOf(
        "title" to "تعديل الملف الشخصي",
        "name" to "الاسم الكامل",
        "bio" to "السيرة الذاتية",
        "profession" to "الوصف الصغير (مثل: ممارس للتنفس)",
        "phone" to "رقم الهاتف",
        "photo" to "رابط الصورة الشخصية",
        "cover" to "رابط غلاف الملف",
        "save" to "حفظ التغييرات",
        "err_name" to "الاسم مطلوب",
        "err_phone" to "رقم هاتف غير صالح",
        "err_url" to "رابط غير صالح (يجب أن يبدأ بـ http)"
    ) else mapOf(
        "title" to "Edit Profile",
        "name" to "Full Name",
        "bio" to "Bio",
        "profession" to "Short Description (e.g. Breath Practitioner)",
        "phone" to "Phone Number",
        "photo" to "Profile Photo URL",
        "cover" to "Cover Photo URL",
        "save" to "Save Changes",
        "err_name" to "Name is required",
        "err_phone" to "Invalid phone number",
        "err_url" to "Invalid URL (must start with http)"
    )

    // Keyed on the uid, the effect runs once when the screen enters composition and again only if
    // the uid changes. addListenerForSingleValueEvent delivers one snapshot and then detaches, so
    // later changes in the database do not overwrite edits in progress.
    LaunchedEffect(user?.uid) {
        userRef.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // A child that is missing reads as null and becomes an empty string, so the form
                // starts blank for any field the record lacks.
                name.value = snapshot.child("displayName").getValue(String::class.java) ?: ""
                bio.value = snapshot.child("bio").getValue(String::class.java) ?: "" 
                profession.value = snapshot.child("profession").getValue(String::class.java) ?: ""
                phone.value = snapshot.child("phoneNumber").getValue(String::class.java) ?: ""
                photoUrl.value = snapshot.child("photoUrl").getValue(String::class.java) ?: ""
                coverUrl.value = snapshot.child("coverUrl").getValue(String::class.java) ?: ""
                // isLoading is cleared only after all six values are set, so the form appears with
                // every field already filled.
                isLoading.value = false
            }
            // A cancelled read leaves all fields at their empty defaults. Saving from there writes
            // those empty values over the stored ones.
            override fun onCancelled(error: DatabaseError) { isLoading.value = false }
        })
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(texts["title"]!!, fontWeight = FontWeight.Bold) },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) } },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent, titleContentColor = if (isDarkMode) Color.White else NormalBlue)
            )
        },
        containerColor = if (isDarkMode) Color(0xFF121212) else Color(0xFFF8FAFC)
    ) { padding ->
        if (isLoading.value) Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator(color = SkyBlue) } 
        else {
            // The Scaffold padding is applied first so the content clears the top bar, and then
            // the 16dp margin. verticalScroll lets the long form scroll on short screens.
            Column(Modifier.fillMaxSize().padding(padding).padding(16.dp).verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(16.dp)) {
                // Upload Progress Bar
                if (isUploading.value || isCoverUploading.value) {
                    // No progress value is passed, so the bar is indeterminate. It cannot show how
                    // far an upload has got, only that one is running.
                    LinearProgressIndicator(modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(2.dp)), color = SkyBlue, trackColor = SkyBlue.copy(alpha = 0.1f))
                }

                // Name with validation
                EditField(texts["name"]!!, name.value, { name.value = it; if(it.isNotBlank()) nameError.value = null }, isDarkMode, error = nameError.value)
                
                EditField(texts["profession"]!!, profession.value, { profession.value = it }, isDarkMode)
                // singleLine is false only for the bio, so it is the only field that wraps and
                // grows with longer text.
                EditField(texts["bio"]!!, bio.value, { bio.value = it }, isDarkMode, singleLine = false)
                
                // Phone with validation
                EditField(texts["phone"]!!, phone.value, { phone.value = it; phoneError.value = null }, isDarkMode, keyboardType = KeyboardType.Phone, error = phoneError.value)

                // Photo Selector
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                    Text(texts["photo"]!!, color = if (isDarkMode) Color.LightGray else Color.Gray, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                        // The two labels beside the switch are colored to show which mode is
                        // active. FILE is highlighted when the switch is off and LINK when it is
                        // on.
                        Text(if(isArabic) "ملف" else "File", color = if (photoInputType.value == "FILE") SkyBlue else Color.Gray, fontSize = 12.sp)
                        Switch(checked = photoInputType.value == "LINK", onCheckedChange = { photoInputType.value = if(it) "LINK" else "FILE" }, colors = SwitchDefaults.colors(checkedThumbColor = SkyBlue))
                        Text(if(isArabic) "رابط" else "Link", color = if (photoInputType.value == "LINK") SkyBlue else Color.Gray, fontSize = 12.sp)
                    }
                }
                if (photoInputType.value == "FILE") {
                    Box(Modifier.size(100.dp).clip(CircleShape).background(if(isDarkMode) Color.DarkGray else Color.LightGray).clickable { photoLauncher.launch("image/*") }, contentAlignment = Alignment.Center) {
                        // The image is drawn before the icon, so the camera icon sits on top of
                        // the photo inside the Box. Coil loads the URL asynchronously, and nothing
                        // is drawn while the URL is empty.
                        if (photoUrl.value.isNotEmpty()) Image(painter = rememberAsyncImagePainter(photoUrl.value), contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                        Icon(Icons.Default.CameraAlt, null, tint = Color.White)
                    }
                } else {
                    // In LINK mode the typed text goes straight into photoUrl, the same state an
                    // upload sets. Any edit clears the photo error until the next save attempt
                    // checks the value again.
                    EditField(if(isArabic) "رابط الصورة" else "Photo URL", photoUrl.value, { photoUrl.value = it; photoError.value = null }, isDarkMode)
                }
                // The error is shown outside the field because neither the FILE box nor the URL
                // field above is given the error. This keeps the message visible in both modes.
                if (photoError.value != null) Text(photoError.value!!, color = Color.Red, fontSize = 12.sp)

                // Cover Selector
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                    Text(texts["cover"]!!, color = if (isDarkMode) Color.LightGray else Color.Gray, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                        Text(if(isArabic) "ملف" else "File", color = if (coverInputType.value == "FILE") SkyBlue else Color.Gray, fontSize = 12.sp)
                        Switch(checked = coverInputType.value == "LINK", onCheckedChange = { coverInputType.value = if(it) "LINK" else "FILE" }, colors = SwitchDefaults.colors(checkedThumbColor = SkyBlue))
                        Text(if(isArabic) "رابط" else "Link", color = if (coverInputType.value == "LINK") SkyBlue else Color.Gray, fontSize = 12.sp)
                    }
                }
                if (coverInputType.value == "FILE") {
                    // The cover box is a full-width 120dp rounded rectangle instead of the photo's
                    // circle, and its picker result goes to coverLauncher.
                    Box(Modifier.fillMaxWidth().height(120.dp).clip(RoundedCornerShape(12.dp)).background(if(isDarkMode) Color.DarkGray else Color.LightGray).clickable { coverLauncher.launch("image/*") }, contentAlignment = Alignment.Center) {
                        if (coverUrl.value.isNotEmpty()) Image(painter = rememberAsyncImagePainter(coverUrl.value), contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                        Icon(Icons.Default.CameraAlt, null, tint = Color.White)
                    }
                } else {
                    // The cover link field works like the photo link field. It writes coverUrl and
                    // clears coverError on every edit.
                    EditField(if(isArabic) "رابط الغلاف" else "Cover URL", coverUrl.value, { coverUrl.value = it; coverError.value = null }, isDarkMode)
                }
                // As with the photo, the cover error sits outside both the box and the field, so
                // it stays visible whichever mode is chosen.
                if (coverError.value != null) Text(coverError.value!!, color = Color.Red, fontSize = 12.sp)

                Spacer(Modifier.height(24.dp))
                // Taps while either upload is running are ignored, because photoUrl or coverUrl
                // may not yet hold the new download URL.
                Button(onClick = {
                    if (!isUploading.value && !isCoverUploading.value) {
                        // Validation logic
                        var hasError = false
                        // The checks run one after another without returning early, so every
                        // invalid field gets its message from the same tap. isBlank means a name
                        // of only spaces also fails, and the name field clears this error only
                        // once its text is non-blank again.
                        if (name.value.isBlank()) { nameError.value = texts["err_name"]; hasError = true }
                        
                        // Valid phone check
                        val phoneRegex = "^\\+?[0-9\\s\\-]{8,15}$".toRegex()
                        // The phone number is optional, so a blank value skips the check.
                        // Otherwise the whole string must be an optional plus followed by 8 to 15
                        // digits, spaces or hyphens. For example, +1 555-0100 has 10 such
                        // characters after the plus and passes, while 12345 has only 5 and fails.
                        if (phone.value.isNotBlank() && !phone.value.matches(phoneRegex)) {
                            phoneError.value = texts["err_phone"]
                            hasError = true
                        }
                        
                        // Valid URL check; an uploaded file's download URL may also be a file: URI
                        val urlRegex = "^(https?|file)://.*".toRegex()
                        if (photoUrl.value.isNotBlank() && !photoUrl.value.matches(urlRegex)) { photoError.value = texts["err_url"]; hasError = true }
                        if (coverUrl.value.isNotBlank() && !coverUrl.value.matches(urlRegex)) { coverError.value = texts["err_url"]; hasError = true }

                        // Nothing is written if any check failed. The error states stay set until
                        // their field is edited or a later tap finds the field valid.
                        if (!hasError) {
                            // updateChildren writes only these six keys and leaves any other child
                            // of the user node as it is. The screen closes only after the write
                            // succeeds; a failed write says so and keeps the screen open.
                            userRef.updateChildren(mapOf("displayName" to name.value, "bio" to bio.value, "profession" to profession.value, "phoneNumber" to phone.value, "photoUrl" to photoUrl.value, "coverUrl" to coverUrl.value)).addOnSuccessListener { onBack() }
                                .addOnFailureListener { e -> android.widget.Toast.makeText(context, "${if (isArabic) "فشل الحفظ: " else "Save failed: "}${e.localizedMessage}", android.widget.Toast.LENGTH_LONG).show() }
                        }
                    }
                }, modifier = Modifier.fillMaxWidth().height(56.dp), shape = RoundedCornerShape(16.dp), colors = ButtonDefaults.buttonColors(containerColor = SkyBlue)) {
                    // The save icon and label sit in one row inside the button, with 8dp between
                    // them.
                    Icon(Icons.Default.Save, null)
                    Spacer(Modifier.width(8.dp))
                    Text(texts["save"]!!, fontWeight = FontWeight.Bold, fontSize = 16.sp)
                }
            }
        }
    }
}
/**
 * Renders a bold label above a full-width outlined text field, with colors chosen by isDarkMode
 * and a red border when an error is present. The caller owns the value: each keystroke only goes
 * to onValueChange, and the field shows whatever value is passed on the next recomposition.
 * singleLine and keyboardType are passed straight to the text field, with defaults for one-line
 * plain text. A non-null error both switches the field into its error style and is shown in small
 * red text under it. A null error hides that text and restores the normal border.
 */
@Composable
fun EditField(
    label: String, 
    value: String, 
    onValueChange: (String) -> Unit, 
    isDarkMode: Boolean, 
    singleLine: Boolean = true, 
    keyboardType: KeyboardType = KeyboardType.Text,
    error: String? = null
) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text(label, modifier = Modifier.padding(start = 4.dp, bottom = 4.dp), color = if (isDarkMode) Color.LightGray else Color.Gray, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        OutlinedTextField(
            value = value, 
            onValueChange = onValueChange, 
            modifier = Modifier.fillMaxWidth(), 
            keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
            isError = error != null,
            singleLine = singleLine, 
            shape = RoundedCornerShape(12.dp), 
            colors = OutlinedTextFieldDefaults.colors(focusedTextColor = if (isDarkMode) Color.White else Color.Black, unfocusedTextColor = if (isDarkMode) Color.White else Color.Black, focusedBorderColor = SkyBlue, unfocusedBorderColor = if (isDarkMode) Color.Gray else Color.LightGray, errorBorderColor = Color.Red)
        )
        if (error != null) {
            Text(error, modifier = Modifier.padding(start = 4.dp, top = 4.dp), color = Color.Red, fontSize = 12.sp)
        }
    }
}
