package com.example.omando

/**
 * Binds one row's soundscape to the screen's playSound so a click can be passed as a plain
 * function; every click forwards the sound to playSound.
 */
class SoundscapePlayClick(private val sound: Soundscape, private val playSound: (Soundscape) -> Unit) : () -> Unit {
    override fun invoke() {
        playSound(sound)

    }}
