package org.quararo

import android.os.Looper
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.quararo.db.SutraDBHelper
import org.quararo.server.TextServer
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files

/** The texts server stand-in, started once for the test JVM on the port that R.string.server_url names. */
object TestServer {
    private val handle: TextServer.Handle? by lazy {
        try {
            TextServer.start()
        } catch (e: Exception) {
            null // one is already listening there (started in another Robolectric sandbox or build)
        }
    }

    fun ensure() {
        handle
    }
}

/** Runs the main looper until [done] holds, while the app's IO work goes on in other threads. */
fun waitFor(what: String, timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
        Thread.sleep(20)
    }
}

/**
 * SutraDBHelper.rootPath is fixed by the first App of the test JVM, while Robolectric gives each test its own files
 * folder: this test's database folder is made a link to that first one, emptied, so that the download and
 * SutraDBHelper use the same files.
 */
fun useOneDatabaseFolder() {
    val root = File(SutraDBHelper.rootPath)
    val here = File(App.instance().filesDir, "database")
    if (root == here || Files.isSymbolicLink(here.toPath())) return
    root.mkdirs()
    root.listFiles()!!.forEach { it.delete() }
    here.parentFile!!.mkdirs()
    Files.createSymbolicLink(here.toPath(), root.toPath())
}

/** Checks that each view [labels] names shows the string beside it (its text, or else its hint), as the app's language gives it. */
fun View.assertLabels(vararg labels: Pair<Int, Int>) {
    for ((view, string) in labels) {
        val shown = findViewById<TextView>(view).run { text.ifEmpty { hint } }
        assertEquals(resources.getString(string), shown.toString())
    }
}
