/*
 * Holds one answer as a question id, a selected option index and seconds taken.
 */
package com.example.omando

data class FirebaseSpecificAnswer(
    val questionId: Int = 0,
    val selectedOptionIndex: Int = 0,
    val timeTakenSeconds: Int = 0
)
