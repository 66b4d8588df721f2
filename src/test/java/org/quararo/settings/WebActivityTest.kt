/*
 * Robolectric tests of WebActivity opened with a start URL in its "url" extra. The back key walks
 * the WebView's history and, when none is left, finishes with RESULT_OK, while other keys leave
 * the activity open. The open-in-new button views the start URL even after another page was
 * loaded, and the close button finishes. Each test builds its own activity through open.
 */
package org.quararo.settings

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.quararo.R
import org.quararo.ui.WebActivity
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebActivityTest {
    private val start = "https://online.library.example/help.html"

    /**
     * The extra key "url" is where WebActivity reads its start page from.
     */
    private fun open(): WebActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), WebActivity::class.java).putExtra("url", start)
        return Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
    }

    /**
     * A back press is sent as a down and then an up event, as a real key press arrives, so
     * handling on either event is exercised.
     */
    private fun WebActivity.back() {
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
    }

    @Test
    fun opensItsUrlGoesBackThroughItsHistoryThenCloses() {
        val activity = open()
        val web = activity.findViewById<WebView>(R.id.web_view)
        assertEquals(start, shadowOf(web).lastLoadedUrl)
        // Two history entries leave one step back: the first back returns to the start page and
        // keeps the activity open, and the second finds no history and finishes.
        shadowOf(web).pushEntryToHistory(start)
        shadowOf(web).pushEntryToHistory("https://online.library.example/next.html") // a link followed

        activity.back()
        assertFalse(activity.isFinishing)
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)) // other keys pass on
        assertFalse(activity.isFinishing)
        activity.back()
        assertTrue(activity.isFinishing)
        // The finish after the last back reports RESULT_OK to whoever started the page for a
        // result.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun openInBrowserViewsTheStartUrlAndCloseFinishes() {
        val activity = open()
        val web = activity.findViewById<WebView>(R.id.web_view)
        // The current page now differs from the start URL, so the check below shows the button
        // uses the URL the activity was opened with.
        web.loadUrl("https://online.library.example/next.html")
        activity.findViewById<View>(R.id.btn_open_in_new).performClick()
        val view = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(Uri.parse(start), view.data)

        activity.findViewById<View>(R.id.btn_close).performClick()
        assertTrue(activity.isFinishing)
    }
}
