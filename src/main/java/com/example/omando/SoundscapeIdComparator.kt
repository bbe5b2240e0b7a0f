package com.example.omando

// Orders soundscapes by the digits in their id; ids without a number sort last.
class SoundscapeIdComparator : Comparator<Soundscape> {
    override fun compare(a: Soundscape, b: Soundscape): Int {
        // Digits join across the id, so "s1x2" compares as 12; digit runs too long for Int also
        // sort last.
        val aId = a.id.filter { it.isDigit() }.toIntOrNull() ?: Int.MAX_VALUE
        val bId = b.id.filter { it.isDigit() }.toIntOrNull() ?: Int.MAX_VALUE
        return compareValues(aId, bId)
    }
}
