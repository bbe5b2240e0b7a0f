/*
 * Records one breath test outcome; every field has a default, so a no-argument constructor exists.
 */
package com.example.omando

data class BreathTestResult(
    val timestamp: Long = 0,
    val type: String = "",
    val durationSeconds: Float = 0f,
    val details: String = ""
)
