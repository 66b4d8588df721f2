/*
 * Robolectric tests of cloud sync and the account dialog. Each test drives the app through its
 * screens, or calls auth and the database directly. It then checks both the app's local database
 * through inAppDb and the user's node as another client reads it through cloud. Activities are
 * started through start so closeScreensAndSignOut can destroy them, and signedOutWithAnEmptyCloud
 * runs before and after each test. Sign-in checks passwords against a fixed account file, so tests
 * that skip the dialog call signInWithEmailAndPassword themselves. Listener calls come on the main
 * thread, so steps are followed by idle or idleFor.
 */
package org.quararo.sync

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.quararo.App
import org.quararo.MainActivity
import org.quararo.R
import org.quararo.assertLabels
import org.quararo.reader.downloadText
import org.quararo.reader.inAppDb
import org.quararo.reader.readerIntent
import org.quararo.reader.status
import org.quararo.settings.openSettings
import org.quararo.settings.tap
import org.quararo.ui.WebActivity
import org.quararo.ui.reader.ReaderActivity
import org.quararo.ui.settings.AccountDialogFragment
import org.quararo.ui.settings.SettingsFragment
import org.quararo.waitFor
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The uid of reader@mail.example in the sign-in stand-in's accounts. */
private const val UID = "readerUid01"

/**
 * Cloud sync and the account dialog through the Firebase stand-ins. Their user, tree and listeners
 * live as long as the test JVM, so each test starts signed out with no node for [UID].
 */
@RunWith(RobolectricTestRunner::class)
class SyncJobsTest {

    /**
     * The same FirebaseAuth object serves every test, so who is signed in carries over unless
     * setup and teardown sign out.
     */
    private val auth = FirebaseAuth.getInstance()

    /** The user's node as another client writes it. */
    private val other: DatabaseReference get() = FirebaseDatabase.getInstance().reference.child(UID)

    /**
     * Runs everything queued on the main looper, including database listener callbacks and the
     * app's handling of sign-in results.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Controllers of this test's activities; each test instance gets a new list, which
     * closeScreensAndSignOut closes.
     */
    private val started = ArrayList<ActivityController<*>>()

    /** Starts an activity that is destroyed after the test, so no screen of it hears later changes. */
    private fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { started += it }.setup().get()

    @After
    fun closeScreensAndSignOut() {
        // close takes each activity through pause, stop and destroy.
        started.forEach { it.close() }
        // Clearing again after the test leaves sign-in and the UID node empty for whatever runs
        // next in the JVM, including other test classes.
        signedOutWithAnEmptyCloud()
    }

    @Before
    fun signedOutWithAnEmptyCloud() {
        auth.signOut()
        FirebaseDatabase.getInstance().goOnline()
        // Only the UID node is cleared; a test that writes another user's node removes it itself.
        other.removeValue()
        // Idling delivers the removal to any listener before the test writes anything.
        idle()
        // a preference change on the settings screen leaves the process in night mode
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    /** The user's node (or [node]) as another client reads it: each child's value. */
    private fun cloud(node: DatabaseReference = other): Map<String, Any?> {
        // The map is filled only from onChildAdded, which is raised for each child already present
        // when a listener is added. The result is therefore the node as it stands after one idle;
        // later changes and removals are ignored.
        val seen = HashMap<String, Any?>()
        node.addChildEventListener(object : ChildEventListener {
            override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
                // A child holding a node reads as a map of its children's values, so
                // cloud()["marks"] maps each row key to its row map, and numbers read back as
                // Long.
                seen[snapshot.key!!] = snapshot.value
            }
            override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {}
            override fun onChildRemoved(snapshot: DataSnapshot) {}
            override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {}
            override fun onCancelled(error: DatabaseError) {}
        })
        idle()
        // The listener is never removed, so a copy is returned that later adds cannot change.
        return HashMap(seen)
    }

    /** Checks the fields the app reads back from a row's node (the node holds its other getters too). */
    private fun assertRow(expected: Map<String, Any>, node: Any?) =
        assertEquals(expected, (node as Map<*, *>).filterKeys { it in expected.keys })

    /**
     * Throws a NullPointerException if the screen has no preference for that key.
     */
    private fun SettingsFragment.pref(key: Int): Preference = findPreference(getString(key))!!

    /** The account dialog the backup switch opens, as its view. */
    private fun SettingsFragment.openAccountDialog(): View {
        tap(R.string.preference_key_backup)
        // The backup tap adds the account dialog fragment to the settings fragment's child manager
        // under AccountDialogFragment.TAG.
        val dialog = childFragmentManager.findFragmentByTag(AccountDialogFragment.TAG) as AccountDialogFragment
        return dialog.requireView().also {
            // Each pair is a view id and the string resource that view must show.
            it.assertLabels(R.id.edit_account to R.string.hint_email, R.id.edit_password to R.string.hint_password, R.id.btn_login to R.string.action_login,
                R.id.btn_register to R.string.action_register, R.id.tv_forget to R.string.action_forgot_password)
        }
    }

    private fun View.login(email: String, password: String) {
        findViewById<EditText>(R.id.edit_account).setText(email)
        findViewById<EditText>(R.id.edit_password).setText(password)
        // The click starts sign-in; idling lets the app handle its result before the test reads
        // the dialog.
        findViewById<View>(R.id.btn_login).performClick()
        idle()
    }

    /**
     * Goes to the bookcase tab. While settings is shown, a sync writing its timestamp preference
     * switches the app to night mode, which recreates every screen still open in the test JVM.
     */
    private fun MainActivity.leaveSettings() {
        findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_bookcase
        idle()
    }

    /**
     * Text of the popup message view inside the dialog.
     */
    private val View.popup: String get() = findViewById<TextView>(R.id.tv_popup).text.toString()

    @Test
    fun accountDialogRefusesAWrongPasswordAndSignsOutAnUnverifiedAccountAfterTheResend() {
        val settings = start(MainActivity::class.java).openSettings()
        val dialog = settings.openAccountDialog()
        // The backup switch is still off while the dialog is open, since nobody is signed in yet.
        assertFalse((settings.pref(R.string.preference_key_backup) as SwitchPreferenceCompat).isChecked)

        dialog.login("reader@mail.example", "wrong-pass")
        // A wrong password leaves nobody signed in, and the account field is emptied.
        assertEquals("", dialog.findViewById<EditText>(R.id.edit_account).text.toString())
        assertNull(auth.currentUser)

        dialog.login("newcomer@mail.example", "newcomer-pass")
        // The newcomer account signs in but is unverified, so the app asks about it in an alert,
        // the latest dialog shown.
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("newcomer@mail.example", auth.currentUser!!.email)
        // The neutral button resends the verification mail; the app then reports success in the
        // popup and signs the account out.
        ask.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        idle()
        assertEquals("Resend success.", dialog.popup)
        assertNull(auth.currentUser)
    }

    @Test
    fun registerAndForgotPasswordOpenTheirPagesInWebActivity() {
        val activity = start(MainActivity::class.java)
        val dialog = activity.openSettings().openAccountDialog()
        // Each button starts WebActivity with a page whose mode query matches the button and whose
        // lang is the current language, tw by default.
        for ((view, mode) in listOf(R.id.btn_register to "register", R.id.tv_forget to "forget")) {
            dialog.findViewById<View>(view).performClick()
            val page = shadowOf(activity).nextStartedActivity
            assertEquals(WebActivity::class.java.name, page.component!!.className)
            assertEquals("https://online.texts-portal.example/user_login.html?mode=$mode&lang=tw", page.getStringExtra("url"))
        }
    }

    @Test
    fun backupSwitchSignsInThenListsTheCloudsTextsAndUploadsTheLocalRows() {
        // The cloud already lists D0009, written by another device, before this one signs in.
        other.child("sutras").child("D0009").setValue("degekangyur") // from another device
        inAppDb {
            updateOrAddSutra("degekangyur", "D0001", "bo", "en", "tw", "cn", "t")
            addBookmark("D0001", "1a", "first page")
            // Local rows to upload: a text, a bookmark on page 1a and a note with color 2 spanning
            // 0 to 5.
            addUserNote("D0001", "1a", "first", "a note", 2, 0, 5)
        }
        val activity = start(MainActivity::class.java)
        val settings = activity.openSettings()
        val dialog = settings.openAccountDialog()
        dialog.login("reader@mail.example", "reader-pass")
        assertEquals("Login success.", dialog.popup)
        // The dialog closes some time after the success message, so the clock is moved on 800 ms
        // before checking it is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800))
        assertNull(settings.childFragmentManager.findFragmentByTag(AccountDialogFragment.TAG))
        // Once signed in, the user preference shows the account's email and the backup switch is
        // hidden.
        assertTrue(settings.pref(R.string.preference_key_user).summary!!.endsWith("reader@mail.example"))
        assertFalse(settings.pref(R.string.preference_key_backup).isVisible)
        // backup stays on, so the next start goes online too
        assertTrue(App.getPrefs.getBoolean(settings.getString(R.string.preference_key_backup), false))
        // The text listed only in the cloud now has a local status.
        assertEquals("T", status("D0009"))

        // Leaving settings before the upload finishes keeps its timestamp write from recreating
        // the screens.
        activity.leaveSettings()
        waitFor("the first upload", 20_000) { inAppDb { listSyncNoteData() }.isNotEmpty() } // the note goes last
        val cloud = cloud()
        // The sutras child maps each text id to its collection, holding the local D0001 beside the
        // cloud's D0009.
        assertEquals(mapOf("D0001" to "degekangyur", "D0009" to "degekangyur"), cloud["sutras"])
        val mark = inAppDb { listAllBookmark() }.single()
        val markRow = mapOf("id" to mark.id, "sutraId" to "D0001", "pbName" to "1a", "texts" to "first page")
        val marks = cloud["marks"] as Map<*, *>
        // Bookmark keys join the text id and page with a hyphen, so D0001 and 1a give D0001-1a.
        // Note keys are made by the database, so the single note entry is taken whatever its key.
        assertEquals(setOf("D0001-1a"), marks.keys)
        assertRow(markRow, marks["D0001-1a"])
        val (key, note) = (cloud["notes"] as Map<*, *>).entries.single()
        val noteId = inAppDb { listAllUserNote() }.single().id
        // Numeric leaves read back as Long, so color, start and end are compared as 2L, 0L and 5L.
        assertRow(mapOf("id" to noteId, "sutraId" to "D0001", "pbName" to "1a", "texts" to "first",
            "notes" to "a note", "color" to 2L, "start" to 0L, "end" to 5L), note)
        // The local sync maps tie each cloud key to the id of its local row.
        assertEquals(mark.id, inAppDb { getSyncMarkByKey("D0001-1a") }!!.id)
        assertEquals(noteId, inAppDb { getSyncNoteByKey("$key") }!!.id)
        // The timestamp stored in the prefs equals the one written to the cloud.
        assertEquals(cloud["timestamp"], App.getPrefs.getLong(App.FIREBASE_RTDB_TIMESTAMP, 0))
    }

    @Test
    fun aBookmarkToggledInTheReaderIsPushedToTheCloudAndRemovedFromIt() {
        downloadText("degekangyur", "D0001")
        // Signs in directly, skipping the dialog, so the reader starts with a user.
        auth.signInWithEmailAndPassword("reader@mail.example", "reader-pass")
        val reader = start(ReaderActivity::class.java, readerIntent("D0001"))
        // Moving the clock 600 ms lets the reader load its text and page before the bookmark
        // button is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        reader.findViewById<View>(R.id.btn_bookmark).performClick()
        idle()
        // The bookmark goes on whatever page the reader shows, so its key is built from pbNow.
        val pb = reader.pbNow.name
        val mark = inAppDb { getBookmark("D0001", pb) }!!
        val row = mapOf("id" to mark.id, "sutraId" to "D0001", "pbName" to pb, "texts" to mark.texts)
        val marks = cloud()["marks"] as Map<*, *>
        assertEquals(setOf("D0001-$pb"), marks.keys)
        assertRow(row, marks["D0001-$pb"])
        assertEquals(mark.id, inAppDb { getSyncMarkByKey("D0001-$pb") }!!.id)

        reader.findViewById<View>(R.id.btn_bookmark).performClick()
        idle()
        // Removing the only bookmark leaves no marks child at all, and the local sync map is
        // emptied too.
        assertNull(cloud()["marks"])
        assertTrue(inAppDb { listSyncMarkData() }.isEmpty())
    }

    @Test
    fun accountPageReturnRestartsTheSyncAndAnotherClientsChangesAreAppliedHere() {
        auth.signInWithEmailAndPassword("reader@mail.example", "reader-pass")
        App.instance().setSyncTimestamp(1L) // this device uploaded its rows before
        val activity = start(MainActivity::class.java)
        val settings = activity.openSettings()
        settings.tap(R.string.preference_key_user)
        // nextStartedActivityForResult returns the intent with its request code, and receiveResult
        // hands RESULT_OK back for that intent, as WebActivity does when it finishes.
        val page = shadowOf(activity).nextStartedActivityForResult
        assertEquals(WebActivity::class.java.name, page.intent.component!!.className)
        // The user preference opens the account page in delete mode.
        assertEquals("https://accounts.example/user_login.html?mode=delete&lang=tw", page.intent.getStringExtra("url"))
        shadowOf(activity).receiveResult(page.intent, Activity.RESULT_OK, null)
        idle()
        // Leaving settings keeps the sync's timestamp writes from recreating the screens while the
        // other client writes.
        activity.leaveSettings()

        other.child("sutras").child("D0009").setValue("degekangyur")
        // Each row is written as a map of the fields the app reads; the note's key is one the app
        // did not make.
        other.child("marks").child("D0009-2b").setValue(mapOf("id" to 7L, "sutraId" to "D0009", "pbName" to "2b", "texts" to "marked"))
        other.child("notes").child("-Nother").setValue(mapOf("id" to 7L, "sutraId" to "D0009", "pbName" to "2b",
            "texts" to "passage", "notes" to "first", "color" to 2, "start" to 0, "end" to 3))
        idle()
        // After one idle, the text, bookmark and note written elsewhere are in the local database.
        assertEquals("T", status("D0009"))
        assertEquals("marked", inAppDb { getBookmark("D0009", "2b") }!!.texts)
        assertEquals("first", inAppDb { listUserNoteBySutra("D0009") }.single().notes)

        // Changing one field of the note node must update the local note, not add a second one, as
        // single() checks.
        other.child("notes").child("-Nother").child("notes").setValue("second")
        idle()
        assertEquals("second", inAppDb { listUserNoteBySutra("D0009") }.single().notes)

        // Removals are applied too: once all three nodes are gone, the local note, bookmark and
        // text status are gone.
        other.child("notes").child("-Nother").removeValue()
        other.child("marks").child("D0009-2b").removeValue()
        other.child("sutras").child("D0009").removeValue()
        idle()
        assertTrue(inAppDb { listUserNoteBySutra("D0009") }.isEmpty())
        assertNull(inAppDb { getBookmark("D0009", "2b") })
        assertNull(status("D0009"))
    }

    @Test
    fun anotherAccountSignedInAfterASignOutGetsItsOwnBookmarks() {
        auth.signInWithEmailAndPassword("reader@mail.example", "reader-pass")
        inAppDb { addBookmark("D0001", "1a", "first page") }
        idle()
        auth.signOut()
        auth.signInWithEmailAndPassword("second@mail.example", "second-pass")
        inAppDb { addBookmark("D0001", "2a", "second page") }
        idle()
        // The second account's uid, whose node the setup method does not clear.
        val second = FirebaseDatabase.getInstance().reference.child("secondUid03")
        try {
            // The first account's node keeps only the bookmark made while it was signed in, and
            // the second account's node holds only its own.
            assertEquals(setOf("D0001-1a"), (cloud()["marks"] as Map<*, *>).keys)
            assertEquals(inAppDb { getBookmark("D0001", "2a") }!!.id, inAppDb { getSyncMarkByKey("D0001-2a") }!!.id)
            assertEquals(setOf("D0001-2a"), (cloud(second)["marks"] as Map<*, *>).keys)
        } finally {
            // Removed here because signedOutWithAnEmptyCloud clears only the UID node.
            second.removeValue()
        }
    }

    @Test
    fun anInstallAtVersionTwoGetsTheSyncTablesOnUpgrade() {
        // Rolls the local database back to an older schema: no sync map tables, no t column in
        // SutraList, and version 2.
        inAppDb {
            writableDatabase.run {
                execSQL("DROP TABLE MarkSyncMap")
                execSQL("DROP TABLE NotesSyncMap")
                execSQL("ALTER TABLE SutraList DROP COLUMN t")
                // Setting the version writes 2 into the database file, so the app's helper finds
                // an older schema number there.
                version = 2
            }
        }
        auth.signInWithEmailAndPassword("reader@mail.example", "reader-pass")
        inAppDb { addBookmark("D0001", "1a", "first page") }
        idle()
        // A bookmark made after the rollback is mapped to its cloud key, so the sync map table
        // exists again.
        assertEquals(inAppDb { getBookmark("D0001", "1a") }!!.id, inAppDb { getSyncMarkByKey("D0001-1a") }!!.id)
        inAppDb { updateOrAddSutra("degekangyur", "D0001", "bo", "en", "tw", "cn", "t") }
        // The t column exists again and keeps the value written.
        assertEquals("t", inAppDb { getSutra("D0001") }!!.t)
    }

    @Test
    fun theStartAfterASignOutForgetsTheSyncStateButKeepsTheBookmarks() {
        auth.signInWithEmailAndPassword("reader@mail.example", "reader-pass")
        inAppDb { addBookmark("D0001", "1a", "first page") }
        idle()
        assertEquals(1, inAppDb { listSyncMarkData() }.size)

        auth.signOut() // as when the account was deleted on its web page
        App.instance().onCreate() // the app starts again
        // The default -1 tells a stored 0 apart from no value, so this checks that the timestamp
        // was written back to 0.
        assertEquals(0L, App.getPrefs.getLong(App.FIREBASE_RTDB_TIMESTAMP, -1))
        // The local sync map is emptied, while the bookmark and its cloud copy stay.
        assertTrue(inAppDb { listSyncMarkData() }.isEmpty())
        assertEquals(1, inAppDb { listAllBookmark() }.size)
        assertTrue((cloud()["marks"] as Map<*, *>).containsKey("D0001-1a"))
    }
}
