// Stand-in for com.google.mlkit.vision.common.InputImage (ML Kit) for this app: the bitmap to read;
// the app always passes a rotation of 0, so the rotation is not kept.
package com.google.mlkit.vision.common

import android.graphics.Bitmap

class InputImage private constructor(internal val bitmap: Bitmap) {

    companion object {
        /**
         * Any rotationDegrees is accepted here; ML Kit throws unless it is 0, 90, 180 or 270.
         */
        @JvmStatic
        fun fromBitmap(bitmap: Bitmap, rotationDegrees: Int): InputImage = InputImage(bitmap)
    }
}
