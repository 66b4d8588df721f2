// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which the package
// registry does not serve. A signed-in account of firebase-accounts.properties.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseUser(val uid: String, val email: String?, val isEmailVerified: Boolean) {

    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> = Tasks.forResult(GetTokenResult())

    // No mail is sent; the account stays as its line in the accounts file says.
    fun sendEmailVerification(): Task<Void> = Tasks.forResult(null)
}
