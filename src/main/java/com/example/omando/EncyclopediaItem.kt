package com.example.omando

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Encyclopedia item data model
 */
data class EncyclopediaItem(
    val id: String,
    val nameAr: String,
    val nameEn: String,
    val icon: ImageVector,
    val descAr: String,
    val descEn: String,
    val discoveryAr: String,
    val discoveryEn: String,
    val treatmentAr: String,
    val treatmentEn: String
)
