/*
 * Separates option-scored questions from free-text ones that evaluate scores by keywords.
 */
package com.example.omando

enum class QuestionType { MULTIPLE_CHOICE, ESSAY }
