// Stand-in for com.google.mlkit.vision.text.TextRecognizer (ML Kit text recognition) for this app.
package com.google.mlkit.vision.text

import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.common.InputImage

/**
 * Not Closeable here, unlike ML Kit's TextRecognizer, so use {} does not apply.
 */
interface TextRecognizer {
    /** Reads the text in image; the Task completes later, from another thread. */
    fun process(image: InputImage): Task<Text>

    /** Releases what the client holds. */
    fun close()
}
