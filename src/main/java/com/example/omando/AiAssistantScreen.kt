/*
 * Builds a two-tab assistant screen: a chat tab sends typed prompts to GeminiClient.model and
 * lists the replies, and an image tab runs ML Kit text recognition on a picture picked from the
 * device. AiAssistantScreen owns the selected tab, the chat history and the coroutine scope. It
 * passes them, with a string map picked by language, into ChatTab or OcrTab, and only the selected
 * tab is composed. ChatTab appends the prompt, launches a request in the shared scope and appends
 * the reply or an error, and ChatBubble draws each entry. OcrTab opens the system content picker,
 * and processImageFromUri decodes the chosen image, runs the recognizer and reports one string
 * back through a callback.
 */
package com.example.omando

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Chat
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Image
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.omando.ui.theme.NormalBlue
import com.example.omando.ui.theme.SkyBlue
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.Text as VisionText
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Hosts the top bar, a notice strip and the tab row in the scaffold's topBar, so they stay fixed
 * while the tab content below scrolls. isDarkMode and isArabic only choose colours and strings,
 * and onBack is wired only to the back arrow.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AiAssistantScreen(isDarkMode: Boolean, isArabic: Boolean, onBack: () -> Unit) {
    // 0 is chat and 1 is OCR. The indicator indexes tabPositions with this value and the when
    // below handles only these two, so it must stay in 0..1.
    var selectedTab by remember { mutableIntStateOf(0) }
    // Held here and not in ChatTab, so the history and a pending reply outlast a visit to the OCR
    // tab.
    val messages = remember { mutableStateListOf<ChatMessage>() }
    // Tied to this screen's composition rather than ChatTab's, so a request launched from the chat
    // keeps running while the OCR tab is shown. It is cancelled only when the whole screen leaves
    // composition.
    val chatScope = rememberCoroutineScope()
    
    // Theme Colors
    val backgroundColor = if (isDarkMode) Color(0xFF121212) else Color(0xFFF8FAFC)
    // In light mode the bar uses the page background, so bar and content share one colour; dark
    // mode gives the bar its own shade.
    val topBarColor = if (isDarkMode) Color(0xFF1A1A1A) else backgroundColor

    // Both maps hold the same eleven keys, and every lookup in this file uses !!, so a key added
    // to only one language would throw when that language is selected. The map is rebuilt on each
    // recomposition of this screen.
    val texts = if (isArabic) mapOf(
        "title" to "مساعد OMANDO الذكي",
        "tab_chat" to "دردشة OMANDO",
        "tab_ocr" to "قارئ الصور",
        "typing" to "OMANDO يفكر الآن...",
        "input_placeholder" to "اكتب رسالتك هنا...",
        "error_api" to "خطأ: تعذر الاتصال بالسيرفر.",
        "ocr_placeholder" to "سيظهر النص المستخرج هنا...",
        "select_image" to "اختيار صورة",
        "ocr_empty" to "لم يتم العثور على نص.",
        "ocr_error" to "خطأ: ",
        "ocr_failed" to "فشل تحميل الصورة."
    ) else mapOf(
        "title" to "OMANDO AI Assistant",
        "tab_chat" to "OMANDO Chat",
        "tab_ocr" to "Image Reader",
        "typing" to "OMANDO is thinking...",
        "input_placeholder" to "Type your message here...",
        "error_api" to "Error: Could not connect to server.",
        "ocr_placeholder" to "Extracted text will appear here...",
        "select_image" to "Select Image",
        "ocr_empty" to "No text found.",
        "ocr_error" to "Error: ",
        "ocr_failed" to "Failed to load image."
    )

    // contentWindowInsets limits the scaffold's inset padding to the status bar; keyboard space is
    // handled inside ChatTab with imePadding.
    Scaffold(
        topBar = {
            Column {
                CenterAlignedTopAppBar(
                    title = { 
                        Text(
                            texts["title"]!!,
                            fontWeight = FontWeight.Bold
                        ) 
                    },
                    navigationIcon = {
                        IconButton(onClick = onBack) {
                            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                        }
                    },
                    colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                        containerColor = topBarColor,
                        titleContentColor = if (isDarkMode) Color.White else NormalBlue
                    )
                )

                // Warning for Under Development
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    color = if (isDarkMode) Color(0xFF332200) else Color(0xFFFFF3CD)
                ) {
                    Text(
                        text = if (isArabic) "⚠️ هذا المساعد الذكي تحت التطوير حالياً وقد يواجه مشاكل في الاتصال." 
                               else "⚠️ This AI Assistant is currently under development and may have connection issues.",
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                        color = if (isDarkMode) Color(0xFFFFCC00) else Color(0xFF856404),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                }

                TabRow(
                    selectedTabIndex = selectedTab,
                    containerColor = topBarColor,
                    contentColor = SkyBlue,
                    indicator = { tabPositions ->
                        TabRowDefaults.SecondaryIndicator(
                            Modifier.tabIndicatorOffset(tabPositions[selectedTab]),
                            color = SkyBlue
                        )
                    }
                ) {
                    Tab(
                        selected = selectedTab == 0,
                        onClick = { selectedTab = 0 },
                        text = { Text(texts["tab_chat"]!!) },
                        icon = { Icon(Icons.AutoMirrored.Filled.Chat, contentDescription = null) }
                    )
                    Tab(
                        selected = selectedTab == 1,
                        onClick = { selectedTab = 1 },
                        text = { Text(texts["tab_ocr"]!!) },
                        icon = { Icon(Icons.Default.Image, contentDescription = null) }
                    )
                }
            }
        },
        containerColor = backgroundColor,
        contentWindowInsets = WindowInsets.statusBars
    ) { padding ->
        Box(modifier = Modifier.padding(padding)) {
            // Only the selected tab is composed, so switching discards the other tab's remembered
            // state: the typed input, the typing flag, the extracted text and the loading flag.
            // That is why the chat history is hoisted above.
            when (selectedTab) {
                0 -> ChatTab(isDarkMode, texts, messages, chatScope)
                1 -> OcrTab(isDarkMode, texts)
            }
        }
    }
}

/**
 * Shows the shared message list above an input row. A send appends the prompt at once, shows a
 * typing line and appends the reply when the request launched in the caller's scope completes.
 */
@Composable
fun ChatTab(isDarkMode: Boolean, texts: Map<String, String>, messages: SnapshotStateList<ChatMessage>, scope: CoroutineScope) {
    var userInput by remember { mutableStateOf("") }
    var isTyping by remember { mutableStateOf(false) }
    val listState = rememberLazyListState()

    // Keyed on the list size, so it re-runs on each add and scrolls to the last message; with
    // three messages it scrolls to index 2. The empty check avoids index -1. The typing line is a
    // later item and is not scrolled to.
    LaunchedEffect(messages.size) {
        if (messages.isNotEmpty()) {
            listState.animateScrollToItem(messages.size - 1)
        }
    }

    // imePadding lifts the whole column above the on-screen keyboard, so the input row stays
    // visible while typing.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .imePadding()
            .padding(horizontal = 16.dp, vertical = 8.dp)
    ) {
        // weight(1f) gives the list the height left over after the input row, which keeps the row
        // pinned at the bottom.
        LazyColumn(
            modifier = Modifier.weight(1f),
            state = listState,
            contentPadding = PaddingValues(vertical = 8.dp)
        ) {
            // No item keys are given, so items are tracked by position; messages are only ever
            // appended here, so those positions stay stable.
            items(messages) { msg ->
                ChatBubble(msg, isDarkMode)
            }
            if (isTyping) {
                item {
                    Text(
                        text = texts["typing"]!!,
                        modifier = Modifier.padding(start = 8.dp, bottom = 8.dp),
                        style = TextStyle(color = SkyBlue, fontSize = 12.sp)
                    )
                }
            }
        }

        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = Color.Transparent,
            tonalElevation = 2.dp
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                OutlinedTextField(
                    value = userInput,
                    onValueChange = { userInput = it },
                    modifier = Modifier.weight(1f),
                    placeholder = { Text(texts["input_placeholder"]!!) },
                    maxLines = 4,
                    shape = RoundedCornerShape(24.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedContainerColor = if (isDarkMode) Color(0xFF252525) else Color.White,
                        unfocusedContainerColor = if (isDarkMode) Color(0xFF252525) else Color.White,
                        focusedBorderColor = SkyBlue,
                        unfocusedBorderColor = Color.Gray
                    )
                )
                Spacer(Modifier.width(8.dp))
                FloatingActionButton(
                    onClick = {
                        if (userInput.isNotBlank()) {
                            // Blank or whitespace-only input is ignored by the check above, and
                            // accepted text is sent as typed, without trimming. The prompt is
                            // captured before the field is cleared because the coroutine reads it
                            // later.
                            val prompt = userInput
                            messages.add(ChatMessage(prompt, true))
                            userInput = ""
                            isTyping = true
                            
                            // The send button stays enabled while a reply is pending, so several
                            // requests can run at once. Replies are appended in the order they
                            // complete, and the first to finish clears isTyping.
                            scope.launch {
                                try {
                                    // A null text in the response falls back to the error string,
                                    // so a completed request adds one reply bubble either way.
                                    val response = GeminiClient.model.generateContent(prompt).text ?: texts["error_api"]!!
                                    messages.add(ChatMessage(response, false))
                                } catch (e: Exception) {
                                    messages.add(ChatMessage(texts["error_api"]!!, false))
                                } finally {
                                    // Runs on success and failure alike, so the typing line is
                                    // removed once a request ends.
                                    isTyping = false
                                }
                            }
                        }
                    },
                    shape = RoundedCornerShape(24.dp),
                    containerColor = SkyBlue,
                    contentColor = Color.White,
                    modifier = Modifier.size(52.dp)
                ) {
                    Icon(Icons.AutoMirrored.Filled.Send, contentDescription = null)
                }
            }
        }
    }
}

/**
 * Aligns the bubble to the end side for the user's messages and the start side for replies. Start
 * and End follow the layout direction, so they swap sides in a right-to-left layout. The flat
 * bottom corner sits on the side the bubble is aligned to.
 */
@Composable
fun ChatBubble(message: ChatMessage, isDarkMode: Boolean) {
    val bubbleColor = if (message.isUser) SkyBlue else (if (isDarkMode) Color(0xFF333333) else Color(0xFFE2E8F0))
    val textColor = if (message.isUser) Color.White else (if (isDarkMode) Color.White else Color.Black)
    
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
        contentAlignment = if (message.isUser) Alignment.CenterEnd else Alignment.CenterStart
    ) {
        Surface(
            shape = RoundedCornerShape(
                topStart = 16.dp, 
                topEnd = 16.dp,
                bottomStart = if (message.isUser) 16.dp else 0.dp,
                bottomEnd = if (message.isUser) 0.dp else 16.dp
            ),
            color = bubbleColor,
            border = null,
            tonalElevation = 1.dp
        ) {
            Text(
                text = message.text,
                modifier = Modifier.padding(12.dp),
                color = textColor,
                fontSize = 15.sp,
                lineHeight = 20.sp
            )
        }
    }
}

/**
 * Shows the last OCR result in a scrollable card, with a picker button and a copy button.
 * isLoading swaps the text for a spinner between picking an image and the callback from
 * processImageFromUri.
 */
@Composable
fun OcrTab(isDarkMode: Boolean, texts: Map<String, String>) {
    val context = LocalContext.current
    val clipboardManager = LocalClipboardManager.current
    // The placeholder is read only on first composition. A later language change does not replace
    // it until a new result arrives or the tab is composed again.
    var extractedText by remember { mutableStateOf(texts["ocr_placeholder"]!!) }
    var isLoading by remember { mutableStateOf(false) }

    val recognizer = remember {
        TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
    }
    // Closed when the tab is left; coming back makes a new client.
    DisposableEffect(recognizer) { onDispose { recognizer.close() } }

    // GetContent hands back null when the user backs out of the picker; then nothing changes and
    // no spinner is shown.
    val galleryLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent()
    ) { uri: Uri? ->
        if (uri != null) {
            isLoading = true
            // The callback is the only place isLoading is cleared. processImageFromUri calls it
            // once on each path: decode failure, recognition success or recognition failure.
            processImageFromUri(uri, context, recognizer, texts) { result ->
                extractedText = result
                isLoading = false
            }
        }
    }

    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // weight(1f) gives the card all the height not used by the spacer and button row.
        ElevatedCard(
            modifier = Modifier.fillMaxWidth().weight(1f),
            colors = CardDefaults.elevatedCardColors(
                containerColor = if (isDarkMode) Color(0xFF252525) else Color.White
            ),
            shape = RoundedCornerShape(16.dp)
        ) {
            Box(modifier = Modifier.fillMaxSize().padding(16.dp), contentAlignment = Alignment.TopStart) {
                if (isLoading) {
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = SkyBlue)
                } else {
                    // Scrolls so that long results stay reachable inside the fixed-height card.
                    Column(modifier = Modifier.verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                        Text(text = extractedText, color = if (isDarkMode) Color.White else Color.Black)
                    }
                }
            }
        }

        Spacer(modifier = Modifier.height(16.dp))

        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
            Button(
                onClick = { galleryLauncher.launch("image/*") },
                modifier = Modifier.weight(1f).height(50.dp),
                colors = ButtonDefaults.buttonColors(containerColor = SkyBlue)
            ) {
                Icon(Icons.Default.Image, contentDescription = null)
                Spacer(modifier = Modifier.width(8.dp))
                Text(texts["select_image"]!!)
            }

            // Copies whatever the card shows, including the placeholder or an error message, not
            // only recognized text.
            IconButton(
                onClick = { clipboardManager.setText(AnnotatedString(extractedText)) },
                modifier = Modifier
                    .background(NormalBlue, RoundedCornerShape(12.dp))
                    .size(50.dp)
            ) {
                Icon(Icons.Default.ContentCopy, contentDescription = null)
            }
        }
    }
}

/**
 * Decodes the image on the calling thread, then submits it to the recognizer as a Play services
 * Task. Its listeners are registered without an executor and run on the main thread, so onResult
 * can write Compose state directly. Exceptions thrown while decoding or submitting map to
 * ocr_failed. A failed recognition maps to ocr_error plus the exception message, which string
 * concatenation renders as "null" when the message is absent.
 */
private fun processImageFromUri(uri: Uri, context: Context, recognizer: TextRecognizer, texts: Map<String, String>, onResult: (String) -> Unit) {
    try {
        val bitmap = MediaStore.Images.Media.getBitmap(context.contentResolver, uri)
        // Rotation 0 makes the recognizer read the bitmap as decoded, without turning it.
        val image = InputImage.fromBitmap(bitmap, 0)
        recognizer.process(image)
            .addOnSuccessListener { visionText: VisionText ->
                val s = visionText.text
                // Text that is only whitespace counts as empty, so the user sees ocr_empty instead
                // of a blank card.
                onResult(if (s.isBlank()) texts["ocr_empty"]!! else s)
            }
            .addOnFailureListener { e ->
                onResult(texts["ocr_error"]!! + e.message)
            }
    } catch (e: Exception) { 
        onResult(texts["ocr_failed"]!!) 
    }
}
