// Stand-in for com.google.ai.client.generativeai.type.GenerateContentResponse (Google AI client
// SDK) for this app: the text the stand-in GenerativeModel made from the prompt.
package com.google.ai.client.generativeai.type

/**
 * Holds only text; the SDK's response also carries candidates and prompt feedback.
 */
class GenerateContentResponse internal constructor(val text: String?)
