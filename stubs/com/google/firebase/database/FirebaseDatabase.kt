// Replacement for Firebase Realtime Database (com.google.firebase:firebase-database is not served
// here and its server can't be had). It holds the database itself, in memory: one tree of values
// for each running Application, as the real client is tied to the app's FirebaseApp. Listeners are
// called on the main thread, posted to the main Looper, as the real client calls them.
package com.google.firebase.database

import android.app.ActivityThread
import android.app.Application
import android.os.Handler
import android.os.Looper
import java.util.WeakHashMap

/**
 * Unlike Firebase, there is no goOnline, goOffline, setPersistenceEnabled or getApp, and all data
 * is lost when the process ends.
 */
class FirebaseDatabase private constructor() {
    private val root = HashMap<String, Any>()
    private val listening = ArrayList<Registration>()
    private val mainThread = Handler(Looper.getMainLooper())

    /** The root of the database. */
    val reference: DatabaseReference get() = DatabaseReference(this, emptyList())

    fun getReference(path: String): DatabaseReference = DatabaseReference(this, split(path))

    /** A copy of what is stored at [path]: a String, Boolean, Long, Double or a map; null if nothing. */
    internal fun read(path: List<String>): Any? {
        var node: Any? = root
        for (segment in path) node = (node as? Map<*, *>)?.get(segment) ?: return null
        return copy(node)
    }

    /** Stores [value] at [path]; null deletes the node, and parents left empty go with it. */
    internal fun write(path: List<String>, value: Any?) {
        val stored = normalize(value)
        if (stored == null) {
            remove(root, path)
        } else {
            var node: MutableMap<String, Any> = root
            for (segment in path.dropLast(1)) {
                @Suppress("UNCHECKED_CAST")
                node = node[segment] as? MutableMap<String, Any> ?: HashMap<String, Any>().also { node[segment] = it }
            }
            node[path.last()] = stored
        }
        // Only listeners whose data changed hear of the write.
        for (registration in listening) if (registration.query.value() != registration.last) post(registration)
    }

    internal fun listen(registration: Registration) {
        if (!registration.once) listening.add(registration)
        post(registration)
    }

    internal fun unlisten(query: Query, listener: ValueEventListener) {
        listening.removeAll { it.query.path == query.path && it.listener === listener }
    }

    private fun post(registration: Registration) {
        if (registration.posted) return
        registration.posted = true
        mainThread.post {
            registration.posted = false
            if (!registration.once && registration !in listening) return@post
            val value = registration.query.value()
            if (registration.once || !registration.heard || value != registration.last) {
                registration.heard = true
                registration.last = value
                registration.listener.onDataChange(DataSnapshot(registration.query.path.lastOrNull(), value))
            }
        }
    }

    private fun remove(node: MutableMap<String, Any>, path: List<String>) {
        if (path.size == 1) {
            node.remove(path[0])
            return
        }
        @Suppress("UNCHECKED_CAST")
        val child = node[path[0]] as? MutableMap<String, Any> ?: return
        remove(child, path.drop(1))
        if (child.isEmpty()) node.remove(path[0])
    }

    internal class Registration(val query: Query, val listener: ValueEventListener, val once: Boolean) {
        var posted = false
        var heard = false
        var last: Any? = null
    }

    companion object {
        private val databases = WeakHashMap<Application, FirebaseDatabase>()

        /**
         * Needs no FirebaseApp.initializeApp first, unlike Firebase, which throws when the default
         * app is missing.
         */
        @JvmStatic
        fun getInstance(): FirebaseDatabase = synchronized(databases) {
            databases.getOrPut(ActivityThread.currentApplication()) { FirebaseDatabase() }
        }

        internal fun split(path: String): List<String> = path.split('/').filter { it.isNotEmpty() }

        private fun copy(value: Any?): Any? =
            if (value is Map<*, *>) value.entries.associateTo(HashMap()) { it.key to copy(it.value) } else value

        /** Whole numbers are kept as Long and other numbers as Double, as the server keeps them. */
        private fun normalize(value: Any?): Any? = when (value) {
            // Maps, lists and plain objects, which Firebase stores as child nodes, are refused
            // here with IllegalArgumentException.
            null, is String, is Boolean -> value
            is Double, is Float -> value.toDouble().let { if (it % 1.0 == 0.0) it.toLong() else it }
            is Number -> value.toLong()
            else -> throw IllegalArgumentException("can't store a ${value.javaClass.name}")
        }
    }
}
