/*
 * Atomically increments an integer counter in Firebase Realtime Database through a transaction
 * handler, which the database may rerun with fresh data until the write commits.
 */
package com.example.omando

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.MutableData
import com.google.firebase.database.Transaction

class BreathingResultTransactionHandler : Transaction.Handler {
    override fun doTransaction(mutableData: MutableData): Transaction.Result {
        // A missing node reads as null and is treated as zero, so the first increment stores 1.
        val count = mutableData.getValue(Int::class.java) ?: 0
        mutableData.value = count + 1
        return Transaction.success(mutableData)
    }

    override fun onComplete(error: DatabaseError?, committed: Boolean, snapshot: DataSnapshot?) {}
}
