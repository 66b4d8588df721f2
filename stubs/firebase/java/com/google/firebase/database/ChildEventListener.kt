// Stand-in for the Firebase Realtime Database (com.google.firebase:firebase-database), which the
// package registry does not serve. Hears the children of one node; calls come on the main thread.
package com.google.firebase.database

interface ChildEventListener {

    fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?)

    fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?)

    fun onChildRemoved(snapshot: DataSnapshot)

    fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?)

    fun onCancelled(error: DatabaseError)
}
