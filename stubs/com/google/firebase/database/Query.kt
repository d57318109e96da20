// Replacement for Firebase Realtime Database's Query (see FirebaseDatabase.kt).
package com.google.firebase.database

/**
 * Of Firebase's query methods, only equalTo is offered: no orderBy, limit, startAt or endAt.
 */
open class Query internal constructor(
    internal val database: FirebaseDatabase,
    internal val path: List<String>,
    private val equalValue: String? = null,
    private val filtered: Boolean = false
) {
    /** The listener gets the current value once, then again each time it changes. */
    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        database.listen(FirebaseDatabase.Registration(this, listener, once = false))
        return listener
    }

    /** The listener hears nothing more from this location. */
    fun removeEventListener(listener: ValueEventListener) = database.unlisten(this, listener)

    fun addListenerForSingleValueEvent(listener: ValueEventListener) {
        database.listen(FirebaseDatabase.Registration(this, listener, once = true))
    }

    /** The children of this location whose value equals [value]. */
    fun equalTo(value: String?): Query = Query(database, path, value, filtered = true)

    internal fun value(): Any? {
        val value = database.read(path)
        if (!filtered) return value
        return (value as? Map<*, *>)?.filterValues { it == equalValue }?.ifEmpty { null }
    }
}
