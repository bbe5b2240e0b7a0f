package com.example.omando

import android.content.Context
import android.media.MediaPlayer
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

/**
 * Binds one row's soundscape to the shared playback state so a click can be passed as a plain
 * function; every click forwards all of it to playSound.
 */
class SoundscapePlayClick(private val sound: Soundscape, private val context: Context, private val currentlyPlayingId: MutableState<String?>, private val isPlaying: MutableState<Boolean>, private val mediaPlayer: MutableState<MediaPlayer?>, private val playMode: MutableState<PlayMode>, private val volume: MutableFloatState, private val soundscapes: MutableState<List<Soundscape>>) : () -> Unit {
    override fun invoke() {
        playSound(
            context = context,
            currentlyPlayingId = currentlyPlayingId,
            isPlaying = isPlaying,
            mediaPlayer = mediaPlayer,
            playMode = playMode,
            volume = volume,
            soundscapes = soundscapes,
            sound = sound
        )

    }}
