/*
 * Holds one user's profile together with that user's test, breathing, note and specific results,
 * each kept in a map keyed by string.
 */
package com.example.omando

/**
 * Because every property has a default, Kotlin on the JVM also generates a no-argument constructor
 * for reflective mappers.
 */
data class FirebaseUser(
    val uid: String = "",
    val displayName: String = "",
    val email: String = "",
    val photoUrl: String = "",
    val coverUrl: String = "",
    val bio: String = "",
    val phoneNumber: String = "",
    val profession: String = "",
    val lastLogin: Long = 0L,
    val lastTestTimestamp: Long = 0L,
    val rating: Int = 0,
    val showProfileInRecent: Boolean = true,
    val vault_pin: String = "",
    val test_history: Map<String, FirebaseTestResult> = emptyMap(),
    val breathing_history: Map<String, FirebaseBreathingResult> = emptyMap(),
    val notes: Map<String, FirebaseNote> = emptyMap(),

    val all_specific_results: Map<String, FirebaseSpecificResult> = emptyMap()
)
