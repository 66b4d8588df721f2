// Stand-in for the Firebase Realtime Database (com.google.firebase:firebase-database), which the
// package registry does not serve. A path in the in-process tree of FirebaseDatabase.
package com.google.firebase.database

import com.google.android.gms.tasks.Task

class DatabaseReference internal constructor(val database: FirebaseDatabase, private val path: List<String>) {

    val key: String?
        get() = path.lastOrNull()

    fun child(pathString: String): DatabaseReference {
        // As in the real database, keys may not hold '.', '#', '$', '[' or ']'.
        if (pathString.any { it in ".#\$[]" }) throw DatabaseException("Invalid Firebase Database path: $pathString")
        return DatabaseReference(database, path + pathString.split("/").filter { it.isNotEmpty() })
    }

    fun push(): DatabaseReference = child(database.pushKey())

    // A Map becomes a node; any other object becomes the node of its getters' values.
    fun setValue(value: Any?): Task<Void> = database.write(path, value)

    fun removeValue(): Task<Void> = database.write(path, null)

    // The whole tree is always at hand, so there is nothing to keep synced.
    fun keepSynced(keepSynced: Boolean) {
    }

    fun addChildEventListener(listener: ChildEventListener): ChildEventListener {
        database.listen(path, listener)
        return listener
    }
}
