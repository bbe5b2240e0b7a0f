/*
 * Shows every distinct question category from the specific disease data as a tappable card in a
 * scrolling list, and passes the tapped category up to the caller. The category list is built once
 * while the screen stays composed. The title text follows isArabic on every recomposition.
 */
package com.example.omando

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.omando.ui.theme.NormalBlue

/**
 * Lists the distinct question categories, in the order they first appear in the question data.
 * The chosen category string is passed as-is to onTypeSelected.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CategorySelectionScreen(isDarkMode: Boolean, isArabic: Boolean, onTypeSelected: (String) -> Unit, onBack: () -> Unit) {
    // Only the title is localised. The category strings are shown exactly as they appear in the
    // data.
    val texts = if (isArabic) mapOf("title" to "اختر الفئة") else mapOf("title" to "Choose a Category")
    // With no keys, remember computes this once while the screen stays composed. flatMap joins
    // every disease's questions into one list, and distinct keeps the first occurrence of each
    // category. For example, categories A, B, A, C give A, B, C.
    val categories = remember { getSpecificDiseaseData().flatMap { it.questions }.map { it.category }.distinct() }

    // No containerColor is set here. The list paints its own background between the Scaffold
    // padding and the inner 16 dp, so the Scaffold keeps its default colour behind the top bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(texts["title"]!!, fontWeight = FontWeight.Bold) },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) } },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = if (isDarkMode) Color(0xFF1A1A1A) else Color.White,
                    navigationIconContentColor = if (isDarkMode) Color.White else NormalBlue,
                    titleContentColor = if (isDarkMode) Color.White else NormalBlue
                )
            )
        }
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding).background(if (isDarkMode) Color(0xFF121212) else Color(0xFFF0F7FF)).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Items are keyed by position, which holds because the remembered list never changes
            // while the screen is shown.
            items(categories) { category ->
                Card(
                    onClick = { onTypeSelected(category) },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(containerColor = if (isDarkMode) Color(0xFF1E1E1E) else Color.White)
                ) {
                    // The card's label is the raw category string. The same value is sent to
                    // onTypeSelected, so the text shown and the value passed are always identical.
                    Text(category, modifier = Modifier.padding(16.dp), color = if (isDarkMode) Color.White else NormalBlue, fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}
