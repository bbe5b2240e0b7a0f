// Stand-in for com.google.mlkit.vision.text.latin.TextRecognizerOptions (ML Kit text recognition)
// for this app: the stand-in recognizer always reads English with tesseract, so there is nothing
// to choose.
package com.google.mlkit.vision.text.latin

/**
 * Lacks ML Kit's Builder; only DEFAULT_OPTIONS exists.
 */
class TextRecognizerOptions private constructor() {
    companion object {
        @JvmField
        val DEFAULT_OPTIONS = TextRecognizerOptions()
    }
}
