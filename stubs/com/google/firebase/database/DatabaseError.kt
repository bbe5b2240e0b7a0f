// Stand-in for com.google.firebase.database.DatabaseError (Firebase Realtime Database) for this
// app; the in-memory tree never cancels a listener, so it only reports a transaction handler that
// threw.
package com.google.firebase.database

/**
 * Has no code, message or toException(), all of which Firebase's DatabaseError has.
 */
class DatabaseError internal constructor()
