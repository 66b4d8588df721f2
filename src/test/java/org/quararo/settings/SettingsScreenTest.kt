/*
 * Robolectric tests of the settings tab of MainActivity, driven through two extensions.
 * openSettings selects the tab and returns the SettingsFragment shown, and tap clicks one
 * preference row. Both idle the main looper, so navigation, dialogs and started activities exist
 * before the caller asserts. AppCompat's list of activity delegates and the default night mode are
 * static, so onlyThisTestsScreens empties the list before each test and dayMode resets the mode
 * after it. The tests cover choosing the language, the about dialog and the feedback mail chooser
 * with its one-second gap.
 */
package org.quararo.settings

import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.Preference
import androidx.preference.PreferenceGroupAdapter
import androidx.preference.PreferenceManager
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.quararo.App
import org.quararo.MainActivity
import org.quararo.R
import org.quararo.ui.settings.AboutDialogFragment
import org.quararo.ui.settings.SettingsFragment
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Opens the settings tab of [this] from the bottom bar and returns the fragment shown. */
fun MainActivity.openSettings(): SettingsFragment {
    // Setting selectedItemId navigates as a tap on the tab would, but the fragment transaction
    // only runs when the looper is idled on the next line.
    findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_settings
    shadowOf(Looper.getMainLooper()).idle()
    // The current destination is the nav host's primary navigation fragment; the cast throws
    // ClassCastException if the tab did not lead to a SettingsFragment.
    val host = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main) as NavHostFragment
    return host.childFragmentManager.primaryNavigationFragment as SettingsFragment
}

/** Taps the row of the preference whose key is the string [key]. */
fun SettingsFragment.tap(key: Int) {
    // The row is found by the preference key that the string resource [key] resolves to; a key not
    // on this screen gives no usable position, and the lookup below then fails.
    val pos = (listView.adapter as PreferenceGroupAdapter).getPreferenceAdapterPosition(getString(key))
    // A RecyclerView holds view holders only for laid-out rows, so the row is scrolled to and laid
    // out first; otherwise findViewHolderForAdapterPosition returns null and the !! throws.
    listView.scrollToPosition(pos)
    shadowOf(Looper.getMainLooper()).idle()
    listView.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
    // Idling again lets the click's results, such as a dialog, a fragment or a started activity,
    // appear before the caller checks them.
    shadowOf(Looper.getMainLooper()).idle()
}

@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {

    /**
     * Runs before each test; getDeclaredField throws NoSuchFieldException if AppCompat has no
     * field of that name, which fails every test here.
     */
    @Before
    fun onlyThisTestsScreens() {
        // AppCompat still holds the screens earlier tests in this JVM left open, and a night-mode change (below)
        // would recreate those too
        val delegates = AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates")
        // The field is private and static, so access is opened and get is called with a null
        // receiver.
        delegates.isAccessible = true
        (delegates.get(null) as MutableCollection<*>).clear()
    }

    @After
    fun dayMode() {
        // a preference change leaves the night mode set for the whole process; the next test starts as the app does
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    @Test
    fun chosenLanguageIsSavedAndTheTextsFollowIt() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        val key = activity.getString(R.string.preference_key_language)
        // The language preference already holds "tw" once the activity is set up, so the choice
        // below is a change from a known value.
        assertEquals("tw", prefs.getString(key, null))

        activity.openSettings().tap(R.string.preference_key_language)
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // The dialog's list follows the order of its entries, so position 2 and id 2L pick the
        // third item; reordering the entries changes which language this selects.
        list.performItemClick(list.getChildAt(2), 2, 2L) // English
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("en", prefs.getString(key, null))

        // the change recreates the screen, which now reads English texts
        val again = ActivityLifecycleMonitorRegistry.getInstance()
            .getActivitiesInStage(Stage.RESUMED).single() as MainActivity
        // single() fails unless exactly one MainActivity is resumed. That holds only because the
        // old screen was recreated away and earlier tests' screens were dropped in
        // onlyThisTestsScreens. The identity check proves the screen is a new instance.
        assertTrue(again !== activity)
        // Text the app holds itself, not only the views, is in English after the change.
        assertEquals("Jiang Kangyur", App.instance().nameOfKdb[0])
        val nav = again.findViewById<BottomNavigationView>(R.id.nav_view)
        assertEquals("Home", nav.menu.findItem(R.id.navigation_home).title)
        val settings = again.openSettings()
        assertEquals("Language", settings.findPreference<Preference>(key)!!.title)
        settings.tap(R.string.preference_key_instructions)
        // The shadow WebView records the data last passed to loadDataWithBaseURL, so the
        // instructions page must be exactly the English asset file.
        val page = shadowOf(again.findViewById<WebView>(R.id.wv)).lastLoadDataWithBaseURL.data
        assertEquals(again.assets.open("support_en.html").bufferedReader().readText(), page)
    }

    @Test
    fun aboutOpensAndClosesAndTheVersionIsShown() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val settings = activity.openSettings()
        val version = settings.findPreference<Preference>(activity.getString(R.string.preference_key_version))
        // The version preference title shows the version name and code in the default language.
        assertEquals("版本 1.0(18)", version!!.title)

        settings.tap(R.string.preference_key_about)
        // The about screen is a dialog fragment added to the settings fragment's child manager
        // under its TAG.
        val about = settings.childFragmentManager.findFragmentByTag(AboutDialogFragment.TAG) as AboutDialogFragment
        assertTrue(about.dialog!!.isShowing)
        // the app's name and what it does, in white on the black dialog
        for ((view, text) in listOf(R.id.tv_app_name to R.string.app_name, R.id.tv_about to R.string.about_message)) {
            val shown = about.dialog!!.findViewById<TextView>(view)
            assertEquals(activity.getString(text), shown.text.toString())
            // isShown needs the view and all its ancestors visible, and getGlobalVisibleRect
            // returns true only if some part is on screen, so a label hidden or laid out off the
            // dialog fails here.
            assertTrue(shown.isShown && shown.getGlobalVisibleRect(Rect()))
            assertEquals(Color.WHITE, shown.currentTextColor)
        }
        about.dialog!!.findViewById<View>(R.id.btn_close).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Closing removes the fragment from the manager once the looper has run the transaction.
        assertNull(settings.childFragmentManager.findFragmentByTag(AboutDialogFragment.TAG))
    }

    @Test
    fun feedbackOpensOneMailChooserASecond() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val settings = activity.openSettings()
        settings.tap(R.string.preference_key_feedback)
        // nextStartedActivity removes the intent it returns, so each later call sees only
        // activities started after it.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the mail intent in EXTRA_INTENT.
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertArrayEquals(arrayOf("support@mail.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        // The mail body ends with the app's version name and code.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("ver.1.0(18)"))

        settings.tap(R.string.preference_key_feedback)
        // A second tap right after the first starts nothing.
        assertNull(shadowOf(activity).nextStartedActivity)
        // idleFor moves the looper's clock on one second and runs what was posted for that time;
        // after that, a tap is accepted again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        settings.tap(R.string.preference_key_feedback)
        assertFalse(shadowOf(activity).nextStartedActivity == null)
    }
}
