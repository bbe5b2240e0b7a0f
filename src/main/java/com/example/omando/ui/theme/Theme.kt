/*
 * Wraps content in MaterialTheme with one of two fixed schemes chosen by isDarkMode: light makes
 * NormalBlue primary and SkyBlue secondary, and dark swaps them.
 */
package com.example.omando.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

private val LightColors = lightColorScheme(primary = NormalBlue, secondary = SkyBlue)
private val DarkColors = darkColorScheme(primary = SkyBlue, secondary = NormalBlue)

@Composable
fun OMANDOTheme(isDarkMode: Boolean, content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = if (isDarkMode) DarkColors else LightColors, content = content)
}
