// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which the package
// registry does not serve. The result of a sign-in; the app never reads it.
package com.google.firebase.auth

interface AuthResult
