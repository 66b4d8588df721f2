package org.quararo.reader

import android.content.Intent
import kotlinx.coroutines.runBlocking
import org.quararo.App
import org.quararo.TestServer
import org.quararo.api.GetSutraList
import org.quararo.bean.SutraID
import org.quararo.db.AppDBHelper
import org.quararo.ui.reader.ReaderActivity
import org.quararo.useOneDatabaseFolder
import org.quararo.waitFor

/**
 * Downloads text [id] of collection [kdb] from the texts server stand-in as the Download tab does: the server's
 * list entry saved through AppDBHelper.updateOrAddSutra, then App.startDownload; returns once its status is O.
 */
fun downloadText(kdb: String, id: String) {
    val listed = listed(kdb, id)
    inAppDb { updateOrAddSutra(kdb, id, listed.bo, listed.en, listed.tw, listed.cn, listed.t) }
    App.instance().startDownload(id, null)
    waitFor("$id downloaded") { status(id) == "O" }
}

/** The server's list entry of text [id] of collection [kdb]. */
fun listed(kdb: String, id: String): SutraID {
    TestServer.ensure()
    useOneDatabaseFolder()
    return runBlocking { GetSutraList(kdb).start() }.listDivisions.flatMap { it.listSutraID }.first { it.sutraID == id }
}

/** The text's SutraList status, or null when it has no row. */
fun status(id: String): String? = inAppDb { getSutra(id)?.status }

/** The intent the bookcase and the home history open the reader with. */
fun readerIntent(id: String): Intent = Intent(App.instance(), ReaderActivity::class.java).putExtra("sutra", "$id.db")

/** [block] run on the app database. */
fun <T> inAppDb(block: AppDBHelper.() -> T): T = AppDBHelper(App.instance()).run { block().also { close() } }
