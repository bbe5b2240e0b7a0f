// Stand-in for com.google.firebase.database.Transaction (Firebase Realtime Database) for this app:
// DatabaseReference.runTransaction runs the handler once on the in-memory tree, under its lock.
package com.google.firebase.database

class Transaction private constructor() {

    interface Handler {
        fun doTransaction(currentData: MutableData): Result

        fun onComplete(error: DatabaseError?, committed: Boolean, currentData: DataSnapshot?)
    }

    class Result internal constructor(internal val success: Boolean, internal val node: Any?)

    /**
     * Lacks Firebase's Transaction.abort(), the Result that commits nothing.
     */
    companion object {
        /** Commits the value that data holds now. */
        @JvmStatic
        fun success(resultData: MutableData): Result = Result(true, resultData.node)
    }
}
