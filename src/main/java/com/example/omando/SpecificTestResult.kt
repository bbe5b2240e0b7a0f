/*
 * Records one disease test's time, percentage score, details, bilingual disease name and answers;
 * every field has a default.
 */
package com.example.omando

data class SpecificTestResult(
    val timestamp: Long = 0L,
    val scorePercentage: Int = 0,
    val details: String = "",
    val diseaseNameAr: String = "",
    val diseaseNameEn: String = "",
    val answers: List<QuestionAnswer> = emptyList()
)
