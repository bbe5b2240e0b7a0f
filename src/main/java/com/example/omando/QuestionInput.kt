/*
 * Describes a question to create, with its category defaulting to "Patient".
 */
package com.example.omando

data class QuestionInput(val question: String, val type: QuestionType, val options: List<Option> = emptyList(), val category: String = "Patient")
