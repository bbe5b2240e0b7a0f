/*
 * Holds one question's text, score, time and answer, each defaulting to empty or zero.
 */
package com.example.omando

data class FirebaseTestDetail(
    val question: String = "",
    val score: Int = 0,
    val time: Int = 0,
    val answer: String = ""
)
