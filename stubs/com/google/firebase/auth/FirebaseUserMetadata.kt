// Stand-in for com.google.firebase.auth.FirebaseUserMetadata (Firebase Authentication) for this
// app: when the in-memory account was created.
package com.google.firebase.auth

/**
 * Lacks Firebase's lastSignInTimestamp.
 */
class FirebaseUserMetadata internal constructor(
    /** Milliseconds since the epoch. */
    val creationTimestamp: Long
)
