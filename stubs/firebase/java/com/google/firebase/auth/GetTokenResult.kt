// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which the package
// registry does not serve. The result of a token refresh; the app never reads it.
package com.google.firebase.auth

class GetTokenResult
