/*
 * Holds one answer choice with its label, text and score in points.
 */
package com.example.omando

data class Option(val label: String, val text: String, val points: Int)
