/*
 * Mirrors a database node into Compose state: each data change replaces the whole history list,
 * and both change and cancellation clear the loading flag.
 */
package com.example.omando

import androidx.compose.runtime.MutableState
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class BreathingHistoryListener(
    private val breathingHistory: MutableState<List<FirebaseBreathingResult>>,
    private val isLoading: MutableState<Boolean>
) : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        // Children that cannot be mapped to FirebaseBreathingResult are dropped.
        val list = snapshot.children.mapNotNull { it.getValue(FirebaseBreathingResult::class.java) }
        // The snapshot order is flipped, so the last child appears first.
        breathingHistory.value = list.reversed()
        isLoading.value = false
    }

    override fun onCancelled(error: DatabaseError) {
        // The existing list is left unchanged.
        isLoading.value = false
    }
}
