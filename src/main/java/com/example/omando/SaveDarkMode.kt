/*
 * Stores the dark-mode flag under the "isDarkMode" key; apply() writes it to disk asynchronously
 * without blocking.
 */
package com.example.omando

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState

suspend fun saveDarkMode(sharedPref: SharedPreferences, isDarkMode: MutableState<Boolean>) {
    sharedPref.edit().putBoolean("isDarkMode", isDarkMode.value).apply()
}
