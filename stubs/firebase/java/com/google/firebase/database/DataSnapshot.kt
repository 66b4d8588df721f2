// Stand-in for the Firebase Realtime Database (com.google.firebase:firebase-database), which the
// package registry does not serve. A copy of one node, taken when the event was raised.
package com.google.firebase.database

class DataSnapshot internal constructor(val key: String?, private val node: Any?) {

    // A node reads as a map of its children's values, a leaf as its String, Long, Double or
    // Boolean, a missing node as null.
    val value: Any?
        get() = (node as? Map<*, *>)?.entries?.associate { "${it.key}" to DataSnapshot(null, it.value).value } ?: node

    val children: Iterable<DataSnapshot>
        get() = (node as? Map<*, *>)?.entries?.map { DataSnapshot("${it.key}", it.value) } ?: emptyList()

    fun child(path: String): DataSnapshot {
        var child = node
        for (key in path.split("/")) child = (child as? Map<*, *>)?.get(key)
        return DataSnapshot(path.substringAfterLast("/"), child)
    }
}
