package com.example.omando

/**
 * Disease diagnostic test data model
 */
data class DiseaseTest(
    val id: String,
    val nameAr: String,
    val nameEn: String,
    val questions: List<QuestionInput>,
    val treatmentTipsAr: String,
    val treatmentTipsEn: String,
    val nearestClinicAr: String,
    val nearestClinicEn: String
)
