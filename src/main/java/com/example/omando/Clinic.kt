/*
 * Holds one clinic's details with paired Ar and En variants of most text fields; only imageUrl has
 * a default, so every other value must be supplied.
 */
package com.example.omando

data class Clinic(
    val id: String,
    val nameAr: String,
    val nameEn: String,
    val specialtyAr: String,
    val specialtyEn: String,
    val addressAr: String,
    val addressEn: String,
    val cityAr: String,
    val cityEn: String,
    val governorateAr: String,
    val governorateEn: String,
    val phone: String,
    val descriptionAr: String,
    val descriptionEn: String,
    val imageUrl: String = ""
)
