package org.quararo

import org.quararo.db.AppDBHelper
import org.quararo.db.row.RowBookmark
import org.quararo.db.row.RowUserNote
import org.quararo.tools.FirebaseRTDBTools

/**
 * Keeps the local tables and the realtime database in step: a write of this app that reached the
 * cloud records its key in MarkSyncMap or NotesSyncMap, and a sutra, mark or note that changed in
 * the cloud is changed in SutraList, Bookmark or UserNotes. Events also come for this app's own
 * writes; they find the local rows already in that state.
 */
class RealtimeDbEventBack(private val app: App) : FirebaseRTDBTools.OnEventBack {

    var TAG: String = "RealtimeDbEventBack"

    private val dbHelper by lazy { AppDBHelper(app) }

    override fun onFailure(e: Exception) {
        App.w(TAG, "onFailure", e)
    }

    override fun pushNoteSuccess(row: RowUserNote, rtId: String) {
        dbHelper.addSyncNoteData(row.id, rtId)
    }

    override fun removeNoteSuccess(rtId: String) {
        dbHelper.removeSyncNoteData(rtId)
    }

    override fun pushMarkSuccess(row: RowBookmark, rtId: String) {
        dbHelper.addSyncMarkData(row.id, rtId)
    }

    override fun removeMarkSuccess(rtId: String) {
        dbHelper.removeSyncMarkData(rtId)
    }

    override fun remoteAddedSutra(kdb: String, sutra: String) {
        // The cloud holds only the kdb, so the row is listed with status "T" and no names until it
        // is downloaded. A sutra already listed is left as it is.
        dbHelper.addSutraLog(kdb, sutra, "", "", "", "", "")
        app.localNotification?.onDownloadChange()
    }

    override fun remoteRemoveSutra(kdb: String, sutra: String) {
        dbHelper.deleteSutra(sutra)
        app.localNotification?.onDownloadChange()
    }

    override fun remoteAddedNote(row: RowUserNote, rtId: String) {
        // A note this app pushed is heard here before its push succeeds, while it still has no
        // key; pushNoteSuccess maps it then.
        if (dbHelper.getSyncNoteByKey(rtId) == null && dbHelper.getUserNote(row.id) != row) {
            dbHelper.addUserNoteFromCloud(row, rtId)
        }
    }

    override fun remoteChangeNote(row: RowUserNote, rtId: String) {
        dbHelper.getSyncNoteByKey(rtId)?.let { dbHelper.updateUserNoteFromCloud(row, it.id) }
    }

    override fun remoteRemoveNote(row: RowUserNote, rtId: String) {
        // The key is unmapped first, so removing the note sends no removal back.
        dbHelper.getSyncNoteByKey(rtId)?.let {
            dbHelper.removeSyncNoteData(rtId)
            dbHelper.removeUserNote(it.id)
        }
    }

    override fun remoteAddedMark(row: RowBookmark, rtId: String) {
        dbHelper.addBookmarkFromCloud(row, rtId)
        app.localNotification?.onBookMarkChange()
    }

    override fun remoteRemoveMark(row: RowBookmark, rtId: String) {
        dbHelper.getSyncMarkByKey(rtId)?.let {
            dbHelper.removeSyncMarkData(rtId)
            dbHelper.removeBookmark(it.id)
            app.localNotification?.onBookMarkChange()
        }
    }
}
