/*
 * Pairs a chat message's text with a flag that is true when the user sent it.
 */
package com.example.omando

data class ChatMessage(
    val text: String,
    val isUser: Boolean
)
