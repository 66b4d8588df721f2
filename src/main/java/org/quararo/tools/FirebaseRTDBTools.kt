/*
 * Keeps one user's data in step with Firebase Realtime Database, under a node keyed by userId that
 * holds "timestamp", "sutras", "notes" and "marks". Build the object, then call start(). It sets
 * the connection online or offline from the backup preference and attaches child listeners that
 * turn remote changes into OnEventBack calls. The push and remove methods write to the matching
 * subtree. After a write succeeds they call the matching success callback, where one exists, and
 * then refresh "timestamp". After a write fails they pass the exception to onFailure. formatMark
 * and formatNote rebuild rows from snapshots.
 */
package org.quararo.tools

import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase

import org.quararo.App
import org.quararo.R
import org.quararo.db.row.RowBookmark
import org.quararo.db.row.RowSutra
import org.quararo.db.row.RowUserNote

/**
 * Every result, listener event and failure goes to callBack; userId is used as the single
 * top-level key, so each instance sees only that subtree.
 */
class FirebaseRTDBTools(val userId: String, private val callBack: OnEventBack) {

    var TAG: String = "FirebaseRTDBTools"

    init {
        // Persistence must be enabled before this FirebaseDatabase instance is used for anything
        // else, so the first of these objects has to be built before any other reference is taken
        // from it. One built later for another account finds it enabled.
        if (!persistenceEnabled) {
            FirebaseDatabase.getInstance().setPersistenceEnabled(true)
            persistenceEnabled = true
        }
    }

    companion object {
        /**
         * Lives in the companion, so the flag is shared by all instances in the process and flips
         * from false to true at most once.
         */
        private var persistenceEnabled = false
    }

    /**
     * Built on first use by any child reference below; keepSynced(true) keeps the whole user
     * subtree cached and refreshed locally even when no listener is attached to a given part.
     */
    private val mReferenceRoot: DatabaseReference by lazy {
        FirebaseDatabase.getInstance().reference.child(userId).apply {
            keepSynced(true)
        }
    }

    /**
     * Holds the epoch milliseconds of the last write that succeeded, set only by pushTimestamp.
     */
    private val mTimestamp: DatabaseReference by lazy {
        mReferenceRoot.child("timestamp")
    }
    private val mSutraRoot: DatabaseReference by lazy {
        mReferenceRoot.child("sutras")
    }
    private val mNotesRoot: DatabaseReference by lazy {
        mReferenceRoot.child("notes")
    }
    private val mMarksRoot: DatabaseReference by lazy {
        mReferenceRoot.child("marks")
    }

    /**
     * The success callbacks follow confirmed writes made by this object, while the remote
     * callbacks come from the listeners in start(), which also fire once for each child already
     * present when they are attached.
     */
    interface OnEventBack {

        fun onFailure(e:Exception)

        fun pushNoteSuccess(row: RowUserNote, rtId: String)

        fun removeNoteSuccess(rtId: String)

        fun pushMarkSuccess(row: RowBookmark, rtId: String)

        fun removeMarkSuccess(rtId: String)

        fun remoteAddedSutra(kdb: String, sutra: String)

        fun remoteRemoveSutra(kdb: String, sutra: String)

        fun remoteAddedNote(row: RowUserNote, rtId: String)

        fun remoteChangeNote(row: RowUserNote, rtId: String)

        fun remoteRemoveNote(row: RowUserNote, rtId: String)

        fun remoteAddedMark(row: RowBookmark, rtId: String)

        fun remoteRemoveMark(row: RowBookmark, rtId: String)
    }

    /**
     * Each call attaches a fresh set of three listeners, so calling it a second time would deliver
     * every event twice.
     */
    fun start() {

        val database = mReferenceRoot.database
        // With the preference off or absent, the database goes offline: writes are still applied
        // to the local cache, but their success listeners wait until the connection returns.
        if (App.getPrefs.getBoolean(App.instance().getString(R.string.preference_key_backup), false)) {
            database.goOnline()
        } else {
            database.goOffline()
        }

        mSutraRoot.addChildEventListener(object : ChildEventListener {

            override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {

                App.d(TAG, "onChildAdded:" + snapshot.key + " ... " + snapshot.value)
                // The stored value (kdb) is passed first and the key (sutra id) second, mirroring
                // pushSutra; a null value becomes the text "null" through the template.
                callBack.remoteAddedSutra("${snapshot.value}","${snapshot.key}")
            }

            override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {

            }

            override fun onChildRemoved(snapshot: DataSnapshot) {

                App.d(TAG, "onChildRemoved:" + snapshot.key + " ... " + snapshot.value)
                // The removal snapshot still carries the deleted value, so kdb can be reported.
                callBack.remoteRemoveSutra("${snapshot.value}","${snapshot.key}")
            }

            override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {

            }

            override fun onCancelled(error: DatabaseError) {

                App.w(TAG, "loadPost:onCancelled", error.toException())
                callBack.onFailure(error.toException())
            }
        })

        mNotesRoot.addChildEventListener(object : ChildEventListener {

            override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {

                // formatNote fills absent fields with defaults, so a partly written note still
                // yields a row.
                val row = formatNote(snapshot)

                App.d(TAG, "onChildAdded:" + snapshot.key + " ... " + row)
                callBack.remoteAddedNote(row, "${snapshot.key}")
            }

            override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {

                // A note edited through updateNote arrives here rather than in onChildAdded,
                // because its key already exists.
                val row = formatNote(snapshot)

                App.d(TAG, "onChildChanged:" + snapshot.key + " ... " + row)
                callBack.remoteChangeNote(row, "${snapshot.key}")
            }

            override fun onChildRemoved(snapshot: DataSnapshot) {

                val row = formatNote(snapshot)

                App.d(TAG, "onChildRemoved:" + snapshot.key  + " ... " + row)
                callBack.remoteRemoveNote(row, "${snapshot.key}")
            }

            override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {

                App.d(TAG, "onChildMoved:" + snapshot.key + " ... " + snapshot.value)
            }

            override fun onCancelled(databaseError: DatabaseError) {

                App.w(
                    TAG, "loadPost:onCancelled", databaseError.toException()
                )
                callBack.onFailure(databaseError.toException())
            }
        })

        mMarksRoot.addChildEventListener(object : ChildEventListener {

            override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {

                // formatMark casts each field strictly, so a mark missing any of the four fields
                // throws here.
                val row = formatMark(snapshot)

                App.d(TAG, "onChildAdded:" + snapshot.key + " ... " + row)
                callBack.remoteAddedMark(row, "${snapshot.key}")

            }

            // Mark changes are only logged; pushMark on an existing sutraId-pbName key ends up
            // here, so callBack hears nothing for that overwrite.
            override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {

                App.d(TAG, "onChildChanged:" + snapshot.key + " ... " + snapshot.value)
            }

            override fun onChildRemoved(snapshot: DataSnapshot) {

                val row = formatMark(snapshot)

                App.d(TAG, "onChildRemoved:" + snapshot.key  + " ... " + row)
                callBack.remoteRemoveMark(row, "${snapshot.key}")

            }

            override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {

                App.d(TAG, "onChildMoved:" + snapshot.key + " ... " + snapshot.value)
            }

            override fun onCancelled(databaseError: DatabaseError) {

                App.w(
                    TAG, "loadPost:onCancelled", databaseError.toException()
                )
                callBack.onFailure(databaseError.toException())

            }
        })

    }

    /**
     * The time is read once, so the server value and the one given to App.setSyncTimestamp are
     * identical; App is updated only after the server accepts it, and a failed timestamp write is
     * not reported.
     */
    private fun pushTimestamp() {

        System.currentTimeMillis().let {
            mTimestamp.setValue(it).addOnSuccessListener { _ ->
                App.instance().setSyncTimestamp(it)
            }
        }
    }

    fun pushSutra(row: RowSutra) {

        // The sutra id is the key and kdb the value, so each sutra holds one kdb and pushing again
        // overwrites it.
        mSutraRoot.child(row.sutraId)
            .setValue(row.kdb).addOnSuccessListener {
                App.d(TAG, "success")
                pushTimestamp()

            }.addOnFailureListener {
                App.d(TAG, "fail: ${it.message}")
                callBack.onFailure(it)
            }
    }

    fun removeSutra(key: String) {

        mSutraRoot.child(key)
            .removeValue().addOnSuccessListener {
                App.d(TAG, "success")
                pushTimestamp()

            }.addOnFailureListener {
                App.d(TAG, "fail: ${it.message}")
                callBack.onFailure(it)
            }
    }

    fun pushNote(row: RowUserNote) {

        // push() makes a unique, time-ordered key on the device without contacting the server; for
        // a child reference such as this its key is never null.
        val key = mNotesRoot.push().key

        mNotesRoot.child(key!!)
            .setValue(row).addOnSuccessListener {
                App.d(TAG, "success: $key")
                // The generated key is handed back so the caller can keep it for later updateNote
                // or removeNote calls.
                callBack.pushNoteSuccess(row, key)
                pushTimestamp()

            }.addOnFailureListener {
                App.d(TAG, "fail: ${it.message}")
                callBack.onFailure(it)
            }
    }

    fun updateNote(row: RowUserNote, key: String) {

        // setValue replaces the whole node, so fields absent from row are dropped on the server.
        mNotesRoot.child(key).setValue(row)
            .addOnSuccessListener {
                App.d(TAG, "success: $key")
                pushTimestamp()

            }.addOnFailureListener {
                App.d(TAG, "fail: ${it.message}")
                callBack.onFailure(it)
            }
    }

    fun removeNote(key: String) {

        mNotesRoot.child(key)
            .removeValue().addOnSuccessListener {
                App.d(TAG, "success")
                callBack.removeNoteSuccess(key)
                pushTimestamp()

            }.addOnFailureListener {
                App.d(TAG, "fail: ${it.message}")
                callBack.onFailure(it)
            }
    }

    fun removeAllNote() {

        // Deletes every note in one write; the notes listener then gets one onChildRemoved per
        // deleted child.
        mNotesRoot
            .removeValue().addOnSuccessListener {
                App.d(TAG, "success")
                pushTimestamp()

            }.addOnFailureListener {
                App.d(TAG, "fail: ${it.message}")
                callBack.onFailure(it)
            }
    }

    fun pushMark(row: RowBookmark) {

        // The key is derived from the position, so a mark with sutraId "A1" and pbName "p3" is
        // stored at "A1-p3" and a later mark at the same place replaces it.
        val key = row.sutraId + "-" + row.pbName

        mMarksRoot.child(key)
            .setValue(row).addOnSuccessListener {
                App.d(TAG, "success: $key")
                callBack.pushMarkSuccess(row, key)
                pushTimestamp()

            }.addOnFailureListener {
                App.d(TAG, "fail: ${it.message}")
                callBack.onFailure(it)
            }
    }

    fun removeMark(key: String) {

        mMarksRoot
            .child(key)
            .removeValue().addOnSuccessListener {
                App.d(TAG, "success")
                callBack.removeMarkSuccess(key)
                pushTimestamp()

            }.addOnFailureListener {
                App.d(TAG, "fail: ${it.message}")
                callBack.onFailure(it)
            }
    }

    fun removeAllMark() {

        mMarksRoot
            .removeValue().addOnSuccessListener {
                App.d(TAG, "success")
                pushTimestamp()

            }.addOnFailureListener {
                App.d(TAG, "fail: ${it.message}")
                callBack.onFailure(it)

            }
    }

    /**
     * Realtime Database returns whole numbers as Long, so the id cast matches stored integers; a
     * missing child gives null and the cast throws.
     */
    fun formatMark(snapshot: DataSnapshot): RowBookmark{

        return RowBookmark(
            id = snapshot.child("id").value as Long,
            sutraId = snapshot.child("sutraId").value as String,
            pbName = snapshot.child("pbName").value as String,
            texts = snapshot.child("texts").value as String
        )
    }

    /**
     * Walks the children once and ignores keys it does not know. Numeric fields go through their
     * text form, so a stored Long 12 becomes "12" and then 12, while non-numeric text throws
     * NumberFormatException.
     */
    fun formatNote(snapshot: DataSnapshot): RowUserNote{

        var id = 0L
        var sutraId = ""
        var pbName = ""
        var texts = ""
        var notes = ""
        var color = 0
        var start = 0
        var end = 0

        val items = snapshot.children

        for (item in items) {

            when (item.key) {

                "id" -> {
                    // Unlike the other fields, id is cast directly, so a fractional or text id
                    // throws ClassCastException.
                    id = item.value as Long
                }

                "sutraId" -> {
                    sutraId = "${item.value}"
                }

                "pbName" -> {
                    pbName = "${item.value}"
                }

                "start" -> {
                    start = "${item.value}".toInt()
                }

                "end" -> {
                    end = "${item.value}".toInt()
                }

                "texts" -> {
                    texts = "${item.value}"
                }

                "color" -> {
                    color = "${item.value}".toInt()
                }

                "notes" -> {
                    notes = "${item.value}"
                }
            }
        }

        // Arguments are positional and must stay in the order of the RowUserNote constructor.
        return RowUserNote(id, sutraId, pbName, texts, notes, color, start, end)
    }
}
