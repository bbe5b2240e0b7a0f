/*
 * Holds one shared GenerativeModel, built the first time the object is used.
 */
package com.example.omando

import com.google.ai.client.generativeai.GenerativeModel

object GeminiClient {
    private const val API_KEY = "YOUR_GEMINI_API_KEY"

    val model = GenerativeModel(
        modelName = "gemini-1.5-flash",
        apiKey = API_KEY
    )
}
