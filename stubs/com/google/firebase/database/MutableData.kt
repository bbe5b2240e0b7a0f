// Stand-in for com.google.firebase.database.MutableData (Firebase Realtime Database) for this app:
// the value a transaction handler reads and replaces, in the in-memory tree's stored form.
package com.google.firebase.database

class MutableData internal constructor(internal var node: Any?) {

    /** Read in the stored form as Firebase hands it out; set like DatabaseReference.setValue (null deletes). */
    var value: Any?
        get() = toFirebaseValue(node)
        set(value) { node = toStored(value) }

    /** Like DataSnapshot.getValue(Class): null when nothing is stored. */
    fun <T> getValue(valueType: Class<T>): T? = convertNode(node, valueType)
}
