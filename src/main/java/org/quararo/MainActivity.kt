/*
 * Hosts the app's bottom-navigation screens and applies two user preferences early: the reader
 * text-size style before the layout is inflated, and the interface language in attachBaseContext,
 * which runs before onCreate. Navigation changes show the bottom bar on the four top-level
 * destinations and hide it elsewhere. Screens can call showMessage for a popup that fades in,
 * stays briefly and fades out. The shared uiHandler, popupRunnable and popupFadeOut fields
 * coordinate that popup. askDownload passes a sutra id to App.startDownload and turns its
 * callbacks into popup messages.
 */
package org.quararo

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.ConfigurationCompat
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import androidx.preference.PreferenceManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import java.io.File
import java.util.Locale
import org.quararo.databinding.ActivityMainBinding
import org.quararo.db.row.RowSutra
import org.quararo.tools.OnFileDownload

class MainActivity : AppCompatActivity() {
    private lateinit var binding: ActivityMainBinding
    /**
     * Bound to the main looper, so the delayed hide runs on the UI thread that owns tvPopup.
     */
    private val uiHandler = Handler(Looper.getMainLooper())
    /**
     * Kept as one instance so removeCallbacks in showMessage can find and drop a pending hide.
     */
    private val popupRunnable = Runnable { hideTransparent(binding.tvPopup) }
    /**
     * Null until the first hide runs, then holds the latest fade-out so showMessage can cancel it.
     */
    private var popupFadeOut: Animator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val p = PreferenceManager.getDefaultSharedPreferences(baseContext)
        // The default is 16 when the key is unset. The value picks a ReaderStyle overlay, for
        // example 20 selects ReaderStyle_20, and anything outside 16..32 falls back to
        // ReaderStyle_16.
        val pos = p.getInt(getString(R.string.preference_key_sutra_size), 16)
        // The overlay is applied with force=true before setContentView, so the inflated views pick
        // up its attributes.
        when (pos) {
            16 -> theme.applyStyle(R.style.ReaderStyle_16, true)
            17 -> theme.applyStyle(R.style.ReaderStyle_17, true)
            18 -> theme.applyStyle(R.style.ReaderStyle_18, true)
            19 -> theme.applyStyle(R.style.ReaderStyle_19, true)
            20 -> theme.applyStyle(R.style.ReaderStyle_20, true)
            21 -> theme.applyStyle(R.style.ReaderStyle_21, true)
            22 -> theme.applyStyle(R.style.ReaderStyle_22, true)
            23 -> theme.applyStyle(R.style.ReaderStyle_23, true)
            24 -> theme.applyStyle(R.style.ReaderStyle_24, true)
            25 -> theme.applyStyle(R.style.ReaderStyle_25, true)
            26 -> theme.applyStyle(R.style.ReaderStyle_26, true)
            27 -> theme.applyStyle(R.style.ReaderStyle_27, true)
            28 -> theme.applyStyle(R.style.ReaderStyle_28, true)
            29 -> theme.applyStyle(R.style.ReaderStyle_29, true)
            30 -> theme.applyStyle(R.style.ReaderStyle_30, true)
            31 -> theme.applyStyle(R.style.ReaderStyle_31, true)
            32 -> theme.applyStyle(R.style.ReaderStyle_32, true)
            else -> theme.applyStyle(R.style.ReaderStyle_16, true)
        }
        // Read from this activity's resources, which already carry the locale chosen in
        // attachBaseContext.
        App.instance().nameOfKdb = resources.getStringArray(R.array.kdbName)


        // binding is lateinit, and handleIntent and the popup code read it, so it must be assigned
        // before they run.
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val navView: BottomNavigationView = binding.navView

        val navController = findNavController(R.id.nav_host_fragment_activity_main)

        val appBarConfiguration = AppBarConfiguration.Builder(
            setOf(
                R.id.navigation_home,
                R.id.navigation_bookcase,
                R.id.navigation_download,
                R.id.navigation_settings,
            )
        )
            .setOpenableLayout(null)
            .setFallbackOnNavigateUpListener { false }
            .build()

        // Tapping a bottom item navigates to the destination with the same id.
        navView.setupWithNavController(navController)

        // Only the four top-level ids keep the bar visible; any other destination hides it.
        navController.addOnDestinationChangedListener { _, destination, arguments ->
            when (destination.id) {
                R.id.navigation_home -> showBottomNav()
                R.id.navigation_bookcase -> showBottomNav()
                R.id.navigation_download -> showBottomNav()
                R.id.navigation_settings -> showBottomNav()
                else -> hideBottomNav()
            }
        }
        /* web intent */
        handleIntent(intent)

    }

    /**
     * Receives intents delivered to an already running instance and routes them through the same
     * handling as onCreate.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }


    private fun handleIntent(intent: Intent) {

        val appLinkAction = intent.action
        val appLinkData: Uri? = intent.data


        // Only ACTION_VIEW intents with data are handled. For a link ending in /abc?sutra=T01, the
        // first snackbar shows T01 and the second shows abc.
        if (Intent.ACTION_VIEW == appLinkAction) {
            appLinkData?.getQueryParameter("sutra")?.let {
                Snackbar.make(binding.root, "Test !! getQueryParameter: $it", Snackbar.LENGTH_SHORT)
                    .show()
            }

            appLinkData?.lastPathSegment?.also { recipeName ->
                Snackbar.make(
                    binding.root,
                    "Test !! lastPathSegment: $recipeName",
                    Snackbar.LENGTH_SHORT
                ).show()
            }

        }
    }

    fun goBookcase() {
        // Setting selectedItemId goes through the listener installed by setupWithNavController, so
        // it navigates just as a tap would.
        binding.navView.selectedItemId = R.id.navigation_bookcase
    }

    private fun showBottomNav() {
        binding.navView.visibility = View.VISIBLE
    }

    private fun hideBottomNav() {
        // GONE rather than INVISIBLE also gives the bar's space back to the layout.
        binding.navView.visibility = View.GONE
    }

    /**
     * The popup fades in over 1000 ms, and the hide is scheduled 2600 ms after the call, followed
     * by a 1000 ms fade-out. Each new call restarts that timer.
     */
    fun showMessage(msg: String) {
        // A fade-out still running would hide the new message when it ends.
        popupFadeOut?.cancel()
        binding.tvPopup.text = msg
        showTransparent(binding.tvPopup)
        // Dropping the earlier pending hide leaves only one hide queued, timed from the latest
        // message.
        uiHandler.removeCallbacks(popupRunnable)
        uiHandler.postDelayed(popupRunnable, 2600)
    }

    private fun hideTransparent(view: View) {
        // Animates from alpha 1 whatever the view's current alpha is.
        val fadeOut = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f)
        popupFadeOut = fadeOut
        fadeOut.duration = 1_000
        fadeOut.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            // Alpha is reset to 1 after hiding so the view does not keep the faded value.
            override fun onAnimationEnd(animation: Animator) {
                view.visibility = View.GONE
                view.alpha = 1f
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }

        })
        fadeOut.start()
    }

    private fun showTransparent(view: View) {
        val fadeIn = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f)
        fadeIn.duration = 1_000
        fadeIn.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // Setting alpha to 0 at start keeps the view from showing at full alpha before the
                // first frame.
                view.visibility = View.VISIBLE
                view.alpha = 0f

            }

            override fun onAnimationEnd(animation: Animator) {

            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {

            }

        })
        fadeIn.start()
    }


    /**
     * 點選下載Xml檔名
     */
    fun askDownload(sutra: RowSutra) {
        // An empty id shows a snackbar and returns without starting a download.
        if (sutra.sutraId.isEmpty()) {
            Snackbar.make(binding.root, "please enter sutra id.", Snackbar.LENGTH_LONG).show()
            return
        }
        // onCancel and onComplete update views, so they post through runOnUiThread. onFinish
        // touches no views and only logs.
        App.instance().startDownload(sutra.sutraId, object : OnFileDownload {
            override fun onFail() {

            }

            override fun setProgress(progress: Int) {

            }

            override fun onCancel() {
                this@MainActivity.runOnUiThread {
                    // Shows the sutra_already_download message when the download reports cancel.
                    showMessage(getString(R.string.sutra_already_download))
                }
            }

            override fun onComplete() {

                this@MainActivity.runOnUiThread {
                    // Builds the display name from the sutra's five title fields through
                    // App.findName.
                    val name =
                        App.instance().findName(sutra.en, sutra.bo, sutra.tw, sutra.cn, sutra.t)
                    // The message is the name, then the id, then the completion text, for example
                    // "<name> T01 <text>".
                    showMessage("$name ${sutra.sutraId} ${getString(R.string.message_download_complete)}")
                }
            }

            override fun onFinish() {
                // Resolves to the database folder under the app's files directory. The folder name
                // and then each file name are logged.
                val dbDir = File(App.instance().filesDir.toString() + "/database")
                if (dbDir.isDirectory) {

                    App.d("~~~~!", dbDir.name)

                    val xmlFileList = dbDir.listFiles()!!
                    for (lis in xmlFileList) {
                        App.d("~~~~!", lis.name)
                    }
                }

            }
        })
    }

    /**
     * Runs before onCreate, so every resource this activity loads uses the chosen locale. If base
     * is null, null is passed to super unchanged.
     */
    override fun attachBaseContext(base: Context?) {
        var context: Context? = null
        if (base != null) {
            val p = PreferenceManager.getDefaultSharedPreferences(base)
            val language = p.getString(
                App.instance().resources.getString(R.string.preference_key_language), ""
            )
            // "cn" maps to zh_CN and "tw" maps to zh_TW. An empty or unknown value uses the first
            // system locale.
            val localeSys = when (language) {
                "bo" -> Locale("bo")
                "cn" -> Locale(Locale.CHINA.language, Locale.CHINA.country)
                "en" -> Locale.ENGLISH
                "tw" -> Locale(Locale.TAIWAN.language, Locale.TAIWAN.country)
                else -> ConfigurationCompat.getLocales(Resources.getSystem().configuration)[0]!!
            }
            context = updateBaseContextLocale(base, localeSys)
        }
        super.attachBaseContext(context)
    }

    private fun updateBaseContextLocale(context: Context, locale: Locale): Context {
        // Also changes the process-wide default Locale, which later locale-dependent formatting
        // will use.
        Locale.setDefault(locale)
        // The check is strictly greater than N, so API N itself takes the legacy path.
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            updateResourcesLocale(context, locale)
        } else {
            updateResourcesLocaleLegacy(context, locale)
        }
    }

    private fun updateResourcesLocale(context: Context, locale: Locale): Context {
        // Works on a copy so the base context's configuration is not mutated, and returns a new
        // context.
        val configuration: Configuration = Configuration(context.resources.configuration)
        configuration.locale = locale
        return context.createConfigurationContext(configuration)
    }

    private fun updateResourcesLocaleLegacy(context: Context, locale: Locale): Context {
        val resources: Resources = context.resources
        val configuration = resources.configuration
        // Mutates the resources' own configuration in place, so the same context is returned with
        // updated resources.
        configuration.locale = locale
        @Suppress("DEPRECATION")
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return context
    }

    override fun finish() {
        super.finish()

        // Apply the fade transition
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }
}
