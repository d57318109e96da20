// Replacement for Firebase Realtime Database's DataSnapshot (see FirebaseDatabase.kt): an unchanging
// copy of the data at one location.
package com.google.firebase.database

class DataSnapshot internal constructor(val key: String?, private val value: Any?) {

    fun child(path: String): DataSnapshot {
        val segments = FirebaseDatabase.split(path)
        var node: Any? = value
        for (segment in segments) node = (node as? Map<*, *>)?.get(segment)
        return DataSnapshot(segments.lastOrNull() ?: key, node)
    }

    val childrenCount: Long get() = (value as? Map<*, *>)?.size?.toLong() ?: 0L

    /** In Firebase's key order: keys that are 32-bit integers first, by value, then the others. */
    val children: Iterable<DataSnapshot>
        get() = (value as? Map<*, *>)?.keys?.map { it.toString() }
            ?.sortedWith(compareBy({ it.toIntOrNull() == null }, { it.toIntOrNull() }, { it }))
            ?.map { child(it) } ?: emptyList()

    /** The value as [valueType]: numbers convert to Int, Long, Double or Float; null if nothing is here. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> getValue(valueType: Class<T>): T? {
        val stored = value ?: return null
        val boxed = valueType.kotlin.javaObjectType
        // Other types are only cast, so a map is never turned into an object of the asked class,
        // as Firebase does for such classes.
        return when (boxed) {
            Int::class.javaObjectType -> (stored as Number).toInt()
            Long::class.javaObjectType -> (stored as Number).toLong()
            Double::class.javaObjectType -> (stored as Number).toDouble()
            Float::class.javaObjectType -> (stored as Number).toFloat()
            else -> boxed.cast(stored)
        } as T
    }
}
