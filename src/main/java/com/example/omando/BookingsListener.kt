/*
 * Mirrors a user's bookings into Compose state. Each data change rebuilds the list from the
 * snapshot's children, picks the soonest booking still in the future as the current one, and turns
 * the banner on when one exists.
 */
package com.example.omando

import androidx.compose.runtime.MutableState
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class BookingsListener(
    private val userBookingsState: MutableState<List<Booking>>,
    private val currentBookingState: MutableState<Booking?>,
    private val showBookingBannerState: MutableState<Boolean>
) : ValueEventListener {

    override fun onDataChange(snapshot: DataSnapshot) {
        userBookingsState.value = snapshot.children.mapNotNull { it.getValue(Booking::class.java) }
        // Past bookings are dropped and the earliest future timestamp wins; with none left, the
        // current booking becomes null and the banner is left unchanged.
        currentBookingState.value = userBookingsState.value
            .filter { it.timestamp > System.currentTimeMillis() }
            .minByOrNull { it.timestamp }
        if (currentBookingState.value != null) {
            showBookingBannerState.value = true
        }
    }

    override fun onCancelled(error: DatabaseError) {
    }
}
