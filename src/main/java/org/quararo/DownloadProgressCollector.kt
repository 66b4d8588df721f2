/*
 * Receives download progress percentages, passes each to the callback, and acts once a value of
 * 100 or more arrives. It then unpacks a non-empty archive into a database folder beside it,
 * deletes the archive and checks the sutra's database file. A non-empty database queues a
 * search-index sync through App; an empty one or any exception reports a failed download.
 */
package org.quararo

import java.io.File

import kotlinx.coroutines.flow.FlowCollector

import org.quararo.tools.OnFileDownload
import org.quararo.tools.UnzipUtility

class DownloadProgressCollector(
    private val callback: OnFileDownload?,
    private val app: App,
    private val zipFile: File,
    private val sutraId: String
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        callback?.setProgress(value)
        // Values below 100 only update progress; for example, 40 sets the progress and returns
        // here.
        if (value < 100) return
        try {
            App.d(App.TAG, "zip size = ${app.getFolderSizeLabel(zipFile)}")
            // An empty archive is not unpacked, so the size check on the database file decides the
            // outcome.
            if (app.getFolderSize(zipFile) != 0L) {
                UnzipUtility()
                    .unzip(zipFile.absolutePath, "${zipFile.parent}/database")
            }
            zipFile.delete()

            val dbFile = File(app.filesDir.toString() + "/database/" + sutraId + ".db")
            if (app.getFolderSize(dbFile) > 0L) {
                App.d(App.TAG, "db size = " + app.getFolderSizeLabel(dbFile))
                app.putSyncSearchIndexTask(sutraId, callback)
            } else {
                app.downloadFail(sutraId, callback)
                dbFile.delete()
            }
        } catch (e: SecurityException) {
            App.w(App.TAG, e.message)
            app.downloadFail(sutraId, callback)
        } catch (e: Exception) {
            App.w(App.TAG, e.message)
            app.downloadFail(sutraId, callback)
        } finally {
            // The archive is removed and onFinish called whether unpacking succeeded or threw; a
            // throw is reported as a failed download first.
            if (zipFile.exists()) zipFile.delete()
            callback?.onFinish()
        }
    }

}
