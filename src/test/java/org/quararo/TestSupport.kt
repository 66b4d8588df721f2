package org.quararo

import android.os.Looper
import org.junit.Assert.assertTrue
import org.quararo.server.TextServer
import org.robolectric.Shadows.shadowOf
import java.net.BindException

/** The texts server stand-in, started once for the test JVM on the port that R.string.server_url names. */
object TestServer {
    private val handle: TextServer.Handle? by lazy {
        try {
            TextServer.start()
        } catch (e: BindException) {
            null // one is already listening there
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
