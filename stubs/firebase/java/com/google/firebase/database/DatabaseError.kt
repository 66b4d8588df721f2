// Stand-in for the Firebase Realtime Database (com.google.firebase:firebase-database), which the
// package registry does not serve. The in-process database never cancels a listener, so it makes
// no error itself.
package com.google.firebase.database

class DatabaseError(private val message: String) {

    fun toException(): DatabaseException = DatabaseException(message)
}
