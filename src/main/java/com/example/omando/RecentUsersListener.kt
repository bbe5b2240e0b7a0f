/*
 * Listens to a users node and publishes three Compose states from each snapshot. These are the
 * total child count, the average of positive ratings, and up to five recently logged-in public
 * users who have photos.
 */
package com.example.omando

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class RecentUsersListener(
    private val totalUserCount: MutableIntState,
    private val recentUsers: MutableState<List<FirebaseUser>>,
    private val averageRating: MutableFloatState
) : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        val usersList = mutableListOf<FirebaseUser>()
        var totalRatingSum = 0f
        var ratingCount = 0

        // Counts every child, including ones that fail to parse as FirebaseUser.
        totalUserCount.intValue = snapshot.childrenCount.toInt()

        for (userSnapshot in snapshot.children) {
            val user = userSnapshot.getValue(FirebaseUser::class.java)
            if (user != null) {
                // Ratings of zero or below are left out of the average.
                if (user.rating > 0) {
                    totalRatingSum += user.rating
                    ratingCount++
                }

                // A missing visibility setting counts as public.
                val isPublic = userSnapshot.child("settings").child("showProfileInRecent").getValue(Boolean::class.java) ?: true
                if (isPublic) {
                    if (user.photoUrl.isNotEmpty()) usersList.add(user)
                }
            }
        }

        // Sorting happens after filtering, so the five are the latest among visible users with
        // photos.
        recentUsers.value = usersList.sortedByDescending { it.lastLogin }.take(5)

        // With no positive ratings the average shows 5.0 instead of dividing by zero.
        averageRating.floatValue = if (ratingCount > 0) totalRatingSum / ratingCount else 5.0f
    }
    override fun onCancelled(error: DatabaseError) {}
}
