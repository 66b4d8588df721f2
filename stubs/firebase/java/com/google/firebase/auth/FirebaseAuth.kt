// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which the package
// registry does not serve. Accounts come from firebase-accounts.properties on the class path,
// each line "<email>=<password>,<uid>,<email verified>". Nobody is signed in at start.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.Properties

class FirebaseAuth private constructor() {

    private val accounts = Properties().apply {
        FirebaseAuth::class.java.classLoader!!.getResourceAsStream("firebase-accounts.properties").use { load(it) }
    }

    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        val account = accounts.getProperty(email)?.split(",")
            ?: return Tasks.forException(Exception("There is no account for this email."))
        if (account[0] != password) return Tasks.forException(Exception("The password is wrong."))
        currentUser = FirebaseUser(account[1], email, account[2].toBoolean())
        return Tasks.forResult(object : AuthResult {})
    }

    fun signOut() {
        currentUser = null
    }

    companion object {
        private val auth = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = auth
    }
}
