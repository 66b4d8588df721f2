/*
 * Robolectric tests drive the Download tab, the collection lists, the text preview, and full-text
 * and catalogue search with the AppDriver helpers. Each check compares what the screens show with
 * answers read straight from the local texts server. Expected rows are built from the server JSON
 * through the same name lookups the app uses (App.findName, findKDBName), so they follow the
 * server's data rather than fixed strings. Each test starts MainActivity and stores it in activity
 * before anything else, because count() reads it. Every download is followed by assertDownloaded,
 * which waits for the job and then checks the stored row, prefs, bibliography and search index.
 */
package org.quararo.download

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.quararo.App
import org.quararo.MainActivity
import org.quararo.R
import org.quararo.bean.BibliographySearch
import org.quararo.bean.Bucket
import org.quararo.bean.EsCount
import org.quararo.bean.EsSearch
import org.quararo.bean.SutraInfo
import org.quararo.bean.SutraList
import org.quararo.bean.SutraTexts
import org.quararo.db.AppDBHelper
import org.quararo.ui.bookcase.BookcaseFragment
import org.quararo.ui.download.DownloadDialogFragment
import org.quararo.ui.download.SearchFilterDialogFragment
import org.quararo.ui.download.SutraInfoDialogFragment
import org.quararo.ui.download.search.SearchInfoDialogFragment
import org.quararo.ui.download.search.SearchTextAdapter
import org.quararo.assertLabels
import org.quararo.waitFor
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DownloadJobsTest {

    /**
     * lateinit: count() reads it, so any test that builds expected rows must assign it first, or
     * the access throws.
     */
    private lateinit var activity: MainActivity

    /**
     * Serves both as the collection key sent to the server and as the resource name of the
     * collection's entry view.
     */
    private val deg = "degekangyur"
    private val kw = "མདོ"

    /**
     * The entry's view id is looked up by resource name equal to the kdb key; a key with no such
     * id gives 0, and the click then fails to find a view.
     */
    private fun MainActivity.openCollection(kdb: String): Fragment {
        tab(R.id.navigation_download)
        screen.click(resources.getIdentifier(kdb, "id", packageName))
        return screen
    }

    /** Full-text search from Home with the keyword, as far as the result list. */
    private fun MainActivity.searchFromHome(keyword: String): Fragment {
        // The keyword is typed first so the search button reads it when tapped.
        screen.type(R.id.edit_keyword, keyword)
        screen.click(R.id.image_search)
        return screen
    }

    /**
     * The !! fails the test at once when no dialog with that tag is attached, so callers use it
     * both to get a dialog and to assert it is shown.
     */
    private fun Fragment.dialog(tag: String) = childFragmentManager.findFragmentByTag(tag)!!

    /** The collections' radios and the count the search screen shows. */
    private fun Fragment.kdbRadios() = requireView().findViewById<ViewGroup>(R.id.linear_kdbs).let { g ->
        (0 until g.childCount).map { g.getChildAt(it).findViewById<RadioButton>(R.id.rb_kdb) }
    }

    private fun Fragment.countText() = requireView().findViewById<TextView>(R.id.tv_count).text.toString()

    /** The server's full-text buckets of keyword per collection, kept to kdbs when given. */
    private fun kdbBuckets(keyword: String, kdbs: List<String>? = null): List<Bucket> =
        server<EsCount>("search/count?keyword=${enc(keyword)}").aggregations.count_kdb!!.buckets
            .filter { kdbs == null || it.key in kdbs }

    /** Rows (title, count) the server's data gives for a collection: per division or volume, per text. */
    private fun sutraRows(keyword: String, kdb: String): List<Pair<String, String>> {
        // Count aggregations for the collection, used to decide how its results are grouped.
        val dv = server<EsCount>("search/count?keyword=${enc(keyword)}&kdb=$kdb").aggregations
        // Grouped by division when the response has division buckets, otherwise by volume; a
        // response with neither throws at count_vol!!.
        val (param, parents) = dv.count_division?.let { "division" to it.buckets } ?: ("vol" to dv.count_vol!!.buckets)
        // One more count request per parent for its per-text buckets; each row is "parent
        // name:text key", a newline, then the text's name, paired with the formatted count,
        // matching the two strings shownRows reads.
        return parents.flatMap { parent ->
            server<EsCount>("search/count?keyword=${enc(keyword)}&kdb=$kdb&$param=${parent.key}").aggregations.count_sutra!!.buckets
                .map { "${name(parent.names)}:${it.key}\n${name(it.names)}" to count(it.doc_count) }
        }
    }

    /** A row's count of results, as the result lists show it. */
    private fun count(n: Int) = activity.getString(R.string.results_count, "$n")

    /**
     * rows() drops positions with no view holder, so only laid-out rows are compared.
     */
    private fun Fragment.shownRows() = rows(R.id.list_search).map {
        it.findViewById<TextView>(R.id.info_text).text.toString() to it.findViewById<TextView>(R.id.info_message).text.toString()
    }

    @Test
    fun downloadFromACollectionsListStoresTheTextReadyToRead() {
        activity = startApp()
        val list = activity.openCollection(deg)
        // The download button sits under the swipe layer, so the row is swiped open first; the
        // first row must be D0001 for the checks below.
        list.rows(R.id.list_sutra)[0].swiped().click(R.id.btn_download)

        val notice = list.dialog(DownloadDialogFragment.TAG)
        assertEquals(activity.getString(R.string.message_download_start), notice.requireView().findViewById<TextView>(R.id.tv_message).text.toString())
        assertDownloaded("D0001")
        // Only D0001's database is present in the folder after the download.
        assertEquals(listOf("D0001.db"), File(activity.filesDir, "database").list()!!.toList())
        // Lets the completion popup be posted before it is read.
        idle()
        assertTrue(activity.popup, activity.popup.endsWith("D0001 " + activity.getString(R.string.message_download_complete)))

        // The notice's button must land on the bookcase, checked both by the screen's type and by
        // the bottom bar's selected item.
        notice.requireView().click(R.id.btn_go_bookcase)
        assertTrue(activity.screen is BookcaseFragment)
        assertEquals(R.id.navigation_bookcase, activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId)
    }

    @Test
    fun carouselPagesAndEachCollectionsTextList() {
        activity = startApp()
        activity.tab(R.id.navigation_download)
        val tab = activity.screen
        // Next moves the pager to page 1 and swaps which list frame is visible; forward brings
        // frame 01 back.
        tab.click(R.id.btn_next)
        assertEquals(1, tab.requireView().findViewById<ViewPager>(R.id.view_pager).currentItem)
        assertEquals(View.VISIBLE, tab.requireView().findViewById<View>(R.id.frame_02_list).visibility)
        assertEquals(View.GONE, tab.requireView().findViewById<View>(R.id.frame_01_list).visibility)
        tab.click(R.id.btn_forward)
        assertEquals(View.VISIBLE, tab.requireView().findViewById<View>(R.id.frame_01_list).visibility)

        // Derge lists its divisions, Qianlong (which has none) its volumes; each under its name.
        for (kdb in listOf(deg, "qianlong")) {
            val entry = activity.screen.requireView().findViewById<TextView>(activity.resources.getIdentifier(kdb, "id", activity.packageName))
            assertEquals(App.instance().findKDBName(kdb), entry.text.toString())
            activity.screen.click(entry.id)
            assertEquals(entry.text, activity.screen.requireView().findViewById<TextView>(R.id.tv_name).text)
            // Division entries when the collection has any, otherwise volume entries. Texts in
            // each are ordered by the digits of their id, e.g. D0010 gives 10 and follows D0009;
            // an id with no digits would throw at toInt.
            val expected = server<SutraList>("kdbs/$kdb/sutras").listDivisions.let { all ->
                all.filter { it.type == "division" }.ifEmpty { all.filter { it.type == "vol" } }
            }.flatMap { d ->
                d.listSutraID.sortedBy { it.sutraID.filter(Char::isDigit).toInt() }.map { s ->
                    "${App.instance().findName(d.en, d.bo, d.tw, d.cn, d.t)} - ${App.instance().findName(s.en, s.bo, s.tw, s.cn, s.t)}" to s.sutraID
                }
            }
            // Each row's text is "division - text" and its tag is the text id, compared as pairs.
            val shown = activity.screen.rows(R.id.list_sutra).map { it.findViewById<TextView>(R.id.info_text) }
            assertEquals(expected, shown.map { it.text.toString() to it.tag })
            // Back to the tab, so the next collection's entry can be found.
            activity.screen.click(R.id.image_back)
        }
    }

    @Test
    fun previewShowsPagesContentsAndBibliography() {
        // The controller is kept so the activity can later be paused and stopped.
        val app = startAppScreen()
        activity = app.get()
        val list = activity.openCollection(deg)
        list.rows(R.id.list_sutra)[0].swiped().click(R.id.btn_show)
        val preview = list.dialog(SutraInfoDialogFragment.TAG).requireView()
        preview.assertLabels(R.id.rb_texts to R.string.title_text, R.id.rb_bibliography to R.string.title_catalogue)
        // The first text of the first division; its startPB is the page the preview begins at.
        val first = server<SutraList>("kdbs/$deg/sutras").listDivisions[0].listSutraID[0]

        // Pages from the text's first page, one row each, and the footer.
        val pages = server<List<SutraTexts>>("sutras/D0001/texts?page=${first.startPB}").map { it.pbName }.distinct()
        // One row per distinct page name plus a footer row; itemCount is null until an adapter is
        // set, which never equals the count, so the wait continues.
        assertSoon(pages.size + 1) { preview.findViewById<RecyclerView>(R.id.list_text).adapter?.itemCount }
        // a match-back span's word stays in the page's text
        val page2a = preview.findViewById<RecyclerView>(R.id.list_text).children.first { it.findViewById<TextView>(R.id.info_name).text == "2a" }
        assertTrue(page2a.findViewById<TextView>(R.id.info_text).text.contains("ཏེ། ཞེས་སེམས་"))

        // Heads with n == 1 are top-level contents entries; the next check expects every n == 2
        // head under the first of them.
        val heads = server<SutraInfo>("sutras/D0001").heads
        val contents = preview.findViewById<ViewGroup>(R.id.view_heads)
        assertSoon(heads.count { it.n == 1 }) { contents.childCount }
        assertEquals(heads.count { it.n == 2 }, contents.getChildAt(0).findViewById<ViewGroup>(R.id.sub_list).childCount)
        // The preview title is the first head's first name, chosen by findName.
        val title = heads[0].names[0]
        assertEquals(App.instance().findName(title.en, title.bo, title.tw, title.cn, title.t), preview.findViewById<TextView>(R.id.tv_name).text.toString())

        val bibliography = server<Map<String, String>>("sutras/D0001/bibliography")
        val rows = preview.findViewById<ViewGroup>(R.id.view_biography)
        // Empty bibliography values are not shown, so only non-empty ones are counted; the first
        // row shows the text id under the sutraid label.
        assertSoon(bibliography.values.count { it.isNotEmpty() }) { rows.childCount }
        assertEquals(activity.getString(R.string.sutraid), rows.getChildAt(0).findViewById<TextView>(R.id.info_message).text.toString())
        assertEquals("D0001", rows.getChildAt(0).findViewById<TextView>(R.id.info_text).text.toString())

        // Left for another app and back, it shows each row once.
        app.pause().stop().start().resume()
        // There is no single state to wait on, so a fixed 40 × 50 ms lets the repeated answers
        // arrive.
        repeat(40) { idle(); Thread.sleep(50) } // its requests, made again, answered
        // Both counts in one pair, so a doubled list of either kind is reported in one failure.
        assertEquals(bibliography.values.count { it.isNotEmpty() } to heads.count { it.n == 1 }, rows.childCount to contents.childCount)
    }

    @Test
    fun fullTextSearchFromHomeCountsPerCollectionAndText() {
        activity = startApp()
        val results = activity.searchFromHome(kw)
        val kdbs = kdbBuckets(kw)

        // One radio per server bucket, in bucket order.
        assertSoon(kdbs.map { App.instance().findKDBName(it.key) }) { results.kdbRadios().map { it.text.toString() } }
        // The total is the sum of doc counts over all collections.
        assertEquals(activity.getString(R.string.results_count_in_fulltext, "${kdbs.sumOf { it.doc_count }}"), results.countText())
        // The first collection's rows are expected before any radio is tapped.
        assertSoon(sutraRows(kw, kdbs[0].key)) { results.shownRows() }

        // A text downloaded from the first collection's results.
        val bucket = server<EsCount>("search/count?keyword=${enc(kw)}&kdb=$deg&division=$deg-1").aggregations.count_sutra!!.buckets[0]
        results.rows(R.id.list_search).first { it.findViewById<TextView>(R.id.info_text).tag == bucket.key }.swiped().click(R.id.btn_download)
        results.dialog(DownloadDialogFragment.TAG)
        assertDownloaded(bucket.key)
        // The stored row takes its kdb and titles from the search bucket's names.
        AppDBHelper(activity).getSutra(bucket.key)!!.run {
            assertEquals(listOf(deg, bucket.names.bo, bucket.names.en, bucket.names.tw, bucket.names.cn), listOf(kdb, bo, en, tw, cn))
        }

        // Another collection's radio lists that collection's texts.
        results.kdbRadios()[1].performClick()
        assertSoon(sutraRows(kw, kdbs[1].key)) { results.shownRows() }
    }

    @Test
    fun fullTextSearchKeepsToTheFilteredOrCurrentCollection() {
        activity = startApp()
        // Download tab, filter on Qianlong.
        activity.tab(R.id.navigation_download)
        activity.screen.click(R.id.btn_filter)
        val filter = activity.screen.dialog(SearchFilterDialogFragment.TAG).requireView()
        filter.assertLabels(R.id.tv_title to R.string.title_filter)
        // Opening the collections group shows one checkbox per collection, tagged with its kdb
        // key.
        filter.click(R.id.group_kdbs)
        assertEquals(App.instance().findKDBName("qianlong"), filter.findViewWithTag<CheckBox>("qianlong").text.toString())
        // Only Qianlong is checked, so the search keeps to it alone.
        filter.click(R.id.cb_qianlong)
        filter.click(R.id.btn_apply)
        activity.screen.type(R.id.edit_keyword, kw)
        activity.screen.click(R.id.btn_search)
        // The server's buckets kept to Qianlong, giving the expected total.
        val filtered = kdbBuckets(kw, listOf("qianlong"))
        assertSoon(listOf(App.instance().findKDBName("qianlong"))) { activity.screen.kdbRadios().map { it.text.toString() } }
        assertEquals(activity.getString(R.string.results_count_in_fulltext, "${filtered.sumOf { it.doc_count }}"), activity.screen.countText())

        // Inside Derge's list.
        activity.screen.click(R.id.image_back)
        // A search sent from inside a collection's list keeps to that collection.
        val list = activity.openCollection(deg)
        list.type(R.id.edit_keyword, kw)
        list.click(R.id.btn_send)
        val inDerge = kdbBuckets(kw, listOf(deg))
        assertSoon(listOf(App.instance().findKDBName(deg))) { activity.screen.kdbRadios().map { it.text.toString() } }
        assertEquals(activity.getString(R.string.results_count_in_fulltext, "${inDerge.sumOf { it.doc_count }}"), activity.screen.countText())
    }

    @Test
    fun aFilterShownWhileTheScreenIsRebuiltClosesAndOpensAgain() {
        val app = startAppScreen()
        activity = app.get()
        activity.tab(R.id.navigation_download)
        activity.screen.click(R.id.btn_filter)
        // Rebuilding the activity replaces the screen, so the filter dialog is not restored.
        app.recreate()
        activity = app.get()
        idle()
        assertEquals(null, activity.screen.childFragmentManager.findFragmentByTag(SearchFilterDialogFragment.TAG))
        // Opening the filter again after the rebuild must still work, down to the apply button.
        activity.screen.click(R.id.btn_filter)
        activity.screen.dialog(SearchFilterDialogFragment.TAG).requireView().click(R.id.btn_apply)
    }

    @Test
    fun catalogueSearchListsTextsPerCollection() {
        activity = startApp()
        activity.tab(R.id.navigation_download)
        activity.screen.click(R.id.rb_in_bibliography)
        activity.screen.type(R.id.edit_keyword, "sample")
        activity.screen.click(R.id.btn_search)
        val results = activity.screen
        // Each catalogue hit is one text, and its values are the fields that matched.
        val found = server<List<BibliographySearch>>("search/bibliography?keyword=sample")
        val kdbs = found.map { it.kdb }.distinct()

        assertSoon(kdbs.map { App.instance().findKDBName(it) }) { results.kdbRadios().map { it.text.toString() } }
        // The total counts matched fields over all texts, not texts.
        assertEquals(activity.getString(R.string.results_count_in_catalog, "${found.sumOf { it.values.size }}"), results.countText())
        // Rows of the first collection ordered by the digits of the text id; each row shows the id
        // and the Chinese and Tibetan names on their own labelled lines.
        val rows = found.filter { it.kdb == kdbs[0] }.sortedBy { it.sutra.filter(Char::isDigit).toInt() }.map {
            "${it.sutra}\n${App.instance().getString(R.string.cname)}: ${it.cname}\n${App.instance().getString(R.string.tname)}: ${it.tname}" to
                count(it.values.size)
        }
        assertSoon(rows) { results.shownRows() }

        val entry = found.first { it.sutra == "D0002" }
        results.rows(R.id.list_search).first { it.findViewById<TextView>(R.id.info_text).tag == "D0002" }.swiped().click(R.id.btn_download)
        results.dialog(DownloadDialogFragment.TAG)
        assertDownloaded("D0002")
        AppDBHelper(activity).getSutra("D0002")!!.run {
            // The catalogue gives Tibetan and Chinese titles only; the English one comes from the downloaded file.
            val file = server<SutraInfo>("sutras/D0002").heads[0].names[0]
            // The stored row's bo comes from tname, both tw and cn from cname, and en from the
            // downloaded file's first head name.
            assertEquals(listOf(entry.kdb, entry.tname, file.en, entry.cname, entry.cname), listOf(kdb, bo, en, tw, cn))
        }
    }

    @Test
    fun hitsInsideOneTextArePagedToTheEnd() {
        val keyword = "སངས་རྒྱས"
        activity = startApp()
        val results = activity.searchFromHome(keyword)
        val row = results.rows(R.id.list_search).first { it.findViewById<TextView>(R.id.info_text).tag == "D0001" }
        row.swiped().click(R.id.btn_show)
        // Exactly one hits dialog must be attached, or single throws.
        val hits = results.childFragmentManager.fragments.filterIsInstance<SearchInfoDialogFragment>().single()
        val list = hits.requireView().findViewById<RecyclerView>(R.id.list_text)
        // Scrolled to the end, as a reader does, until the server sends no more.
        waitFor("last page of hits") {
            // Scrolling to the last row each time the condition is polled makes the list ask for
            // its next page; isEnd turns true once the server sends no more.
            list.adapter?.let { list.scrollToPosition(it.itemCount - 1) }
            hits.isEnd
        }

        val pages = ArrayList<String>()
        var after = ""
        do {
            // Pages the server directly: each page's searchAfter is sent with the next request,
            // and the loop stops after a page with no hits, which adds nothing.
            val page = server<EsSearch>("search/hits?keyword=${enc(keyword)}&kdb=$deg&sutra=D0001&searchAfter=$after")
            pages += page.hits.hits.map { it.fields.pb[0] }
            after = page.searchAfter
        } while (page.hits.hits.isNotEmpty())
        // More than three hits, so the check covers a list built from several requests.
        assertTrue(pages.size > 3)
        // The adapter's shared list must hold the same hits in the same order as paging the server
        // directly.
        assertEquals(pages, SearchTextAdapter.list.map { it.fields.pb[0] })
        // One extra row for the footer.
        assertEquals(pages.size + 1, list.adapter!!.itemCount)
    }
}
