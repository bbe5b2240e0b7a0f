/*
 * Holds one recorded answer: question id, chosen option index and seconds taken.
 */
package com.example.omando

data class QuestionAnswer(
    val questionId: Int = 0,
    val selectedOptionIndex: Int = 0,
    val timeTakenSeconds: Int = 0
)
