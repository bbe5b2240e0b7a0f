// Stand-in for com.google.firebase.storage.FirebaseStorage (Cloud Storage for Firebase) for this
// app: objects are files under the app's own files dir (filesDir/<storage path>), no network.
package com.google.firebase.storage

class FirebaseStorage private constructor() {

    /** The root of the bucket. */
    val reference: StorageReference get() = StorageReference(emptyList())

    companion object {
        private val instance = FirebaseStorage()

        @JvmStatic
        fun getInstance(): FirebaseStorage = instance
    }
}
