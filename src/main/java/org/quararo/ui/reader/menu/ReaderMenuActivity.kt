/*
 * Builds the reader's menu screen for one sutra database. onCreate applies the saved font-size
 * reader style and loads the sutra's heads and pbs from the database named in the intent. It gives
 * each head the name of its first pb and finds the level-4-or-above head that contains the current
 * page. It then lets a segmented control swap between bookmark, note and table-of-contents
 * navigation hosts, saving the last choice in preferences. attachBaseContext applies the saved
 * language before the activity's resources are used, and the public fields are filled before the
 * control attaches the first fragment.
 */
package org.quararo.ui.reader.menu

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import java.util.Locale
import org.quararo.App
import org.quararo.R
import org.quararo.databinding.ActivityReaderMenuBinding
import org.quararo.db.SutraDBHelper
import org.quararo.db.row.RowHead
import org.quararo.db.row.RowPb

class ReaderMenuActivity : AppCompatActivity() {

    private lateinit var binding: ActivityReaderMenuBinding

    lateinit var sutra: String

    var TAG = "ReaderMenuActivity"

    lateinit var dbName: String

    /**
     * After onCreate this holds only heads whose level n is 4 or less, each with start set to a pb
     * name.
     */
    lateinit var heads: List<RowHead>

    lateinit var pbs: List<RowPb>

    lateinit var pbNow: RowPb

    /**
     * Stays null until onCreate resolves it; afterwards it is one of the filtered heads.
     */
    var headNow: RowHead? = null

    private lateinit var sutraName: String

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val theme = theme
        // The style is applied before inflation so the layout picks up its attributes. Any stored
        // size outside 16–32 falls back to size 16, so a stored 40 yields ReaderStyle_16.
        val sutra_font_size = App.getPrefs.getInt(getString(R.string.preference_key_sutra_size), 16)
        when (sutra_font_size) {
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

        binding = ActivityReaderMenuBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        setSupportActionBar(binding.toolbar) // app bar
        supportActionBar?.setDisplayHomeAsUpEnabled(true) // back arrow
        supportActionBar?.setHomeAsUpIndicator(R.drawable.arrow_left_white) // change icon

        // The page extra defaults to 0 and is used directly as an index into pbs, so it must lie
        // within the pb list.
        val page_id = intent.getIntExtra("page", 0)
        dbName = intent.getStringExtra("sutra").toString()
        // Keeps the text before the first dot, so "abc.db" gives "abc"; a name without a dot gives
        // an empty string.
        sutra = dbName.substringBefore('.', "") // db name without extension
        var T0 = System.currentTimeMillis()
        val sdh = SutraDBHelper(App.instance(), dbName)
        heads = sdh.getSutraHeads() // complete list of heads
        val headsPbs = sdh.getHeadsPbs()
        var T1 = System.currentTimeMillis()
        // Each head gets the name of the first matching entry in headsPbs, found by a linear
        // search; heads without a match get an empty start.
        heads.forEach { head ->
            val cur = headsPbs.find { it.headId == head.headId }
            val pbName = cur?.name ?: ""
            head.start = pbName
        }
        App.d(TAG, "let SutraHeadWithPbName : ${System.currentTimeMillis() - T1}'ms")
        pbs = sdh.getSutraPbs() // all pbs list
        sutraName = sdh.getSutraName() // sutra name
        sdh.close()
        pbNow = pbs[page_id] // RowPb at pageId
        App.d(TAG, "get data from db $sutra use: ${System.currentTimeMillis() - T0}'ms")

        // walk up from the current page's head to the nearest head of level 4 or above
        if (pbNow.headId != -1) {
            // The first pass takes the current page's head, and later passes climb to the parent.
            // For example, page head n=6 → parent n=5 → grandparent n=3 stops at the grandparent.
            // Every ancestor in the chain must exist in heads, or the non-null assertion throws.
            do {
                when (headNow == null) {
                    true -> headNow = heads.find { it.headId == pbNow.headId }!!
                    false -> headNow = heads.find { headNow!!.parentHeadId == it.headId }!!
                }
            } while (headNow!!.n.toInt() > 4)
        }
        // Filtering must come after the climb, because the climb needs the deeper levels to reach
        // an ancestor.
        heads = heads.filter { it.n.toInt() <= 4}
        // A page with headId -1 falls back to the first remaining head; this requires at least one
        // head of level 4 or less.
        if (headNow == null) headNow = heads[0]

        supportActionBar?.title = sutraName
        // Each selection creates a fresh NavHostFragment and saves the chosen button id under
        // "menu-ui". The fragment is replaced and made primary so back and up events go to its
        // graph.
        binding.segmentedTop.setOnCheckedChangeListener { radioGroup, id ->
            val navFragment = when (id) {
                R.id.rb_bookmark -> NavHostFragment.create(R.navigation.nav_bookmark)
                R.id.rb_my_note -> NavHostFragment.create(R.navigation.nav_note)
                R.id.rb_toc -> NavHostFragment.create(R.navigation.nav_toc)
                else -> NavHostFragment.create(R.navigation.nav_toc)
            }
            App.getPrefs.edit().putInt("menu-ui", id).apply()
            supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment_content_reader_menu, navFragment).setPrimaryNavigationFragment(navFragment).commit()
        }
        // Checking the saved id fires the listener above, which attaches the first fragment; with
        // no saved value the table of contents is shown.
        binding.segmentedTop.check(App.getPrefs.getInt("menu-ui", binding.rbToc.id)) // the default menu
    }

    /**
     * The up arrow closes the whole menu rather than stepping back inside the current graph.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    /**
     * The locale must be set before super.attachBaseContext so that this activity's resources
     * resolve in the chosen language. The preference key is read through the application's
     * resources because this activity has none yet.
     */
    override fun attachBaseContext(base: Context?) {
        var tempContext = base
        if (tempContext != null) {
            val lang = App.getPrefs.getString(App.instance().resources.getString(R.string.preference_key_language), "")

            // An empty or unrecognised preference keeps the current default locale.
            val locale = when (lang) {
                "bo" -> Locale("bo") // tibetan
                "cn" -> Locale(Locale.CHINA.language, Locale.CHINA.country)
                "en" -> Locale.ENGLISH
                "tw" -> Locale(Locale.TAIWAN.language, Locale.TAIWAN.country)
                else -> Locale.getDefault()
            }
            tempContext = updateBaseContextLocale(tempContext, locale)
        }
        super.attachBaseContext(tempContext)

        // The same size mapping as in onCreate runs here once the base context is attached;
        // onCreate applies it again.
        val theme = theme
        val sutra_font_size = App.getPrefs.getInt(getString(R.string.preference_key_sutra_size), 16)
        when (sutra_font_size) {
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
    }

    /**
     * Also changes the process-wide default locale. Only API levels above N take the new-context
     * path; N and below update the resources in place.
     */
    private fun updateBaseContextLocale(context: Context, locale: Locale): Context {
        Locale.setDefault(locale) // change lang
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) updateResourcesLocale(context, locale) else updateResourcesLocaleLegacy(context, locale)
    }

    @Suppress("DEPRECATION")
    private fun updateResourcesLocale(context: Context, locale: Locale): Context {
        // Copying the configuration leaves the original context's configuration untouched, and the
        // returned context carries the new locale.
        val configuration = Configuration(context.resources.configuration)
        configuration.locale = locale
        return context.createConfigurationContext(configuration)
    }

    @Suppress("DEPRECATION")
    private fun updateResourcesLocaleLegacy(context: Context, locale: Locale): Context {
        val resources = context.resources
        val configuration = resources.configuration
        configuration.locale = locale
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return context
    }

    /**
     * Adds a fade animation to every close, including the one from the up arrow.
     */
    override fun finish() {
        super.finish()
        @Suppress("DEPRECATION")
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }
}
