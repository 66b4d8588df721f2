// Stand-in for Firebase (com.google.firebase:firebase-common-ktx), which the package registry
// does not serve. Only the receiver of Firebase.auth.
package com.google.firebase.ktx

object Firebase
