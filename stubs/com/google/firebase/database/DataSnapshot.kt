// Stand-in for com.google.firebase.database.DataSnapshot (Firebase Realtime Database) for this
// app: a copy of one node of the in-memory tree, taken when a listener or transaction is called.
package com.google.firebase.database

class DataSnapshot internal constructor(
    /** The last segment of this node's path; null for the root. */
    val key: String?,
    private val node: Any?
) {
    val children: Iterable<DataSnapshot>
        get() = (node as? Map<*, *>)?.keys?.map { it as String }?.sortedWith(keyOrder)
            ?.map { DataSnapshot(it, node[it]) } ?: emptyList()

    val childrenCount: Long get() = (node as? Map<*, *>)?.size?.toLong() ?: 0L

    fun child(path: String): DataSnapshot {
        val segments = splitPath(path)
        var n: Any? = node
        for (s in segments) n = (n as? Map<*, *>)?.get(s)
        return DataSnapshot(segments.lastOrNull() ?: key, n)
    }

    /**
     * The node mapped onto valueType (a class with defaults for every field, or Long, Int, Double,
     * Float, Boolean, String); null when nothing is stored here. Unknown fields are ignored.
     */
    fun <T> getValue(valueType: Class<T>): T? = convertNode(node, valueType)
}
