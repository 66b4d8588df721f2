/*
 * Runs the app's main screen once outside a test runner: main makes sure the texts server is up,
 * runs StartScreen through JUnitCore, prints each failure's trace and exits with 0 only on
 * success. StartScreen launches MainActivity on a fixed 360 by 760 dp xhdpi screen, drains the
 * main looper and saves the drawn window as a PNG.
 */
package org.quararo

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import kotlin.system.exitProcess

/**
 * The README's start command: the texts server stand-in started, then App and MainActivity launched under
 * Robolectric (this app's Android host here), with the screen drawn into target/screenshot.png.
 */
object StartApp {
    @JvmStatic
    fun main(args: Array<String>) {
        TestServer.ensure()
        val result = JUnitCore.runClasses(StartScreen::class.java)
        result.failures.forEach { println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class StartScreen {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        val file = File("target/screenshot.png")
        file.outputStream().use { draw(root).compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot of MainActivity: ${file.absolutePath}")
    }

    private fun draw(view: View): Bitmap {
        // The bitmap takes the decor view's laid-out size, so the activity must be set up and
        // idled first. NATIVE graphics mode makes the Canvas drawing produce real pixels.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
