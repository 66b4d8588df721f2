/*
 * Robolectric tests of the main screen's navigation and link handling. The first walks the bottom
 * bar and checks that each item brings up its fragment as the nav host's primary fragment. It also
 * checks that the help page opened from settings hides the bar until its close button returns to
 * settings. The second sends view intents to the running activity and reads the Snackbar texts it
 * shows, to check which part of a link names the text.
 */
package org.quararo

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.quararo.settings.openSettings
import org.quararo.settings.tap
import org.quararo.ui.bookcase.BookcaseFragment
import org.quararo.ui.download.DownloadFragment
import org.quararo.ui.home.HomeFragment
import org.quararo.ui.settings.SettingsFragment
import org.quararo.ui.settings.SupportFragment
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun eachBottomBarItemShowsItsFragmentAndOtherDestinationsHideTheBar() {
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val nav = activity.findViewById<BottomNavigationView>(R.id.nav_view)
            val host = activity.supportFragmentManager
                .findFragmentById(R.id.nav_host_fragment_activity_main) as NavHostFragment
            // linkedMapOf keeps insertion order, so the tabs are selected in the order listed.
            val tabs = linkedMapOf<Int, Class<out Fragment>>(
                R.id.navigation_bookcase to BookcaseFragment::class.java,
                R.id.navigation_download to DownloadFragment::class.java,
                R.id.navigation_settings to SettingsFragment::class.java,
                R.id.navigation_home to HomeFragment::class.java,
            )
            for ((item, fragment) in tabs) {
                nav.selectedItemId = item
                // Fragment transactions are committed asynchronously, so the main looper is
                // drained before the shown fragment is read.
                shadowOf(Looper.getMainLooper()).idle()
                val shown = host.childFragmentManager.primaryNavigationFragment
                assertTrue("$item shows $shown", fragment.isInstance(shown))
                // isShown also needs every ancestor visible, so this fails if the fragment exists
                // but its container is hidden.
                assertTrue(shown!!.requireView().isShown)
            }

            // the help page, opened from the settings tab, hides the bar until it is closed
            activity.openSettings().tap(R.string.preference_key_instructions)
            assertTrue(host.childFragmentManager.primaryNavigationFragment is SupportFragment)
            assertEquals(View.GONE, nav.visibility)
            // The page is read from what the WebView was last given through loadDataWithBaseURL,
            // and must match the asset file's whole text.
            val page = shadowOf(activity.findViewById<WebView>(R.id.wv)).lastLoadDataWithBaseURL.data
            assertEquals(activity.assets.open("support_tw.html").bufferedReader().readText(), page)
            activity.findViewById<View>(R.id.btn_close).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(host.childFragmentManager.primaryNavigationFragment is SettingsFragment)
            assertEquals(View.VISIBLE, nav.visibility)
        }
    }

    @Test
    fun viewIntentShowsItsLastPathSegmentOrElseItsSutraParameter() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Each call hands the link to the same running activity as a new intent and returns the
        // last Snackbar text seen over the next two seconds.
        fun open(link: String): String {
            controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
            return snackbars(controller.get()).last()
        }
        // the second Snackbar takes the place of the first at once
        assertEquals("Test !! lastPathSegment: D0002", open("https://online.library.example/read/D0002?sutra=D0001"))
        assertEquals("Test !! getQueryParameter: D0001", open("https://online.library.example/?sutra=D0001"))
    }

    /** The Snackbar texts shown over the next two seconds, in turn. */
    private fun snackbars(activity: MainActivity): List<String> {
        val shown = mutableListOf<String>()
        // 40 polls of 50 ms advance the looper's clock through two seconds. A text is added only
        // when it differs from the previous one, so a Snackbar that stays up counts once.
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            val text = activity.window.decorView.findViewById<TextView>(R.id.snackbar_text)?.text?.toString()
            if (text != null && text != shown.lastOrNull()) shown += text
        }
        return shown
    }
}
