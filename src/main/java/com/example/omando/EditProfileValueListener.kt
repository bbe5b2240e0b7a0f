/*
 * Copies a user record read from Firebase Realtime Database into Compose state holders so an edit
 * form shows the current profile values, and clears the loading flag however the read ends,
 * whether with data, without data, or cancelled.
 */
package com.example.omando

import androidx.compose.runtime.MutableState
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

/**
 * A ValueEventListener that loads the profile data for editing
 */
class EditProfileValueListener(
    private val nameState: MutableState<String>,
    private val bioState: MutableState<String>,
    private val professionState: MutableState<String>,
    private val phoneState: MutableState<String>,
    private val photoUrlState: MutableState<String>,
    private val coverUrlState: MutableState<String>,
    private val isLoadingState: MutableState<Boolean>
) : ValueEventListener {
    
    override fun onDataChange(snapshot: DataSnapshot) {
        // Yields null when the node has no data, and then every field keeps its prior value.
        val user = snapshot.getValue(FirebaseUser::class.java)
        if (user != null) {
            nameState.value = user.displayName
            bioState.value = user.bio
            professionState.value = user.profession
            phoneState.value = user.phoneNumber
            photoUrlState.value = user.photoUrl
            coverUrlState.value = user.coverUrl
        }
        // Sits outside the null check so loading also ends when no record exists.
        isLoadingState.value = false
    }
    
    override fun onCancelled(error: DatabaseError) {
        // A failed or denied read still ends loading, leaving the fields unchanged.
        isLoadingState.value = false
    }
}
