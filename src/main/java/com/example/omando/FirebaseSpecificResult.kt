/*
 * Holds one result with a percentage score, diseaseNameAr and diseaseNameEn, details and its
 * FirebaseSpecificAnswer list, which defaults to empty.
 */
package com.example.omando

data class FirebaseSpecificResult(
    val id: String = "",
    val timestamp: Long = 0L,
    val scorePercentage: Int = 0,
    val diseaseNameAr: String = "",
    val diseaseNameEn: String = "",
    val details: String = "",
    val answers: List<FirebaseSpecificAnswer> = emptyList()
)
