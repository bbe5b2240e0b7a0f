/*
 * Plain data holder for an illness entry's Arabic and English names and content.
 */
package com.example.omando

data class IllnessInfo(
    val id: String,
    val nameAr: String,
    val nameEn: String,
    val contentAr: String,
    val contentEn: String
)
