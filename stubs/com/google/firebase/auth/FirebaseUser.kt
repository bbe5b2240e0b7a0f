// Stand-in for com.google.firebase.auth.FirebaseUser (Firebase Authentication) for this app: an
// account of the in-memory FirebaseAuth.
package com.google.firebase.auth

/**
 * Firebase's FirebaseUser also has displayName, photoUrl, isEmailVerified and more; this one has
 * only these three fields.
 */
class FirebaseUser internal constructor(
    /** 28 random letters and digits, made when the account is created. */
    val uid: String,
    val email: String?,
    val metadata: FirebaseUserMetadata?
)
