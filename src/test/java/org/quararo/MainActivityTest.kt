package org.quararo

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.quararo.ui.bookcase.BookcaseFragment
import org.quararo.ui.download.DownloadFragment
import org.quararo.ui.home.HomeFragment
import org.quararo.ui.settings.SettingsFragment
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun eachBottomBarItemShowsItsFragment() {
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val nav = activity.findViewById<BottomNavigationView>(R.id.nav_view)
            val host = activity.supportFragmentManager
                .findFragmentById(R.id.nav_host_fragment_activity_main) as NavHostFragment
            val tabs = linkedMapOf<Int, Class<out Fragment>>(
                R.id.navigation_bookcase to BookcaseFragment::class.java,
                R.id.navigation_download to DownloadFragment::class.java,
                R.id.navigation_settings to SettingsFragment::class.java,
                R.id.navigation_home to HomeFragment::class.java,
            )
            for ((item, fragment) in tabs) {
                nav.selectedItemId = item
                shadowOf(Looper.getMainLooper()).idle()
                val shown = host.childFragmentManager.primaryNavigationFragment
                assertTrue("$item shows $shown", fragment.isInstance(shown))
                assertTrue(shown!!.requireView().isShown)
            }
        }
    }
}
