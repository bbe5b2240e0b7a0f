/*
 * Holds a note with its date time, repeat interval in minutes and repeat count, each defaulting to
 * zero or empty.
 */
package com.example.omando

data class FirebaseNote(
    val id: String = "",
    val title: String = "",
    val description: String = "",
    val dateTime: Long = 0L,
    val repeatIntervalMinutes: Int = 0,
    val repeatCount: Int = 0,
    val createdAt: Long = 0L
)
