/*
 * Robolectric tests of the Home tab under the READER_SCREEN qualifiers, covering the reading
 * history and the daily message. The history test downloads two texts, opens only D0001 in the
 * reader at page 3 and destroys it. It then checks the history row and that tapping the row starts
 * ReaderActivity at position 3. The daily-message test switches the language to English and pushes
 * APP_DALY_TIME back a day to move the message on, tracking APP_DALY_COUNT until it wraps. Screens
 * opened by a test are closed after it by closeScreens.
 */
package org.quararo.home

import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.quararo.App
import org.quararo.MainActivity
import org.quararo.R
import org.quararo.bookcase.rows
import org.quararo.bookcase.tab
import org.quararo.reader.READER_SCREEN
import org.quararo.reader.closeScreens
import org.quararo.reader.downloadText
import org.quararo.reader.openReader
import org.quararo.reader.opened
import org.quararo.reader.page
import org.quararo.reader.readerIntent
import org.quararo.ui.home.HomeFragment
import org.quararo.ui.reader.ReaderActivity
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = READER_SCREEN)
class HomeJobsTest {

    @After
    fun close() = closeScreens()

    private fun home(): Pair<MainActivity, HomeFragment> {
        val main = opened(Robolectric.buildActivity(MainActivity::class.java).setup()).get()
        return main to main.tab(R.id.navigation_home) as HomeFragment
    }

    @Test
    fun historyResumesTheTextWhereItWasLeft() {
        downloadText("degekangyur", "D0001")
        downloadText("qianlong", "Q0001") // never opened, so not in the history
        openReader(readerIntent("D0001")).run {
            get().page(3)
            // Destroying the reader ends the visit, so the history keeps page 3.
            pause().stop().destroy()
        }
        val (main, home) = home()
        val row = home.rows(R.id.list_record).first()
        assertEquals(2, home.rows(R.id.list_record).size) // and the loading row
        assertEquals(App.instance().findKDBName("degekangyur"), row.findViewById<TextView>(R.id.info_text).text.toString())
        assertEquals(true, row.findViewById<TextView>(R.id.info_message).text.startsWith("D0001:範例經 "))
        assertEquals("${main.getString(R.string.info_page_no)} 3a", row.findViewById<TextView>(R.id.info_message2).text.toString())
        row.performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(ReaderActivity::class.java.name, intent.component!!.className)
        // The reader started from the history row opens at the page that was left.
        assertEquals(3, openReader(intent).get().positionNow)
    }

    @Test
    fun dailyMessageMovesOnOnceADay() {
        App.getPrefs.edit().putString(App.instance().getString(R.string.preference_key_language), "en").apply()
        val controller = opened(Robolectric.buildActivity(MainActivity::class.java).setup())
        val main = controller.get()
        val message = { main.findViewById<TextView>(R.id.text_sutra).text.toString() }
        val messages = main.resources.getStringArray(R.array.daly_message)
        assertEquals(main.getString(R.string.message_day_1), message())
        assertEquals(1, App.getPrefs.getInt("APP_DALY_COUNT", 0))
        fun nextDay() {
            // 25 hours back, more than a day, so the next resume counts as a new day.
            App.getPrefs.edit().putLong("APP_DALY_TIME", System.currentTimeMillis() - 25 * 3600_000L).apply()
            controller.pause().resume()
        }
        // A resume on the same day keeps both the message and the count.
        controller.pause().resume()
        assertEquals(main.getString(R.string.message_day_1), message())
        nextDay()
        assertEquals(messages[1], message())
        assertEquals(2, App.getPrefs.getInt("APP_DALY_COUNT", 0))
        // the last message, in the chosen language; past it, it starts again from the first
        App.getPrefs.edit().putInt("APP_DALY_COUNT", messages.size - 1).apply()
        nextDay()
        // The English text of the last message, shown because the count was set to the last index.
        assertEquals("On the Download page, find texts by full-text or catalogue search.", message())
        nextDay()
        assertEquals(main.getString(R.string.message_day_1), message())
        // Past the end the count goes back to 1, as after the first day.
        assertEquals(1, App.getPrefs.getInt("APP_DALY_COUNT", 0))
    }
}
