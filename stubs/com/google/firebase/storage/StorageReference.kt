// Stand-in for com.google.firebase.storage.StorageReference (Cloud Storage for Firebase) for this
// app: a path to a file under the app's files dir. putFile copies on the calling thread and gives
// back a Task that is already complete.
package com.google.firebase.storage

import android.content.Context
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.File

class StorageReference internal constructor(private val path: List<String>) {

    /** Leading, trailing and doubled slashes in pathString are dropped. */
    fun child(pathString: String): StorageReference =
        StorageReference(path + pathString.split('/').filter { it.isNotEmpty() })

    /** Copies the bytes behind uri (content: or file:) to filesDir/<this path>. */
    fun putFile(uri: Uri): Task<UploadTask.TaskSnapshot> = try {
        val target = file()
        target.parentFile?.mkdirs()
        val input = appContext().contentResolver.openInputStream(uri)
            ?: throw java.io.IOException("Cannot open $uri")
        input.use { src -> target.outputStream().use { src.copyTo(it) } }
        Tasks.forResult(UploadTask.TaskSnapshot())
    } catch (e: Exception) {
        Tasks.forException(e)
    }

    /**
     * A file: Uri of the stored copy, new for each upload as the real service's are: its query
     * names the upload's time, which opening the file ignores. Fails when nothing was uploaded here.
     */
    val downloadUrl: Task<Uri>
        get() {
            val f = file()
            return if (f.isFile) Tasks.forResult(Uri.fromFile(f).buildUpon().appendQueryParameter("generation", f.lastModified().toString()).build())
            else Tasks.forException(Exception("Object does not exist at location."))
        }

    private fun file() = File(appContext().filesDir, path.joinToString("/"))

    private companion object {
        /** The running application (on a device and under Robolectric alike). */
        fun appContext(): Context = Class.forName("android.app.ActivityThread")
            .getMethod("currentApplication").invoke(null) as Context
    }
}
