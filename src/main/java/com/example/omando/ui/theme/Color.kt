/*
 * Two shared blues used by the theme and the screens.
 */
package com.example.omando.ui.theme

import androidx.compose.ui.graphics.Color

val NormalBlue = Color(0xFF1E88E5)
val SkyBlue = Color(0xFF4FC3F7)
