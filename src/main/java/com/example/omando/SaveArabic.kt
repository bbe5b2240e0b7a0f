/*
 * Stores the Arabic-language flag under the "isArabic" key; apply() writes it to disk
 * asynchronously.
 */
package com.example.omando

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState

suspend fun saveArabic(sharedPref: SharedPreferences, isArabic: MutableState<Boolean>) {
    sharedPref.edit().putBoolean("isArabic", isArabic.value).apply()
}
