/*
 * Holds one soundscape's bilingual names, audio source and display color.
 */
package com.example.omando

import androidx.compose.ui.graphics.Color

data class Soundscape(
    val id: String = "",
    val nameEn: String = "",
    val nameAr: String = "",
    val audioUrl: String = "",
    val colorHex: String = "#64B5F6",
    val resId: Int? = null
) {
    /**
     * Parses colorHex with Android's parseColor, so a string it cannot read, such as an empty one,
     * throws IllegalArgumentException.
     */
    fun getColor(): Color = Color(android.graphics.Color.parseColor(colorHex))
}
