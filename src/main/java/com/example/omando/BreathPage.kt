/*
 * Lists five page states, from an initial choice through hold testing to a guided exercise.
 */
package com.example.omando

enum class BreathPage {
    CHOICE,
    HOLD_INSTRUCTIONS,
    HOLD_TESTING,
    HOLD_FINISHED,
    GUIDED_EXERCISE
}
