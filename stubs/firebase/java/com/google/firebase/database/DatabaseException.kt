// Stand-in for the Firebase Realtime Database (com.google.firebase:firebase-database), which the
// package registry does not serve.
package com.google.firebase.database

class DatabaseException(message: String) : RuntimeException(message)
