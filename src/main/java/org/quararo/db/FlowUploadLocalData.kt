/*
 * Reads every sutra, bookmark and user note from the local database after an initial delay, hands
 * each row to the app's sync methods, and emits a running count after each one. All rows are
 * loaded and the helper is closed before any sync call, so the loops work on in-memory lists.
 * Sutras go first, then bookmarks, then notes, with a half-second pause after each item. After the
 * last item the flow emits -999 and stays open until the collector cancels it.
 */
package org.quararo.db

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import org.quararo.App
import org.quararo.db.row.RowBookmark
import org.quararo.db.row.RowSutra
import org.quararo.db.row.RowUserNote
import java.io.IOException

class FlowUploadLocalData {
    companion object{
        val TAG = FlowUploadLocalData::class.java.simpleName
    }

    @ExperimentalCoroutinesApi
    suspend fun start(time: Long = 10000) : Flow<Int> = callbackFlow<Int> {
            try {
                Thread.sleep(time)
            } catch (e: IOException) {
                App.d(TAG, "IOException on sleep: " + e.localizedMessage)
                e.printStackTrace()
            }
            val dbHelper = AppDBHelper(App.instance())
            val listSutra: List<RowSutra> = dbHelper.listSutra()
            val listBookmark: List<RowBookmark> = dbHelper.listAllBookmark()
            val listNote: List<RowUserNote> = dbHelper.listAllUserNote()
            dbHelper.close()
            // The count runs across all three lists: with 2 sutras, 1 bookmark and 3 notes, the
            // collector gets 1 through 6 and then -999.
            var sent = 0
            for (sutra in listSutra) {
                App.instance().syncSutra(sutra)
                try {
                    Thread.sleep(500)
                } catch (e: IOException) {
                    App.d(TAG, "IOException on sleep: " + e.localizedMessage)
                    e.printStackTrace()
                }
                sent++
                trySendBlocking(sent)
            }
            for (mark in listBookmark) {
                App.instance().syncMark(mark)
                try {
                    Thread.sleep(500)
                } catch (e: IOException) {
                    App.d(TAG, "IOException on sleep: " + e.localizedMessage)
                    e.printStackTrace()
                }
                sent++
                trySendBlocking(sent)
            }
            for (note in listNote) {
                App.instance().syncNote(note)
                try {
                    Thread.sleep(500)
                } catch (e: IOException) {
                    App.d(TAG, "IOException on sleep: " + e.localizedMessage)
                    e.printStackTrace()
                }
                sent++
                trySendBlocking(sent)
            }
            // Counts start at 1, so -999 cannot be mistaken for a count and marks the end of the
            // run.
            trySendBlocking(-999)
            awaitClose { }
        }
}
