// Stand-in for com.google.firebase.database.FirebaseDatabase (Firebase Realtime Database) for this
// app: one tree of values held in memory for the life of the process, with no server, no disk and
// no network. MemoryTree below holds that tree and its value listeners.
package com.google.firebase.database

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.MapperFeature
import com.fasterxml.jackson.databind.cfg.CoercionAction
import com.fasterxml.jackson.databind.cfg.CoercionInputShape
import com.fasterxml.jackson.databind.type.LogicalType
import com.fasterxml.jackson.module.kotlin.jsonMapper
import com.fasterxml.jackson.module.kotlin.kotlinModule

class FirebaseDatabase private constructor() {

    /** The root of the tree. */
    val reference: DatabaseReference get() = DatabaseReference(emptyList())

    fun getReference(path: String): DatabaseReference = DatabaseReference(splitPath(path))

    companion object {
        private val instance = FirebaseDatabase()

        @JvmStatic
        fun getInstance(): FirebaseDatabase = instance
    }
}

/** Splits "a/b/c" into its segments; leading, trailing and doubled slashes are dropped. */
internal fun splitPath(path: String): List<String> = path.split('/').filter { it.isNotEmpty() }

/**
 * Maps stored values onto the app's classes and the app's objects into maps. Unknown fields are
 * ignored; like Firebase, numbers convert between Int/Long/Float/Double but not to or from String
 * or Boolean.
 */
internal val mapper = jsonMapper {
    // Through the Kotlin module, classes are built with their constructors, and Firebase's
    // @Exclude and @PropertyName annotations are not read. Firebase's own mapper needs a
    // no-argument constructor and honours those annotations.
    addModule(kotlinModule())
    disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
    disable(MapperFeature.ALLOW_COERCION_OF_SCALARS)
}.apply {
    coercionConfigFor(LogicalType.Textual).setCoercion(CoercionInputShape.Integer, CoercionAction.Fail)
        .setCoercion(CoercionInputShape.Float, CoercionAction.Fail)
        .setCoercion(CoercionInputShape.Boolean, CoercionAction.Fail)
}

/**
 * Turns a value given to setValue/updateChildren into the stored form: String, Boolean, Long
 * (whole numbers), Double (fractional numbers) or a non-empty Map<String, Any> of children.
 * Lists become children keyed "0", "1", ...; objects become maps of their fields; null and empty
 * maps mean "nothing here".
 */
internal fun toStored(value: Any?): Any? = when (value) {
    null -> null
    is String, is Boolean -> value
    is Float, is Double -> {
        val d = (value as Number).toDouble()
        if (d % 1.0 == 0.0 && d >= Long.MIN_VALUE && d <= Long.MAX_VALUE) d.toLong() else d
    }
    is Number -> value.toLong()
    is Map<*, *> -> LinkedHashMap<String, Any>().apply {
        // Keys become strings here; Firebase throws DatabaseException for a map whose keys are not
        // Strings.
        for ((k, v) in value) toStored(v)?.let { put(k.toString(), it) }
    }.ifEmpty { null }
    is Iterable<*> -> toStored(value.withIndex().associate { (i, v) -> i.toString() to v })
    else -> toStored(mapper.convertValue(value, Map::class.java))
}

/** Firebase's key order: keys that are 32-bit integers first, by value, then the rest as strings. */
internal val keyOrder = Comparator<String> { a, b ->
    val ia = intKey(a)
    val ib = intKey(b)
    when {
        ia != null && ib != null -> ia.compareTo(ib)
        ia != null -> -1
        ib != null -> 1
        else -> a.compareTo(b)
    }
}

private fun intKey(key: String): Int? =
    if (key == "-0" || !Regex("-?(0|[1-9][0-9]{0,9})").matches(key)) null else key.toIntOrNull()

/**
 * The stored form as Firebase hands it out: maps in key order, and a node whose keys are all
 * integers from 0 (with fewer than half of the slots missing) as a List, gaps as null.
 */
internal fun toFirebaseValue(node: Any?): Any? {
    if (node !is Map<*, *>) return node
    val keys = node.keys.map { it as String }.sortedWith(keyOrder)
    val indices = keys.map { intKey(it) }
    if (indices.all { it != null && it >= 0 }) {
        val max = indices.maxOf { it!! }
        if (max < 2 * keys.size) {
            val list = ArrayList<Any?>(List(max + 1) { null })
            for (k in keys) list[k.toInt()] = toFirebaseValue(node[k])
            return list
        }
    }
    return LinkedHashMap<String, Any?>().apply { for (k in keys) put(k, toFirebaseValue(node[k])) }
}

/** getValue(Class) for snapshots and MutableData: null when nothing is stored. */
internal fun <T> convertNode(node: Any?, valueType: Class<T>): T? =
    if (node == null) null else mapper.convertValue(toFirebaseValue(node), valueType)

/** The one in-memory tree of this process and the value listeners registered on it. */
internal object MemoryTree {
    private val lock = Any()
    private val root = LinkedHashMap<String, Any>()

    private class Registration(val path: List<String>, val listener: ValueEventListener, var last: Any?)

    private val registrations = mutableListOf<Registration>()

    /** A deep copy of the node at path, or null when nothing is there. */
    fun read(path: List<String>): Any? = synchronized(lock) { copy(nodeAt(path)) }

    /** Writes every (path, stored value) pair, then tells the listeners whose data changed. */
    fun write(writes: List<Pair<List<String>, Any?>>) {
        val touched = synchronized(lock) {
            // Pairs are applied in order, so a later path inside an earlier one overwrites part of
            // it. Firebase's updateChildren throws when one path is an ancestor of another.
            for ((path, value) in writes) put(path, value)
            registrations.filter { r -> writes.any { (p, _) -> isPrefix(p, r.path) || isPrefix(r.path, p) } }
        }
        deliver(touched)
    }

    /**
     * Runs block on a copy of the node at path under the lock; when it answers (true, value) the
     * value is written. Gives back whether it was written and the node at path afterwards.
     */
    fun update(path: List<String>, block: (Any?) -> Pair<Boolean, Any?>): Pair<Boolean, Any?> {
        val outcome = synchronized(lock) {
            val (commit, newValue) = block(copy(nodeAt(path)))
            if (commit) put(path, newValue)
            commit to copy(nodeAt(path))
        }
        if (outcome.first) deliver(synchronized(lock) { registrations.filter { isPrefix(path, it.path) || isPrefix(it.path, path) } })
        return outcome
    }

    fun addListener(path: List<String>, listener: ValueEventListener) {
        val registration = synchronized(lock) {
            Registration(path, listener, copy(nodeAt(path))).also { registrations.add(it) }
        }
        listener.onDataChange(DataSnapshot(path.lastOrNull(), registration.last))
    }

    fun removeListener(path: List<String>, listener: ValueEventListener) {
        synchronized(lock) { registrations.removeAll { it.path == path && it.listener === listener } }
    }

    private fun deliver(touched: List<Registration>) {
        for (r in touched) {
            val snapshot = synchronized(lock) {
                val now = copy(nodeAt(r.path))
                if (r !in registrations || now == r.last) null
                else DataSnapshot(r.path.lastOrNull(), now).also { r.last = now }
            }
            snapshot?.let { r.listener.onDataChange(it) }
        }
    }

    private fun isPrefix(prefix: List<String>, path: List<String>) =
        prefix.size <= path.size && prefix == path.subList(0, prefix.size)

    private fun nodeAt(path: List<String>): Any? {
        var node: Any? = root
        for (segment in path) node = (node as? Map<*, *>)?.get(segment) ?: return null
        return node.takeUnless { it is Map<*, *> && it.isEmpty() } // only the root can be empty
    }

    @Suppress("UNCHECKED_CAST")
    private fun put(path: List<String>, value: Any?) {
        if (path.isEmpty()) {
            root.clear()
            if (value is Map<*, *>) root.putAll(copy(value) as Map<String, Any>)
            return
        }
        // Walk down, making maps where there is nothing or only a plain value.
        val parents = mutableListOf<MutableMap<String, Any>>(root)
        for (segment in path.dropLast(1)) {
            val parent = parents.last()
            if (value == null && parent[segment] !is Map<*, *>) return
            val next = parent[segment] as? MutableMap<String, Any> ?: LinkedHashMap<String, Any>()
            parent[segment] = next
            parents.add(next)
        }
        if (value == null) parents.last().remove(path.last()) else parents.last()[path.last()] = copy(value)!!
        // Drop the parents the write left empty: parents[i] sits in parents[i - 1] under path[i - 1].
        for (i in parents.size - 1 downTo 1) {
            if (parents[i].isNotEmpty()) break
            parents[i - 1].remove(path[i - 1])
        }
    }

    private fun copy(node: Any?): Any? = if (node is Map<*, *>)
        LinkedHashMap<String, Any>().apply { for ((k, v) in node) put(k as String, copy(v)!!) } else node
}
