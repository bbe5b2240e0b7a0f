/*
 * Holds one breathing result record; every field has a default, so it can be built without
 * arguments.
 */
package com.example.omando

data class FirebaseBreathingResult(
    val id: String = "",
    val timestamp: Long = 0L,
    val type: String = "",
    val durationSeconds: Float = 0f, 
    val details: String = ""
)
