package org.quararo

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

import org.quararo.api.GetDownloadPath
import org.quararo.db.AppDBHelper
import org.quararo.db.StartSyncSearchIndex
import org.quararo.db.SutraDBHelper
import org.quararo.tools.OnFileDownload

/**
 * Downloads and unpacks one text; on success DownloadProgressCollector hands it on to
 * syncSearchIndex, on failure App.downloadFail runs.
 */
suspend fun downloadDocument(app: App, sutraId: String, file: File, callback: OnFileDownload?) =
    SutraDownloadTask(app, sutraId, file, callback).run()

/**
 * Waits while the download of sutraId is listed in App.downloadNow (syncSearchIndex or
 * App.downloadFail ends it), then counts it off and tells App.localNotification.
 */
suspend fun startDownloadWatch(sutraId: String) {
    while (App.downloadNow.contains(sutraId)) {
        delay(App.SECOND.toLong())
    }
    App.sutraDownloadCount = App.sutraDownloadCount - 1
    App.instance().localNotification?.onDownloadChange()
}

/**
 * Builds the search index of the downloaded <sutra>.db and saves its bibliography, then marks the
 * text ready (status "O") with the server's version time, also kept as "<sutra>-ver", and fills its
 * empty names from the file. Any failure ends as a failed download.
 */
suspend fun syncSearchIndex(sutra: String, app: App, callback: OnFileDownload?) {
    try {
        withContext(Dispatchers.IO) {
            StartSyncSearchIndex("$sutra.db").start()
        }
        SaveBibliographyTask(sutra).save()
        val ver = GetDownloadPath(sutra).start().time
        val db = AppDBHelper(app)
        // Names still empty, as a text restored from the cloud is listed, come from the downloaded file.
        val row = db.getSutra(sutra)
        val names = SutraDBHelper(app, "$sutra.db").run { getSutraNames().also { close() } }
        fun fill(old: String?, name: String) = name.takeIf { old.isNullOrEmpty() }
        db.updateSutra(null, sutra, fill(row?.bo, names.bo), fill(row?.en, names.en), fill(row?.tw, names.tw),
            fill(row?.cn, names.cn), fill(row?.t, names.t), "O", ver)
        db.close()
        App.getPrefs.edit().putLong(sutra + App.SUTRA_LONG_VER, ver).apply()
        // Status "O" is written first, so the bookcase does not start this download again.
        App.downloadNow.remove(sutra)
        callback?.onComplete()
    } catch (e: Exception) {
        App.e(App.TAG, "Fail: syncSearchIndex $sutra", e)
        app.downloadFail(sutra, callback)
        File(app.filesDir.toString() + "/database/" + sutra + ".db").delete()
    }
}
