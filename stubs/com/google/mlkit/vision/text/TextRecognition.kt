// Stand-in for com.google.mlkit.vision.text.TextRecognition (ML Kit text recognition) for this
// app: really reads the text by handing the image to Debian's tesseract-ocr (`tesseract <png>
// stdout -l eng`) on a background thread. Where tesseract is missing, the Task fails.
package com.google.mlkit.vision.text

import android.graphics.Bitmap
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import java.io.File

object TextRecognition {
    /**
     * options is ignored here, whereas ML Kit's getClient builds its recognizer from them.
     */
    @JvmStatic
    fun getClient(options: TextRecognizerOptions): TextRecognizer = TesseractRecognizer
}

private object TesseractRecognizer : TextRecognizer {
    override fun process(image: InputImage): Task<Text> {
        val png: File
        try {
            png = File.createTempFile("ocr", ".png")
            val written = png.outputStream().use { image.bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            if (!written) throw java.io.IOException("Could not write the image as PNG")
        } catch (e: Exception) {
            return Tasks.forException(e)
        }
        val source = TaskCompletionSource<Text>()
        Thread({
            val errors = File(png.path + ".err")
            try {
                val process = ProcessBuilder("tesseract", png.path, "stdout", "-l", "eng")
                    .redirectError(errors).start()
                val out = process.inputStream.bufferedReader().readText()
                val code = process.waitFor()
                if (code == 0) source.setResult(Text(out.trim()))
                else source.setException(Exception("tesseract exited with $code: ${errors.readText().trim()}"))
            } catch (e: Exception) {
                source.setException(e)
            } finally {
                png.delete()
                errors.delete()
            }
        }, "tesseract-ocr").apply { isDaemon = true }.start()
        return source.task
    }

    /** Each call runs its own tesseract process, so between calls there is nothing to release. */
    override fun close() {}
}
