/*
 * Keeps one composable lambda that draws the back arrow with a "Back" accessibility label.
 */
package com.example.omando

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * The auto-mirrored arrow flips direction in right-to-left layouts.
 */
internal val settingsBackIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = "Back"
    )
}
