package com.example.omando

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Disease data item
 */
data class Disease(
    val id: String,
    val nameAr: String,
    val nameEn: String,
    val icon: ImageVector,
    val descriptionAr: String,
    val descriptionEn: String
)
