/*
 * Provides three top-level composable lambdas: a labelled back arrow and a pair of previous and
 * next skip icons. Each val is initialized once, so every read returns the same lambda instance.
 * The two skip icons share the same size and tint so that they match each other.
 */
package com.example.omando

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.omando.ui.theme.SkyBlue

internal val soundscapeBackIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = "Back"
    )
}

/**
 * The content description is null, so accessibility services treat this icon as decorative, and
 * any label must come from the control around it.
 */
internal val soundscapePreviousIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.SkipPrevious,
        contentDescription = null,
        modifier = Modifier.size(32.dp),
        tint = SkyBlue
    )
}

internal val soundscapeNextIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.SkipNext,
        contentDescription = null,
        modifier = Modifier.size(32.dp),
        tint = SkyBlue
    )
}
