/*
 * A bilingual question tied to a disease by diseaseId, with a weight of 1 unless set.
 */
package com.example.omando

data class SpecificQuestion(
    val id: Int,
    val diseaseId: String,
    val textAr: String,
    val textEn: String,
    val weight: Int = 1
)
