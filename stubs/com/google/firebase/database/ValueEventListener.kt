// Stand-in for com.google.firebase.database.ValueEventListener (Firebase Realtime Database) for
// this app; the in-memory tree calls it synchronously on the thread that registered or wrote.
package com.google.firebase.database

interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)

    fun onCancelled(error: DatabaseError)
}
