/*
 * Runs the reading screen for one sutra database, showing its pages in a RecyclerView through
 * either a page adapter or a paragraph adapter. On creation it loads the heading rows and page
 * rows once, and the adapter positions must line up with the indices of the page list. Scrolling,
 * menu jumps and search steps all set positionNow and call setPageNow, which updates the bottom
 * caption and the breadcrumb trail of headings. Bookmarks and user notes go to the app database
 * and are then pushed back into the page adapter. The reading position is saved to preferences in
 * onStop and restored in onPostCreate.
 */
package org.quararo.ui.reader

import android.animation.ObjectAnimator
import android.annotation.TargetApi
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import me.zhanghai.android.fastscroll.FastScrollerBuilder
import org.quararo.App
import org.quararo.R
import org.quararo.databinding.ActivityReaderBinding
import org.quararo.db.AppDBHelper
import org.quararo.db.SutraDBHelper
import org.quararo.db.row.RowHead
import org.quararo.db.row.RowPb
import org.quararo.db.row.RowUserNote
import org.quararo.ui.bookcase.BibliographyDialogFragment
import org.quararo.ui.reader.menu.ReaderMenuActivity
import org.quararo.ui.reader.tools.AboutSutraDialogFragment
import org.quararo.ui.reader.tools.EditNoteDialogFragment
import org.quararo.ui.reader.tools.SettingDialogFragment
import org.quararo.ui.reader.tools.ShowNoteDialogFragment

class ReaderActivity : AppCompatActivity() {
    /**
     * Bound to the main looper, so the controls runnable and the popup runnable both run on the UI
     * thread; removeCallbacks on this handler cancels them.
     */
    private val uiHandler = Handler(Looper.getMainLooper())
    /**
     * Posted by showControls after UI_ANIMATION_DELAY, and cancelled by hideControls when the
     * controls are hidden before it runs.
     */
    private val showControlsRunnable = Runnable {
        showTransparent(fullscreenContentControls)
    }
    private lateinit var binding: ActivityReaderBinding
    private var fullscreenContent: View? = null
    private lateinit var fullscreenContentControls: ConstraintLayout
    /**
     * True while the controls are meant to be shown; toggleControls hides them when it is true and
     * shows them when it is false.
     */
    private var isFullscreen: Boolean = false
    /**
     * The database name up to its first dot, used as the key for notes, bookmarks and saved
     * preferences.
     */
    private lateinit var sutra: String
    /**
     * Taken from the "sutra" intent extra and used to open SutraDBHelper; toString turns a missing
     * extra into the text "null".
     */
    private lateinit var dbName: String

    /**
     * Page rows in reading order; an index into this list is also an adapter position.
     */
    private lateinit var pbs: List<RowPb>
    /**
     * Stays uninitialized until the first setPageNow call that finds a heading; setPageNow checks
     * isInitialized to choose its first-time path.
     */
    lateinit var pbNow: RowPb

    private lateinit var heads: List<RowHead>
    lateinit var headNow: RowHead

    /**
     * Heading names from the current heading up to the root, innermost first; showBreadCrumbs
     * reverses them for display.
     */
    private val breadcrumbs: MutableList<String> = mutableListOf()

    /**
     * Index of the current page in pbs; it is written by scrolling, search steps and adapter
     * callbacks, and saved in onStop.
     */
    var positionNow = 0

    /**
     * When true the paragraph adapter is used, search is refused and controls are not shown
     * automatically at start.
     */
    var openReaderMode = false

    /**
     * 0 gives the light style, 1 the sun style, and any other value the dark style.
     */
    var backgroundTint = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(baseContext)
        // Maps the saved font size to a reader style. Sizes 17 to 32 each have their own style;
        // 16, the default, and any value outside that range fall back to ReaderStyle_16. The true
        // argument forces these attributes over the current theme.
        this.theme.applyStyle(
            when (sharedPreferences.getInt(getString(R.string.preference_key_sutra_size), 16)) {
                17 -> R.style.ReaderStyle_17
                18 -> R.style.ReaderStyle_18
                19 -> R.style.ReaderStyle_19
                20 -> R.style.ReaderStyle_20
                21 -> R.style.ReaderStyle_21
                22 -> R.style.ReaderStyle_22
                23 -> R.style.ReaderStyle_23
                24 -> R.style.ReaderStyle_24
                25 -> R.style.ReaderStyle_25
                26 -> R.style.ReaderStyle_26
                27 -> R.style.ReaderStyle_27
                28 -> R.style.ReaderStyle_28
                29 -> R.style.ReaderStyle_29
                30 -> R.style.ReaderStyle_30
                31 -> R.style.ReaderStyle_31
                32 -> R.style.ReaderStyle_32
                else -> R.style.ReaderStyle_16
            }, true
        )

        openReaderMode = sharedPreferences.getBoolean(getString(R.string.preference_key_reader_mode), false)
        backgroundTint = sharedPreferences.getInt(getString(R.string.preference_key_reader_tint), 0)
        // The tint theme is set before the layout is inflated so that the inflated views pick up
        // its attributes.
        when (backgroundTint) {
            0 -> setTheme(R.style.ReadStyle_Light)
            1 -> setTheme(R.style.ReadStyle_Sun)
            else -> setTheme(R.style.ReadStyle_Dark)
        }

        binding = ActivityReaderBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The controls start as shown, so the first tap on the breadcrumbs hides them.
        isFullscreen = true

        // Tapping the breadcrumbs shows or hides the controls.
        fullscreenContent = binding.fullscreenContent
        binding.tvBreadCrumbs.setOnClickListener { toggleControls() }
        fullscreenContentControls = binding.fullscreenContentControls

        dbName = intent.getStringExtra("sutra").toString()

        // The empty default gives an empty id when the name has no dot; for "T0001.db" the id is
        // "T0001".
        sutra = dbName.substringBefore('.', "")

        // Headings and pages are read once into memory here, and both helpers are closed straight
        // away; later lookups use only these lists.
        val sutraDBHelper = SutraDBHelper(App.instance(), dbName)

        val db = sutraDBHelper.readableDatabase

        heads = sutraDBHelper.getSutraHeads()

        pbs = sutraDBHelper.getSutraPbs()

        db.close()

        sutraDBHelper.close()

        val recyclerView = binding.recyclerView

        // Vertical orientation is required because getCurrentPosition and scrollToCenter cast the
        // layout manager to LinearLayoutManager.
        val layoutManager = ReaderLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Adapter positions must match indices in pbs, since the scroll position is used
                // directly to pick the page. It is picked once the item animations have ended, as
                // until then they shift the views (after a jump from the menu, for one).
                recyclerView.itemAnimator!!.isRunning {
                    positionNow = getCurrentPosition(recyclerView)
                    setPageNow(pbs[positionNow])
                }
            }
        })

        // The mode preference picks the adapter once at start; the settings listener can call
        // usePageMode or useParagraphMode later to swap it.
        if (!openReaderMode) {
            usePageMode()
        } else {
            useParagraphMode()
        }


        binding.btnHome.setOnClickListener {
            finish()
        }

        // Passes the current index as "page". The result handler reads back a page name, not an
        // index.
        binding.btnMenu.setOnClickListener {
            val intent = Intent(this, ReaderMenuActivity::class.java)
            intent.putExtra("sutra", dbName).putExtra("page", positionNow)
            getResult.launch(intent)
        }


        binding.btnAbout.setOnClickListener {
            showAbout()
        }

        // Search highlighting only exists in the page adapter, so in paragraph mode the button
        // shows a notice for 2000 ms instead of opening the bar.
        binding.btnSearch.setOnClickListener {
            if (openReaderMode) {
                showMessage(getString(R.string.msg_close_reading_mode), 2000)
                return@setOnClickListener
            }
            toggleSearch()
        }

        binding.btnPrevSearch.setOnClickListener {
            hideKeyboard(binding.editKeyword)
            // Search highlights exist only in the page adapter, so the step buttons do nothing in
            // paragraph mode.
            if (binding.recyclerView.adapter !is PageAdapter) return@setOnClickListener
            val highlightList = (binding.recyclerView.adapter as PageAdapter).getHighLight()

            if (highlightList.isEmpty()) return@setOnClickListener

            var found = false
            // Scans backwards from the page before the current one for the nearest page whose name
            // appears in a highlight entry. For example, with positionNow 10 and hits on pages 3
            // and 7, it jumps to 7. If nothing is found before index 0, a message is shown.
            for (i in this.positionNow-1 downTo 0) {
                val pb = pbs[i]
                val res = highlightList.find { it.pbName == pb.name }
                if (res != null) {
                    scrollToCenter(binding.recyclerView, i)
                    positionNow = i
                    showMessage(pb.name)
                    found = true
                }
                if (found) {
                    break
                }
            }
            if (!found) {
                showMessage("已是第一個")
            }
        }
        binding.btnNextSearch.setOnClickListener {
            hideKeyboard(binding.editKeyword)
            if (binding.recyclerView.adapter !is PageAdapter) return@setOnClickListener
            val highlightList = (binding.recyclerView.adapter as PageAdapter).getHighLight()

            if (highlightList.isEmpty()) return@setOnClickListener

            var found = false
            // Mirrors the backward scan; from positionNow 10 with hits on 7 and 15 it jumps to 15,
            // and past the last page it shows a message.
            for (i in (positionNow+1) until pbs.size) {
                val pb = pbs[i]
                val res = highlightList.find { it.pbName == pb.name }
                if (res != null) {
                    scrollToCenter(binding.recyclerView, i)
                    positionNow = i
                    showMessage(pb.name)
                    found = true
                }
                if (found) {
                    break
                }
            }
            if (!found) {
                showMessage("已是最後一個")
            }
        }
        // Clearing the text fires the watcher below, which removes all highlights; the search bar
        // itself stays open.
        binding.btnCloseSearch.setOnClickListener {
            binding.editKeyword.setText("")
        }
        // Every edit re-runs the search on a newly opened helper, so the highlights always match
        // the whole current keyword.
        binding.editKeyword.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                val str = binding.editKeyword.text.toString()
                binding.btnCloseSearch.visibility = if (str.isEmpty()) View.INVISIBLE else View.VISIBLE

                // An empty keyword clears the highlights without querying the database.
                if (str.isEmpty()) {
                    if (binding.recyclerView.adapter is PageAdapter) {
                        (binding.recyclerView.adapter as PageAdapter).setHighLight(str, emptyList())
                    }
                    return
                }

                val helper = SutraDBHelper(App.instance(), dbName)

                val list = helper.searchSutra(str)

                if (binding.recyclerView.adapter is PageAdapter) {
                    (binding.recyclerView.adapter as PageAdapter).setHighLight(str, list)
                }

                helper.close()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
        })
        // Search and Done only dismiss the keyboard, because the search already ran as the text
        // changed; returning true consumes the action.
        binding.editKeyword.setOnEditorActionListener { _, i, _ ->
            if (i == EditorInfo.IME_ACTION_SEARCH || i == EditorInfo.IME_ACTION_DONE) {
                hideKeyboard(binding.editKeyword)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
    }

    /**
     * Guards against opening a second about dialog; it is reset only by the dialog's onClose
     * callback.
     */
    private var isActive = false
    private fun showAbout () {
        if (isActive) return
        isActive = true

        val back = object: AboutSutraDialogFragment.OnEventBack {
            override fun shareThis(sutraId: String) {
                this@ReaderActivity.shareSutra(sutraId)
            }

            override fun onClose() {
                isActive = false
            }
        }

        // The dialog is shown under the bibliography dialog's tag.
        val dialog = AboutSutraDialogFragment(sutra, back)
        dialog.show(supportFragmentManager, BibliographyDialogFragment.TAG)
    }

    /**
     * Shares a plain-text link that carries the sutra id and a language code.
     */
    private fun shareSutra(sutra: String) {
        // The saved language, or the app's default string when none is saved, is narrowed to the
        // four supported codes; any other value becomes "bo".
        val lang = when (App.getPrefs.getString(App.instance().resources.getString(R.string.preference_key_language), App.instance().resources.getString(
            R.string.language))) {
            "cn" -> "cn"
            "tw" -> "tw"
            "en" -> "en"
            "bo" -> "bo"
            else -> "bo"
        }
        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.type = "text/plain"
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Sutra library website")
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://online.sutra-library.example/?sutra=${sutra}&lang=$lang")
        startActivity(Intent.createChooser(sharingIntent, "Share link!"))
    }

    /**
     * Drops the current adapter first so the new one is attached fresh, then installs a page
     * adapter whose callbacks route back into this activity.
     */
    internal fun usePageMode() {
        if (binding.recyclerView.adapter != null) {
            binding.recyclerView.adapter = null
        }

        val mAdapter = PageAdapter(this@ReaderActivity, dbName, pbs,
            object: PageAdapter.OnEventCallBack {
                override fun onItemClick() {
                    toggleControls()
                }

                override fun onPageSelect(point: Int) {
                    positionNow = point
                    setPageNow(pbs[positionNow])
                }

                override fun onSpanNoteClick(userNote: RowUserNote?, noteList: Array<String>) {
                    val dialog = ShowNoteDialogFragment(userNote, noteList, sutra, PageNoteCallBack(this@ReaderActivity))
                    dialog.show(supportFragmentManager, ShowNoteDialogFragment.TAG)
                }

                override fun onBookMarkClick(point: Int) {
                    toggleBookmark(point)
                }

                // Strips every "[*]" marker from the chosen text before it goes into the keyword
                // box; setting the text fires the watcher, which runs the search.
                override fun searchEvent(txt: String) {
                    binding.editKeyword.setText(txt.replace("\\[\\*\\]".toRegex(), ""))
                    showSearch()
                }

                override fun copyEvent(txt: String) {
                    // Gets a handle to the clipboard service.
                    val clipboard = App.instance().getSystemService(CLIPBOARD_SERVICE) as ClipboardManager?
                    // Creates a new text clip to put on the clipboard
                    val clip = ClipData.newPlainText("text", txt)
                    // Set the clipboard's primary clip.
                    clipboard?.setPrimaryClip(clip)
                    showMessage(getString(R.string.msg_success_copy))
                }

                override fun onLoadingShow(view: View) {

                }

                // Opens the note editor for the selection. Any saved notes on the same page that
                // overlap the selection are merged into that single editable note.
                override fun userNoteEvent(start: Int, end: Int, allTxt: String, txt: String, page: String) {
                    val appDBHelper = AppDBHelper(this@ReaderActivity)
                    // Uses the same id rule as sutra, so notes are keyed by the database name
                    // before its dot.
                    val list = appDBHelper.listUserNoteByPage(dbName.substringBefore('.', ""), page)

                    appDBHelper.close()

                    val mNote = EditNoteDialogFragment.UserNote()
                    mNote.texts = txt
                    mNote.sutraId = sutra
                    mNote.pbName = page
                    mNote.start = start
                    mNote.end = end


                    for (item in list) {
                        // An item counts as overlapping when the selection start lies inside it,
                        // when the selection end lies inside it, or when the selection covers it
                        // completely. Touching ends count, because the comparisons are inclusive.
                        if ((start <= item.end && item.start <= start) || (end <= item.end && item.start <= end) || start <= item.start && end >= item.end) {
                            // The first overlapping note, found while the id is still below zero,
                            // gives its id and color to the merged note; each later one is queued
                            // in remove so it is deleted on save.
                            if (mNote.id < 0) {
                                mNote.id = item.id
                                mNote.color = item.color
                            } else {
                                mNote.remove.add(item.id)
                            }
                            // Note texts are joined in list order, one per line.
                            mNote.notes = if (mNote.notes.isEmpty()) {
                                item.notes
                            } else {
                                "${mNote.notes}\n${item.notes}"
                            }
                            // The bounds grow to take in this item as well. For a selection of
                            // 10..20 and a note at 5..12, the merged range is 5..20.
                            mNote.start = minOf(mNote.start, item.start)
                            mNote.end = maxOf(mNote.end, item.end)
                            mNote.texts = allTxt.substring(mNote.start, mNote.end)
                        }
                    }

                    // The offsets must be indices into allTxt; otherwise the substring calls above
                    // would take the wrong span or throw.
                    showEditNote(mNote)
                }
            })

        // The adapter starts with no keyword and no hits, so no highlights are drawn.
        mAdapter.setHighLight("", emptyList())
        binding.recyclerView.adapter = mAdapter
    }

    /**
     * Installs the paragraph adapter. It has no bookmark, search or note-editing callbacks, so
     * those features stay in page mode.
     */
    internal fun useParagraphMode() {
        if (binding.recyclerView.adapter != null) {
            binding.recyclerView.adapter = null
        }

        binding.recyclerView.adapter = ParagraphAdapter(this@ReaderActivity, dbName, pbs,
            object: ParagraphAdapter.OnEventCallBack {
                override fun onItemClick() {
                    toggleControls()
                }

                override fun onPageSelect(point: Int) {
                    positionNow = point
                    setPageNow(pbs[positionNow])
                }

                override fun onSpanNoteClick(userNote: RowUserNote?, noteList: Array<String>) {
                    val dialog = ShowNoteDialogFragment(userNote, noteList, sutra, ParagraphNoteCallBack(this@ReaderActivity))
                    dialog.show(supportFragmentManager, ShowNoteDialogFragment.TAG)
                }

                override fun copyEvent(txt: String) {
                    // Gets a handle to the clipboard service.
                    val clipboard = App.instance().getSystemService(CLIPBOARD_SERVICE) as ClipboardManager?
                    // Creates a new text clip to put on the clipboard
                    val clip = ClipData.newPlainText("text", txt)
                    // Set the clipboard's primary clip.
                    clipboard?.setPrimaryClip(clip)
                    showMessage(getString(R.string.msg_success_copy))
                }

                override fun onLoadingShow(view: View) {

                }
            })

        // Posts a full refresh of the paragraph adapter 100 ms after it is attached; the cast
        // assumes the paragraph adapter is still in place when it runs.
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed( {
            (binding.recyclerView.adapter as ParagraphAdapter).notifyDataSetChanged()
        }, 100)

    }

    /**
     * Returns whether the keyboard was actually hidden for the field's window.
     */
    private fun hideKeyboard(view: EditText): Boolean {
        val imm: InputMethodManager = view.context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        return imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * The keyboard is asked for only when the field actually takes focus.
     */
    private fun requestFocusWithKeyboard(view: EditText) {
        if (view.requestFocus()) {
            // could be also view.getContext()
            val manager: InputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /**
     * The create, update and delete callbacks all refresh the page adapter, so this editor assumes
     * page mode is active.
     */
    internal fun showEditNote(mNote: EditNoteDialogFragment.UserNote) {
        val back = object: EditNoteDialogFragment.OnEventCallBack {
            override fun createUserNote(notes: String, color: Int) {
                dbCreateUserNote(mNote.pbName, mNote.texts, notes, color, mNote.start, mNote.end)
            }

            // Notes merged away are deleted without a resync; the update that follows triggers a
            // single resync and refresh.
            override fun updateUserNote(note: EditNoteDialogFragment.UserNote) {
                note.remove.forEach {
                    dbDeleteUserNote(it, false)
                }
                dbUpdateUserNote(RowUserNote(note.id, note.sutraId, note.pbName, note.texts, note.notes, note.color, note.start, note.end))
            }

            override fun deleteUserNote(id: Long) {
                dbDeleteUserNote(id)
            }
        }
        val dialog = EditNoteDialogFragment(mNote, sutra, back)
        dialog.show(supportFragmentManager, EditNoteDialogFragment.TAG)
    }

    /**
     * Stores the note under the current sutra and then reloads the adapter's notes. The cast
     * throws if the paragraph adapter is installed.
     */
    private fun dbCreateUserNote(page: String, txt: String, notes: String, color: Int, start: Int, end: Int) {
        val appDBHelper = AppDBHelper(this)
        appDBHelper.addUserNote(sutra, page, txt, notes, color, start, end)
        appDBHelper.close()

        val mAdapter = binding.recyclerView.adapter as PageAdapter
        mAdapter.syncNote()
        myItemRangeChanged(positionNow)
    }

    private fun dbUpdateUserNote(note: RowUserNote) {
        val appDBHelper = AppDBHelper(this)
        appDBHelper.updateUserNote(note)
        appDBHelper.close()

        val mAdapter = binding.recyclerView.adapter as PageAdapter
        mAdapter.syncNote()
        myItemRangeChanged(positionNow)
    }

    /**
     * With autoSync false the adapter is not refreshed, so several deletes can share the single
     * refresh done by the update that follows.
     */
    internal fun dbDeleteUserNote(id: Long, autoSync: Boolean = true) {
        val appDBHelper = AppDBHelper(this)
        appDBHelper.removeUserNote(id)
        appDBHelper.close()

        if (autoSync) {
            val mAdapter = binding.recyclerView.adapter as PageAdapter
            mAdapter.syncNote()
            myItemRangeChanged(positionNow)
        }
    }

    /**
     * Refreshes the current item and its neighbours, clamped at the start. For example, point 0
     * refreshes items 0 and 1, and point 5 refreshes 4, 5 and 6.
     */
    private fun myItemRangeChanged(point: Int) {
        if (point == 0) {
            binding.recyclerView.adapter?.notifyItemRangeChanged(point, 2)
        } else {
            binding.recyclerView.adapter?.notifyItemRangeChanged(point-1, 3)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val res = resources
        val configuration = res.configuration
        configuration.orientation = Configuration.ORIENTATION_LANDSCAPE
        res.updateConfiguration(configuration, baseContext.resources.displayMetrics)
    }

    /**
     * Updates the bottom caption and breadcrumbs for a newly reached page. The heading chain is
     * rebuilt only when the page's heading differs from headNow.
     */
    fun setPageNow (newPb: RowPb) {
        // This first-time path runs until both fields are set. If no heading matches, pbNow is set
        // but headNow is not, so the next call comes back here.
        if (!this::pbNow.isInitialized || !this::headNow.isInitialized) {
            pbNow = newPb
            binding.tvBottomMessage.setText(pbNow.name)

            val head = heads.find { newPb.headId == it.headId }

            if (head == null) {
                println("no head find.")
                return
            }

            headNow = head

            breadcrumbs.clear()
            breadcrumbs.add(getShowLanguageName(headNow))
            var nextHead: RowHead? = headNow
            // Walks up the parent chain, adding each parent's name. It stops after adding a head
            // whose parent is -1, or when a parent id matches no row. For example, head 7 with
            // parent 3, and head 3 with parent -1, gives [name of 7, name of 3].
            do {
                nextHead = heads.find { it.headId == nextHead?.parentHeadId ?: -1 } ?: break

                nextHead?.let { h ->
                    breadcrumbs.add(getShowLanguageName(h))
                } ?: break

            } while (nextHead?.parentHeadId != -1)

            // The posted lambda reads pbNow and headNow when it runs, so it shows their values at
            // that moment.
            binding.tvBottomMessage.post {
                binding.tvBottomMessage.text = "${pbNow.name}: ${getShowLanguageName(headNow)}"
            }
            showBreadCrumbs()
            return
        }
        // Pages with the same name as the current one are ignored, so repeated scroll callbacks on
        // one page cost nothing.
        if (newPb.name != pbNow.name) {
            pbNow = newPb
            binding.tvBottomMessage.post {
                binding.tvBottomMessage.text = "${pbNow.name}: ${getShowLanguageName(headNow)}"
            }


            // A page whose heading is missing keeps its caption, but the breadcrumbs stay
            // unchanged.
            val head = heads.find { pbNow.headId == it.headId }

            if (head == null)
                return

            // The breadcrumb chain is rebuilt only when the page moves to a different heading.
            if (head.headId != headNow.headId) {
                headNow = head

                binding.tvBottomMessage.post {
                    binding.tvBottomMessage.text = "${pbNow.name}: ${getShowLanguageName(headNow)}"
                }

                breadcrumbs.clear()
                breadcrumbs.add(getShowLanguageName(headNow))
                var nextHead: RowHead? = headNow
                do {
                    nextHead = heads.find { it.headId == nextHead?.parentHeadId ?: -1 } ?: break

                    nextHead?.let { h ->
                        breadcrumbs.add(getShowLanguageName(h))
                    } ?: break

                } while (nextHead?.parentHeadId != -1)

                showBreadCrumbs()
            }
        }
    }

    /**
     * Builds the trail from the outermost heading to the innermost. For example, ["Chapter",
     * "Book"] gives " Book > Chapter >", and the trailing character is then cut off. This needs at
     * least one entry, which every caller adds first.
     */
    private fun showBreadCrumbs() {
        var str = ""
        for (i in breadcrumbs.reversed()) {
            str += " $i >"
        }
        str = str.substring(0, str.length - 1)
        binding.tvBreadCrumbs.post {
            binding.tvBreadCrumbs.text = str
        }
        // After half a second the breadcrumb scroller is moved to its right end, so the innermost
        // heading stays visible when the trail is long.
        Handler(Looper.myLooper()!!).postDelayed({
            binding.topBreadCrumbs.fullScroll(View.FOCUS_RIGHT)
        }, 500)
    }

    /**
     * Picks the heading name for the saved language. An unknown language, or an empty name for
     * that language, falls back to head.t; for example, with "en" and an empty en field, t is
     * shown.
     */
    private fun getShowLanguageName(head: RowHead): String {
        return when (App.getPrefs.getString(App.instance().resources.getString(R.string.preference_key_language), App.instance().resources.getString(R.string.language))) {
            "cn" -> head.cn
            "tw" -> head.tw
            "en" -> head.en
            "bo" -> head.bo
            else -> ""
        }.ifEmpty { head.t }
    }

    /**
     * Saves the index, the time and the page name under keys prefixed by the sutra id;
     * onPostCreate reads the index and the name back.
     */
    override fun onStop() {
        App.getPrefs.edit().putLong(sutra + "-pbId", positionNow.toLong()).putLong(sutra + "-last", System.currentTimeMillis()).putString(sutra + "-pbName", pbs[positionNow].name).apply()
        super.onStop()
    }

    /**
     * Picks the item that fills more of the screen. If both the first and second visible items
     * exist, the one with the higher visible percentage wins, and a tie goes to the second. If
     * only the first exists, its position is kept, and if none is found the result is 0.
     */
    private fun getCurrentPosition(rv: RecyclerView?): Int {
        val layoutManager: LinearLayoutManager = rv?.layoutManager as LinearLayoutManager
        var firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val firstVisibleItem = layoutManager.findViewByPosition(firstVisibleItemPosition)
        val secondVisibleItem = layoutManager.findViewByPosition(firstVisibleItemPosition + 1)
        // When only the first item is found, its position is kept
        if (firstVisibleItem == null || secondVisibleItem != null) {
            // The ++ increments the variable, so the second item's position is what gets returned.
            if (firstVisibleItem != null && secondVisibleItem != null) {
                val firstScore = getVisibleHeightPercentage(firstVisibleItem)
                val secondScore = getVisibleHeightPercentage(secondVisibleItem)
                if (firstScore > secondScore) {
                    firstVisibleItemPosition
                } else {
                    ++ firstVisibleItemPosition
                }
            } else {
                firstVisibleItemPosition = 0
            }
        }
        return firstVisibleItemPosition
    }

    /**
     * Handles the return from the menu. If a page name comes back, it scrolls to that page's
     * index, then reloads notes and bookmarks, which the menu may have changed, and refreshes the
     * items around positionNow.
     */
    private val getResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                val value = it.data?.getStringExtra("page")
                val pointNow = pbs.indexOfFirst { it.name == value }
                scrollToCenter(binding.recyclerView, pointNow)
            }
            val mAdapter = binding.recyclerView.adapter
            if (mAdapter is PageAdapter) {
                mAdapter.syncNote()
                mAdapter.syncMark()
            }

            // Same clamped range as myItemRangeChanged, but always three items, starting at 0 for
            // the first page.
            val top = if (positionNow != 0) positionNow - 1 else positionNow
            binding.recyclerView.adapter?.notifyItemRangeChanged(top, 3)
        }

    /**
     * Despite its name, this aligns the item's top just below the top controls and search bar,
     * using their current heights as the offset.
     */
    private fun scrollToCenter(recyclerView: RecyclerView?, point: Int) {
        val offset = binding.fullscreenContentControlsTop.height + binding.fullscreenContentControlsSearch.height
        (recyclerView?.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(point, offset)
    }

    /**
     * Returns how much of the view's height is visible, in percent.
     */
    private fun getVisibleHeightPercentage(itemView: View): Double {
        val rect = Rect()
        val isVisible: Boolean = itemView.getLocalVisibleRect(rect)
        val height = itemView.measuredHeight
        if (!isVisible) {
            return 0.0
        } else {
            // For example, a 600 px item with 300 px visible gives 50.0; an item not visible at
            // all gives 0.0.
            return rect.height().toDouble() / height * 100.0
        }
    }

    /**
     * Runs after onCreate, so the adapter and page lists are ready before the start position is
     * applied.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Controls appear automatically after 500 ms only in page mode.
        if (!openReaderMode) {
            delayedShow(500)
        }

        // A "startPb" extra, opened from a bookmark, takes priority over the saved position; a
        // name that is not found falls back to page 0.
        val startPb = intent.getStringExtra("startPb")?.also {
            showMessage(getString(R.string.msg_reading_to_bookmark) + it)
        }

        val point = if (startPb != null) {
            pbs.indexOfFirst { it.name == startPb }.takeIf { it >= 0 } ?: 0
        } else {
            // Without a start page, the index saved in onStop is used, defaulting to 0; the notice
            // is shown only when a page name was saved.
            val pbId = App.getPrefs.getLong(sutra+"-pbId", 0).toInt()
            val pbName = App.getPrefs.getString(sutra+"-pbName", "")
            if (pbName!!.isNotEmpty()) {
                showMessage(this.getString(R.string.msg_reading_to_recently, pbName))
            }
            pbId
        }

        setPageNow(pbs[point])
        scrollToCenter(binding.recyclerView, point)

        // The fast scroller popup shows the heading name of the page at the thumb's position, or
        // nothing if no heading matches.
        FastScrollerBuilder(binding.recyclerView).setPopupTextProvider { position ->
            heads.find { it.headId == pbs[position].headId }?.let { getShowLanguageName(it) } ?: ""
        }.useMd2Style().build()

        binding.btnSetting.setOnClickListener {
            val dialog = SettingDialogFragment(SettingChangeListener(this))
            dialog.show(supportFragmentManager, SettingDialogFragment.TAG)
        }

        binding.btnBookmark.setOnClickListener {
            toggleBookmark(positionNow)
        }
    }

    /**
     * Toggles the bookmark on a page. When none exists, it builds a text summary of the page and
     * stores it; when one exists, it removes it. It then re-reads the bookmark state to update the
     * adapter and pick the message.
     */
    private fun toggleBookmark(pbPoint: Int) {
        val appDBHelper = AppDBHelper(this)
        val mark = appDBHelper.getBookmark(sutra, pbs[pbPoint].name)
        if (mark == null) {
            val sutraDB = SutraDBHelper(App.instance(), dbName)
            // Joins the text rows that make up the page. It removes newlines, keeps the inner text
            // of match-back spans, drops other spans along with the listed punctuation, jp tags
            // and title tags, and concatenates the rest.
            val textCommit = sutraDB.getPbIds(pbs[pbPoint].name).map {
                sutraDB.getText(it.toInt())
            }.fold("") { pre, txt ->
                "${pre}${txt
                    .replace("\\n".toRegex(), "")
                    .replace("<span class=\"[a-z ]*match-back.*?>(.*?)</span>".toRegex(), "\$1")
                    .replace("<span.*?span>".toRegex(), "")
                    .replace("，|；|。|、|！|？|：|「|」".toRegex(), "")
                    .replace("<jp.*?jp>".toRegex(), "")
                    .replace("<.title.*?.title>".toRegex(), "")}"
            }

            sutraDB.close()
            appDBHelper.addBookmark(sutra, pbs[pbPoint].name, textCommit)
        } else {
            appDBHelper.removeBookmark(mark.id)
        }

        // Reading the bookmark back, instead of trusting the branch taken, makes the message
        // reflect what the database now holds.
        val mBookmark = appDBHelper.getBookmark(sutra, pbs[pbPoint].name)

        appDBHelper.close()

        if (mBookmark != null) {
            val mAdapter = binding.recyclerView.adapter
            if (mAdapter is PageAdapter) {
                mAdapter.addMark(mBookmark)
            }
            showMessage("${pbs[pbPoint].name} ${getString(R.string.msg_bookmark_added)}")
        } else {
            val mAdapter = binding.recyclerView.adapter
            if (mAdapter is PageAdapter) {
                mAdapter.removeMark(pbs[pbPoint].name)
            }
            showMessage("${pbs[pbPoint].name} ${getString(R.string.msg_bookmark_removed)}")
        }
        // Refreshes the bookmarked item and its neighbours so the mark is redrawn.
        myItemRangeChanged(pbPoint)
    }

    private fun toggleControls() {

        if (isFullscreen) {
            // hide
            hideControls()

        } else {
            // show
            showControls()
        }
    }

    /**
     * The search bar's visibility is the toggle state; GONE means it is closed.
     */
    private fun toggleSearch() {

        if (binding.fullscreenContentControlsSearch.visibility == View.GONE) {
            // show
            showSearch()

        } else {
            // hide
            hideSearch()

        }
    }

    /**
     * Focus is cleared and the keyboard dismissed before the bar slides up.
     */
    private fun hideSearch() {
        binding.editKeyword.clearFocus()

        hideKeyboard(binding.editKeyword)

        hideDownTop(binding.fullscreenContentControlsSearch)
    }

    private fun showSearch() {
        showTopDown(binding.fullscreenContentControlsSearch)

        // The keyboard opens only for an empty keyword, so reopening the bar with an existing
        // search does not pop it up.
        if (binding.editKeyword.text.isEmpty()) {
            requestFocusWithKeyboard(binding.editKeyword)
        }
    }

    /**
     * Cancelling the pending show stops a quick show-then-hide from making the controls reappear
     * after the fade.
     */
    private fun hideControls() {
        hideTransparent(fullscreenContentControls)

        isFullscreen = false
        // Cancel any pending show of the controls
        uiHandler.removeCallbacks(showControlsRunnable)
    }

    /**
     * The flag is set at once, while the fade-in starts only after UI_ANIMATION_DELAY.
     */
    private fun showControls() {

        isFullscreen = true

        // Schedule a runnable to show the controls after a delay
        uiHandler.postDelayed(showControlsRunnable, UI_ANIMATION_DELAY.toLong())
    }

    /**
     * Fades the view out from full to zero alpha over 300 ms.
     */
    private fun hideTransparent(view: View) {
        val alpha = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f)

        alpha.duration = 300
        alpha.addListener(HideTransparentListener(view))
        alpha.start()

    }

    /**
     * Fades the view in from zero to full alpha over 300 ms.
     */
    private fun showTransparent(view: View) {
        val alpha = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f)

        alpha.apply {
            duration = 300
            addListener(ShowTransparentListener(view))
            start()
        }
    }

    /**
     * Slides the view down from one view-height above its place; a view that is already visible is
     * left alone, so repeated calls do not restart the animation.
     */
    private fun showTopDown(view: View) {
        if (view.visibility == View.VISIBLE)
            return
        val translationY = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, -view.height.toFloat(), 0f)

        translationY.apply {
            duration = 300
            addListener(ShowTopDownListener(view))
            start()
        }
    }

    /**
     * Slides the view up by its own height; a view that is already GONE is left alone.
     */
    private fun hideDownTop(view: View) {
        if (view.visibility == View.GONE)
            return

        val translationY = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, -view.height.toFloat())

        translationY.apply {
            duration = 300
            addListener(HideDownTopListener(view))
            start()
        }
    }

    private val popupRunnable = Runnable { hideTransparent(binding.tvPopup) }

    /**
     * Each call resets the hide timer, so a new message stays for its full interval, 1000 ms by
     * default, even if an earlier one was still showing.
     */
    private fun showMessage(txt: String, interval: Long = 1000) {
        binding.tvPopup.text = txt
        showTransparent(binding.tvPopup)
        uiHandler.removeCallbacks(popupRunnable)
        uiHandler.postDelayed(popupRunnable, interval)
    }

    private val showRunnable = Runnable { showControls() }

    /**
     * Schedules a call to showControls() in delay milliseconds, canceling any
     * previously scheduled calls.
     */
    private fun delayedShow(delayMillis: Int) {
        uiHandler.removeCallbacks(showRunnable)
        uiHandler.postDelayed(showRunnable, delayMillis.toLong())
    }

    /**
     * Applies the saved language before any resources are read, so strings and layouts resolve in
     * that locale; with no saved value, the device default is used.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext( newBase?.let {
            val preferences = PreferenceManager.getDefaultSharedPreferences(it)
            val mLocale = when(preferences.getString(App.instance().resources.getString(R.string.preference_key_language), "")) {
                "cn" -> Locale(Locale.CHINA.language, Locale.CHINA.country)
                "tw" -> Locale(Locale.TAIWAN.language, Locale.TAIWAN.country)
                "en" -> Locale.ENGLISH
                "bo" -> Locale("bo")
                else -> Locale.getDefault()
            }
            updateBaseContextLocale(it, mLocale)
        })
    }

    /**
     * Also sets the process default locale. Only API levels above N build a new configuration
     * context; N and older update the resources in place.
     */
    @Suppress("DEPRECATION")
    private fun updateBaseContextLocale(context: Context, locale: Locale) : Context {
        Locale.setDefault(locale)

        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            updateResourcesLocale(context, locale)
        } else {
            updateResourcesLocaleLegacy(context, locale)
        }
    }

    /**
     * Copies the configuration, so the original resources are left unchanged and the returned
     * context carries the new locale.
     */
    @Suppress("DEPRECATION")
    @TargetApi(Build.VERSION_CODES.N)
    private fun updateResourcesLocale(context: Context, locale: Locale): Context {
        val configuration = Configuration(context.resources.configuration)
        configuration.locale = locale
        return context.createConfigurationContext(configuration)
    }

    /**
     * Changes the shared resources' configuration in place and returns the same context.
     */
    @Suppress("DEPRECATION")
    private fun updateResourcesLocaleLegacy(context: Context, locale: Locale): Context {
        val resources: Resources = context.resources
        val configuration: Configuration = resources.configuration
        configuration.locale = locale
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return context
    }

    /**
     * Swaps the default exit animation for a fade.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    companion object {
        private const val AUTO_HIDE = true

        private const val AUTO_HIDE_DELAY_MILLIS = 3000

        /**
         * Delay in milliseconds before the controls are shown again.
         */
        private const val UI_ANIMATION_DELAY = 300
    }
}
