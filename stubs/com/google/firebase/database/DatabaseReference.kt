// Stand-in for com.google.firebase.database.DatabaseReference (Firebase Realtime Database) for
// this app: a slash path into the in-memory tree of FirebaseDatabase.kt. Writes land at once, their
// Tasks are already complete, and listeners are called synchronously on the calling thread.
package com.google.firebase.database

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.security.SecureRandom

class DatabaseReference internal constructor(private val path: List<String>) {

    /** The last path segment; null at the root. */
    val key: String? get() = path.lastOrNull()

    /**
     * Path characters are not checked here; Firebase throws DatabaseException for a path with '.',
     * '#', '$', '[' or ']'.
     */
    fun child(pathString: String): DatabaseReference = DatabaseReference(path + splitPath(pathString))

    /** A child with a new unique key that sorts after every key pushed before it. Writes nothing. */
    fun push(): DatabaseReference = DatabaseReference(path + PushIds.next())

    /** Stores value here (objects as their fields, lists as children "0", "1", ...); null deletes. */
    fun setValue(value: Any?): Task<Void> {
        MemoryTree.write(listOf(path to toStored(value)))
        return Tasks.forResult(null)
    }

    /** Writes each value at its key (a relative path) in one step; other children stay. */
    fun updateChildren(update: Map<String, Any?>): Task<Void> {
        MemoryTree.write(update.map { (k, v) -> (path + splitPath(k)) to toStored(v) })
        return Tasks.forResult(null)
    }

    fun removeValue(): Task<Void> = setValue(null)

    /** Calls listener now with the current data and again after every change at or below here. */
    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        MemoryTree.addListener(path, listener)
        return listener
    }

    /** Calls listener once, now, with the current data. */
    fun addListenerForSingleValueEvent(listener: ValueEventListener) {
        listener.onDataChange(DataSnapshot(key, MemoryTree.read(path)))
    }

    fun removeEventListener(listener: ValueEventListener) {
        MemoryTree.removeListener(path, listener)
    }

    /** Runs handler once on the current data, writes what it returns, then calls onComplete. */
    fun runTransaction(handler: Transaction.Handler) {
        var error: DatabaseError? = null
        // Firebase may call doTransaction several times: first with locally cached data that can
        // be null, and again after conflicts. Here it is one call on the stored value.
        val (committed, node) = MemoryTree.update(path) { current ->
            val result = try {
                handler.doTransaction(MutableData(current))
            } catch (e: Exception) {
                error = DatabaseError()
                null
            }
            (result?.success == true) to result?.node
        }
        handler.onComplete(error, committed, DataSnapshot(key, node))
    }
}

/** Firebase's push ids: 8 characters of time, then 12 that count up within one millisecond. */
private object PushIds {
    private const val CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz"
    private val random = SecureRandom()
    private var lastTime = 0L
    private val last = IntArray(12)

    @Synchronized
    fun next(): String {
        val now = System.currentTimeMillis()
        if (now == lastTime) {
            var i = 11
            while (i >= 0 && last[i] == 63) last[i--] = 0
            if (i >= 0) last[i]++
        } else {
            for (i in 0 until 12) last[i] = random.nextInt(64)
        }
        lastTime = now
        val id = CharArray(20)
        var t = now
        for (i in 7 downTo 0) { id[i] = CHARS[(t % 64).toInt()]; t /= 64 }
        for (i in 0 until 12) id[8 + i] = CHARS[last[i]]
        return String(id)
    }
}
