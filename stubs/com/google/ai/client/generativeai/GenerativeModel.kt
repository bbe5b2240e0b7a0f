// Stand-in for com.google.ai.client.generativeai.GenerativeModel (Google AI client SDK) for this
// app: no model and no network; the answer only says it is a stand-in and quotes the prompt.
package com.google.ai.client.generativeai

import com.google.ai.client.generativeai.type.GenerateContentResponse

/**
 * apiKey is never used here; the real SDK sends it to authenticate each request.
 */
class GenerativeModel(private val modelName: String, apiKey: String) {

    suspend fun generateContent(prompt: String): GenerateContentResponse =
        GenerateContentResponse("[Stand-in for $modelName: no AI model was asked] You asked: \"$prompt\"")
}
