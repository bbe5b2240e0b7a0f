// Stand-in for com.google.firebase.auth.FirebaseAuth (Firebase Authentication) for this app:
// email/password accounts held in memory for the life of the process (nothing is kept across
// restarts). Tasks come back already complete; failures carry a readable message.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.security.SecureRandom

class FirebaseAuth private constructor() {

    private class Account(val user: FirebaseUser, val password: String)

    private val accounts = HashMap<String, Account>()

    /** The signed-in user, or null. */
    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    /** Makes the account and signs it in. */
    @Synchronized
    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        val id = email.lowercase()
        // Neither email format nor password strength is checked here; Firebase rejects passwords
        // shorter than six characters.
        if (id in accounts) return fail("The email address is already in use by another account.")
        val user = FirebaseUser(newUid(), email, FirebaseUserMetadata(System.currentTimeMillis()))
        accounts[id] = Account(user, password)
        return signedIn(user)
    }

    @Synchronized
    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        val account = accounts[email.lowercase()]
        return when {
            account == null -> fail("There is no user record corresponding to this identifier. The user may have been deleted.")
            account.password != password -> fail("The password is invalid or the user does not have a password.")
            else -> signedIn(account.user)
        }
    }

    fun signOut() {
        currentUser = null
    }

    private fun signedIn(user: FirebaseUser): Task<AuthResult> {
        currentUser = user
        return Tasks.forResult(object : AuthResult {
            override val user: FirebaseUser? = user
        })
    }

    /**
     * This is a plain Exception; Firebase fails with FirebaseAuthException subclasses that carry
     * error codes.
     */
    private fun fail(message: String): Task<AuthResult> = Tasks.forException(Exception(message))

    private fun newUid(): String {
        val chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
        return String(CharArray(28) { chars[random.nextInt(chars.length)] })
    }

    companion object {
        private val instance = FirebaseAuth()
        private val random = SecureRandom()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}
