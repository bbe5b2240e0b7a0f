/*
 * Holds one booking record; every field has a default, so Kotlin also generates a no-argument
 * constructor.
 */
package com.example.omando

data class Booking(
    val id: String = "",
    val clinicId: String = "",
    val clinicName: String = "",
    val timestamp: Long = 0,
    val status: String = ""
)
