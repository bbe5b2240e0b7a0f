/*
 * Every field has a default, so Kotlin also generates a no-argument constructor.
 */
package com.example.omando

data class JournalEntry(
    val id: String = "",
    val timestamp: Long = 0L,
    val content: String = "",
    val mood: String = ""
)
