// Stand-in for com.google.firebase.storage.UploadTask (Cloud Storage for Firebase) for this app:
// only its TaskSnapshot, the result type of StorageReference.putFile's Task.
package com.google.firebase.storage

class UploadTask private constructor() {
    /**
     * Carries none of Firebase's bytesTransferred, totalByteCount or metadata.
     */
    class TaskSnapshot internal constructor()
}
