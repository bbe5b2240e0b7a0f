package com.example.omando

import android.media.MediaPlayer
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

class MediaPlayerDisposer(private val mediaPlayer: MutableState<MediaPlayer?>) : DisposableEffectResult {
    override fun dispose() {
        // Release first, then clear, so no released player stays reachable.
        mediaPlayer.value?.release()
        mediaPlayer.value = null
    }
}
