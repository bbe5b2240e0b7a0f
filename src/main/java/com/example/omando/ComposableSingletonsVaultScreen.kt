/*
 * Provides four top-level composable lambdas: a gray backspace key, an unlabelled back arrow, an
 * add icon and a small white close icon. None of them has a content description, so accessibility
 * services treat all four as decorative. Backspace is 28 dp and close is 16 dp, while the back and
 * add icons keep the Material default of 24 dp.
 */
package com.example.omando

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Backspace
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Backspace is auto-mirrored, so it flips direction in right-to-left layouts.
 */
internal val vaultBackspaceIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.Backspace,
        contentDescription = null,
        modifier = Modifier.size(28.dp),
        tint = Color.Gray
    )
}

internal val vaultBackIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = null
    )
}

internal val vaultAddIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Add,
        contentDescription = null
    )
}

internal val vaultCloseIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = null,
        modifier = Modifier.size(16.dp),
        tint = Color.White
    )
}
