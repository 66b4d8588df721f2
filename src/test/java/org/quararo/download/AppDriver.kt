package org.quararo.download

import android.app.Dialog
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.swipe.SwipeLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.quararo.App
import org.quararo.MainActivity
import org.quararo.R
import org.quararo.TestServer
import org.quararo.bean.DownloadInfo
import org.quararo.bean.Names
import org.quararo.bean.SutraInfo
import org.quararo.db.AppDBHelper
import org.quararo.db.SutraDBHelper
import org.quararo.server.TextServer
import org.quararo.useOneDatabaseFolder
import org.quararo.waitFor
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URL
import java.net.URLEncoder

// The app driven as a user drives it, for the download and bookcase tests.

/** MainActivity started, with the texts server stand-in running. */
internal fun startApp(): MainActivity = startAppScreen().get()

/** The same, as the controller that stops, starts or rebuilds it. */
internal fun startAppScreen(): ActivityController<MainActivity> {
    TestServer.ensure()
    useOneDatabaseFolder()
    return Robolectric.buildActivity(MainActivity::class.java).setup()
}

internal fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** A bottom bar item tapped. */
internal fun MainActivity.tab(id: Int) {
    findViewById<View>(id).performClick()
    idle()
}

/** The screen the main navigation shows. */
internal val MainActivity.screen: Fragment
    get() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main) as NavHostFragment)
        .childFragmentManager.primaryNavigationFragment!!

/** The view [id] scrolled to and tapped, once a user can see it: shown, and not clipped away to nothing. */
internal fun View.click(id: Int) {
    val view = findViewById<View>(id)
    view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
    idle()
    assertTrue("${resources.getResourceEntryName(id)} can't be seen", view.isShown && view.getGlobalVisibleRect(Rect()))
    view.performClick()
    idle()
}

/** A list row swiped open, as a user does to reach its buttons. */
internal fun View.swiped(): View = also {
    findViewById<SwipeLayout>(R.id.swipe_root).open(false)
    idle()
}

internal fun Fragment.click(id: Int) = requireView().click(id)

internal fun Fragment.type(id: Int, text: String) = requireView().findViewById<EditText>(id).setText(text)

internal val MainActivity.popup: String
    get() = findViewById<TextView>(R.id.tv_popup).text.toString()

/** The laid-out rows of a list, once it has any. */
internal fun Fragment.rows(id: Int): List<View> {
    val list = requireView().findViewById<RecyclerView>(id)
    waitFor("rows of ${resources.getResourceEntryName(id)}") { (list.adapter?.itemCount ?: 0) > 0 && list.childCount > 0 }
    return (0 until list.adapter!!.itemCount).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
}

/** Waits until [actual] gives [expected], then checks it. */
internal fun <T> assertSoon(expected: T, actual: () -> T) {
    try {
        waitFor("$expected") { actual() == expected }
    } catch (e: AssertionError) {
        assertEquals(expected, actual())
    }
}

/** Bookcase tab with the Kangyur shelf and its first collection opened, as a user opens them. */
internal fun MainActivity.openKangyurShelf(): Fragment {
    tab(R.id.navigation_bookcase)
    screen.requireView().findViewById<View>(R.id.kangyur).click(R.id.view_body)
    screen.rows(R.id.list_kangyur)[0].click(R.id.view_body)
    return screen
}

/** The bookcase row of text [id], tapped. */
internal fun Fragment.tapBook(id: String) =
    rows(R.id.list_kangyur).first { it.findViewById<TextView>(R.id.info_text)?.text?.endsWith("($id)") == true }.click(R.id.view_body)

/** A newly shown alert dialog. */
internal fun newAlert(old: Dialog? = null): AlertDialog {
    waitFor("alert dialog") { ShadowDialog.getLatestDialog().let { it is AlertDialog && it !== old && it.isShowing } }
    return ShadowDialog.getLatestDialog() as AlertDialog
}

internal val AlertDialog.message: String
    get() = findViewById<TextView>(android.R.id.message)!!.text.toString()

/** An answer of the texts server, read as the app's bean [T]. */
internal inline fun <reified T> server(path: String): T =
    Gson().fromJson(URL("http://127.0.0.1:${TextServer.PORT}/$path").readText(), object : TypeToken<T>() {}.type)

internal fun enc(s: String): String = URLEncoder.encode(s, "UTF-8")

internal fun name(n: Names) = App.instance().findName(n.en, n.bo, n.tw, n.cn, "")

/** Waits until no download runs, then checks how the text was stored. */
internal fun assertDownloaded(id: String) {
    waitFor("download of $id", 20_000) { !App.downloadNow.contains(id) }
    val app = App.instance()
    val time = server<DownloadInfo>("sutras/$id/download").time
    val db = AppDBHelper(app)
    val row = db.getSutra(id)!!
    val bibliography = db.listBibliography(id).map { it.key to it.value }.sortedBy { it.first }
    db.close()
    assertEquals("O", row.status)
    assertEquals(time, row.ver)
    assertEquals(time, App.getPrefs.getLong(id + App.SUTRA_LONG_VER, 0))
    assertEquals(server<Map<String, String>>("sutras/$id/bibliography").filterValues { it.isNotEmpty() }.toList().sortedBy { it.first }, bibliography)
    assertFalse("zip left", File(app.filesDir, id).exists())
    // One index row a page of the text.
    val pages = server<SutraInfo>("sutras/$id").bampos.sumOf { it.total }
    assertEquals(pages, SutraDBHelper(app, "$id.db").run { checkSearchIndexSize().also { close() } })
}
