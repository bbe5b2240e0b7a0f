/*
 * Copies two global counters from each snapshot into Compose int states, using 0 when a counter is
 * missing.
 */
package com.example.omando

import androidx.compose.runtime.MutableIntState
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class SettingsCountsListener(
    private val globalTestCount: MutableIntState,
    private val globalBreathingCount: MutableIntState
) : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        globalTestCount.intValue = snapshot.child("total_tests_taken").getValue(Int::class.java) ?: 0
        globalBreathingCount.intValue = snapshot.child("total_breathing_sessions").getValue(Int::class.java) ?: 0
    }
    /**
     * Cancellation is ignored, so both states keep their last values.
     */
    override fun onCancelled(error: DatabaseError) {}
}
