/*
 * On dispose, releases the MediaPlayer held in the shared state, if any, then sets that state to
 * null.
 */
package com.example.omando

import android.media.MediaPlayer
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

class MediaPlayerDisposer(private val mediaPlayerState: MutableState<MediaPlayer?>) : DisposableEffectResult {
    override fun dispose() {
        mediaPlayerState.value?.release()
        mediaPlayerState.value = null
    }
}
