// Stand-in for com.google.mlkit.vision.text.Text (ML Kit text recognition) for this app: the text
// tesseract read from the image.
package com.google.mlkit.vision.text

class Text internal constructor(val text: String)
