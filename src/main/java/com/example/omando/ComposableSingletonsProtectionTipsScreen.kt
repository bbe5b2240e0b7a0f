/*
 * Stores a back-arrow icon as a top-level composable lambda, so it is built once and then reused.
 */
package com.example.omando

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * The "Back" text is the label that screen readers announce for this icon.
 */
internal val protectionTipsBackIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = "Back"
    )
}
