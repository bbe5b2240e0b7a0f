// Stand-in for com.google.firebase.auth.AuthResult (Firebase Authentication) for this app: the
// result of a sign-in or account creation by the in-memory FirebaseAuth.
package com.google.firebase.auth

/**
 * Lacks the additionalUserInfo and credential that Firebase's AuthResult has.
 */
interface AuthResult {
    val user: FirebaseUser?
}
