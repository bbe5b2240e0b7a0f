/*
 * Holds a test result with total score, total time, timestamp and a FirebaseTestDetail list.
 */
package com.example.omando

data class FirebaseTestResult(
    val id: String = "",
    val totalScore: Int = 0,
    val totalTime: Int = 0,
    val timestamp: Long = 0L,
    val details: List<FirebaseTestDetail> = emptyList()
)
