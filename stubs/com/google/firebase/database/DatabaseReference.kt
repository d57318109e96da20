// Replacement for Firebase Realtime Database's DatabaseReference (see FirebaseDatabase.kt).
package com.google.firebase.database

/**
 * Unlike Firebase, setValue and removeValue here return no Task.
 */
class DatabaseReference internal constructor(database: FirebaseDatabase, path: List<String>) :
    Query(database, path) {

    fun child(path: String): DatabaseReference =
        DatabaseReference(database, this.path + FirebaseDatabase.split(path))

    /** Stores a String, Boolean or number here; null removes the node. */
    fun setValue(value: Any?) = database.write(path, value)

    fun removeValue() = database.write(path, null)
}
