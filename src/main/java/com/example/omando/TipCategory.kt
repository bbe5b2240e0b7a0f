/*
 * Groups Arabic and English tips under one bilingual category with an icon and color; nothing ties
 * the two tip lists' lengths.
 */
package com.example.omando

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

data class TipCategory(
    val nameAr: String,
    val nameEn: String,
    val icon: ImageVector,
    val color: Color,
    val tipsAr: List<String>,
    val tipsEn:
    List<String>
)
