/*
 * Keeps Compose state in step with the signed-in user's database node. Each change reloads the
 * user object and the comprehensive test timestamp. It may show the welcome card for recently
 * registered accounts. It then clears the loading flag whether parsing succeeds, fails or the
 * listener is cancelled.
 */
package com.example.omando

import android.util.Log
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class UserDataListener(
    private val user: com.google.firebase.auth.FirebaseUser,
    private val userState: MutableState<com.example.omando.FirebaseUser?>,
    private val lastComprehensiveTestTimestampState: MutableLongState,
    private val showWelcomeCardState: MutableState<Boolean>,
    private val isDataLoadingState: MutableState<Boolean>
) : ValueEventListener {

    override fun onDataChange(snapshot: DataSnapshot) {
        try {
            userState.value = snapshot.getValue(com.example.omando.FirebaseUser::class.java)
            // A missing child gives null, which is stored as 0.
            lastComprehensiveTestTimestampState.longValue = snapshot.child("lastDiseaseTestTimestamp_comprehensive")
                .getValue(Long::class.java) ?: 0L

            // Without metadata, registration time counts as 0 and the card stays hidden. Example:
            // an account made 2 days ago gives 172,800,000 ms, which is under 259,200,000, so the
            // card shows.
            val registrationTime = user.metadata?.creationTimestamp ?: 0L
            val threeDaysInMillis = 3 * 24 * 60 * 60 * 1000L
            // Turned on only by the first load (loading is still true then), so a card the user
            // closed stays closed when a note or booking later changes the user node.
            if (isDataLoadingState.value && System.currentTimeMillis() - registrationTime < threeDaysInMillis) {
                showWelcomeCardState.value = true
            }

        } catch (e: Exception) {
            Log.e("FirebaseError", "Error parsing user data: ${e.message}")
        } finally {
            // Runs even after an exception, so the welcome check is skipped on every later update.
            isDataLoadingState.value = false
        }
    }

    override fun onCancelled(error: DatabaseError) {
        // Clears loading so the screen does not wait forever when the read is refused.
        isDataLoadingState.value = false
    }
}
