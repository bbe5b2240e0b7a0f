package com.example.omando

// Enum class to define different modes for playback
enum class PlayMode {
    SEQUENTIAL,
    REPEAT_ONE
}
