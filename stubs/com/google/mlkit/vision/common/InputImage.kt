// Stand-in for com.google.mlkit.vision.common.InputImage (ML Kit) for this app: a bitmap and how
// far to turn it clockwise before reading it.
package com.google.mlkit.vision.common

import android.graphics.Bitmap

class InputImage private constructor(internal val bitmap: Bitmap, internal val rotationDegrees: Int) {

    companion object {
        /** rotationDegrees is 0, 90, 180 or 270. */
        @JvmStatic
        fun fromBitmap(bitmap: Bitmap, rotationDegrees: Int): InputImage {
            require(rotationDegrees % 90 == 0 && rotationDegrees in 0..270) { "Invalid rotation: $rotationDegrees" }
            return InputImage(bitmap, rotationDegrees)
        }
    }
}
