package org.quararo

import java.io.File

import org.quararo.api.FlowSutraDownload
import org.quararo.tools.OnFileDownload

class SutraDownloadTask (
    private val app: App,
    private val sutraId: String,
    private val zipFile: File,
    private val callback: OnFileDownload?
) {

    /**
     * Counts this download in App.sutraDownloadCount and signals the notification before work starts.
     * Any throw from the flow reports the failure and removes the partial archive.
     */
    suspend fun run() {
        App.sutraDownloadCount = App.sutraDownloadCount + 1
        App.d(App.TAG, "sutraDownloadCount=${App.sutraDownloadCount}")
        app.localNotification?.onDownloadChange()
        try {
            FlowSutraDownload(sutraId)
                .start(zipFile)
                .collect(DownloadProgressCollector(callback, app, zipFile, sutraId))
        } catch (e: Throwable) {
            app.downloadFail(sutraId, callback)
            if (zipFile.exists()) zipFile.delete()
            System.err.println(e.message)
        }
    }

}
