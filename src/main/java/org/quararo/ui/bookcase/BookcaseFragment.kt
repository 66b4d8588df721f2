/*
 * Shows the user's books either grouped into collapsible collection sections or as a bookmark
 * list, switched by a two-button segmented control whose choice is saved in preferences. syncFile
 * reads the sutra rows from AppDBHelper and posts them to myBooks. The myBooks observer refreshes
 * bookmarks and splits the rows into per-collection LiveData, using kdb key arrays from resources.
 * Each collection observer then rebuilds its RecyclerView adapter through getKdbSubList. A
 * section's open state lives in two places that every toggle updates together: the list view's tag
 * ("open"/"close") and a "Name--isOpen" preference. Download and bookmark change notifications
 * from App trigger a resync while the fragment is registered.
 */
package org.quararo.ui.bookcase

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.quararo.App
import org.quararo.MainActivity
import org.quararo.R
import org.quararo.bean.ParentKdbData
import org.quararo.bean.ParentSutraData
import org.quararo.databinding.FragmentBookcaseBinding
import org.quararo.db.AppDBHelper
import org.quararo.db.row.RowBookmark
import org.quararo.db.row.RowSutra
import org.quararo.tools.AppLocalMessage
import org.quararo.ui.reader.ReaderActivity
import java.io.File
import kotlin.coroutines.CoroutineContext

/**
 * Implements AppLocalMessage so App can call onDownloadChange and onBookMarkChange once onResume
 * registers it. As a CoroutineScope, every coroutine launched here runs on the main thread as a
 * child of job.
 */
class BookcaseFragment : Fragment() , AppLocalMessage, CoroutineScope {
    /**
     * Guards onItemClick: while it is true, tapping a book opens no further bibliography dialog.
     * It is public, so it can be reset from outside this class.
     */
    var isDialogShown = false
    private var _binding: FragmentBookcaseBinding? = null
    private lateinit var bookcaseViewModel: BookcaseViewModel
    /**
     * Main-thread handler, used only to re-enable section headers 200 ms after a tap;
     * onDestroyView clears its pending posts.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Parent of every coroutine started through this scope, so cancelling it stops them all at
     * once.
     */
    var job = Job()
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    override fun onDestroy() {
        // Cancelled before super so no launched coroutine keeps running against a destroyed
        // fragment.
        job.cancel()
        super.onDestroy()
    }

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Scoped to the fragment, so the LiveData values survive view recreation and the observers
        // below get the last value again when they reattach.
        bookcaseViewModel = ViewModelProvider(this).get(BookcaseViewModel::class.java)
        _binding = FragmentBookcaseBinding.inflate(inflater, container, false)
        val root: View = binding.root
        // Each RecyclerView gets its own LinearLayoutManager instance, because one LayoutManager
        // cannot be attached to two RecyclerViews.
        binding.listMarks.layoutManager = LinearLayoutManager(activity).apply { orientation = RecyclerView.VERTICAL }
        binding.listKangyur.layoutManager = LinearLayoutManager(activity).apply { orientation = RecyclerView.VERTICAL }
        binding.listTengyur.layoutManager = LinearLayoutManager(activity).apply { orientation = RecyclerView.VERTICAL }
        binding.listNyingmapa.layoutManager = LinearLayoutManager(activity).apply { orientation = RecyclerView.VERTICAL }
        binding.listKagyupa.layoutManager = LinearLayoutManager(activity).apply { orientation = RecyclerView.VERTICAL }
        binding.listSakyapa.layoutManager = LinearLayoutManager(activity).apply { orientation = RecyclerView.VERTICAL }
        binding.listJonangpa.layoutManager = LinearLayoutManager(activity).apply { orientation = RecyclerView.VERTICAL }
        binding.listGedenpa.layoutManager = LinearLayoutManager(activity).apply { orientation = RecyclerView.VERTICAL }
        binding.listTerdzo.layoutManager = LinearLayoutManager(activity).apply { orientation = RecyclerView.VERTICAL }
        binding.listBonpo.layoutManager = LinearLayoutManager(activity).apply { orientation = RecyclerView.VERTICAL }

        // Any checked id other than the two known buttons falls back to the bookmark view. The id
        // is saved either way and read back on the next onCreateView.
        binding.segmentedTop.setOnCheckedChangeListener { _: RadioGroup?, checkedId: Int ->
            when (checkedId) {
                R.id.rb_list -> {
                    showAllBook()
                }
                R.id.rb_bookmark -> {
                    showBookMark()
                }
                else -> {
                    showBookMark()
                }
            }
            App.getPrefs.edit().putInt("bookcase-ui", checkedId).apply()
        }
        // The default is rbList's id, so on first launch all books are shown. check() fires the
        // listener only if the checked state changes, so the explicit show call also covers a
        // button that was already checked.
        if (App.getPrefs.getInt("bookcase-ui", binding.rbList.id) == R.id.rb_list) {
            binding.segmentedTop.check(R.id.rb_list)
            showAllBook()
        } else {
            binding.segmentedTop.check(R.id.rb_bookmark)
            showBookMark()
        }
        // Restores saved sections as expanded. Arrow rotation 0° is what rotateArrow treats as the
        // open position, and the "open" tag makes the next tap close the section. Sections without
        // a saved flag keep the state from the layout.
        if (App.getPrefs.getBoolean("Kangyur--isOpen", false)) {
            binding.kangyur.ivArrow.rotation = 0f
            binding.listKangyur.tag = "open"
            binding.listKangyur.visibility = View.VISIBLE
        }
        if (App.getPrefs.getBoolean("Tengyur--isOpen", false)) {
            binding.tengyur.ivArrow.rotation = 0f
            binding.listTengyur.tag = "open"
            binding.listTengyur.visibility = View.VISIBLE
        }
        // A single flag covers both the Bodma frame and the nested Terdzo list, so they always
        // open and close together.
        if (App.getPrefs.getBoolean("Bodma--isOpen", false)) {
            binding.bodma.ivArrow.rotation = 0f
            binding.frame03List.tag = "open"
            binding.frame03List.visibility = View.VISIBLE
            binding.listTerdzo.tag = "open"
            binding.listTerdzo.visibility = View.VISIBLE
        }
        if (App.getPrefs.getBoolean("Nyingmapa--isOpen", false)) {
            binding.nyingmapa.ivArrow.rotation = 0f
            binding.listNyingmapa.tag = "open"
            binding.listNyingmapa.visibility = View.VISIBLE
        }
        if (App.getPrefs.getBoolean("Kagyupa--isOpen", false)) {
            binding.kagyupa.ivArrow.rotation = 0f
            binding.listKagyupa.tag = "open"
            binding.listKagyupa.visibility = View.VISIBLE
        }
        if (App.getPrefs.getBoolean("Sakyapa--isOpen", false)) {
            binding.sakyapa.ivArrow.rotation = 0f
            binding.listSakyapa.tag = "open"
            binding.listSakyapa.visibility = View.VISIBLE
        }
        if (App.getPrefs.getBoolean("Jonangpa--isOpen", false)) {
            binding.jonangpa.ivArrow.rotation = 0f
            binding.listJonangpa.tag = "open"
            binding.listJonangpa.visibility = View.VISIBLE
        }
        if (App.getPrefs.getBoolean("Gedenpa--isOpen", false)) {
            binding.gedenpa.ivArrow.rotation = 0f
            binding.listGedenpa.tag = "open"
            binding.listGedenpa.visibility = View.VISIBLE
        }
        if (App.getPrefs.getBoolean("Bonpo--isOpen", false)) {
            binding.bonpo.ivArrow.rotation = 0f
            binding.listBonpo.tag = "open"
            binding.listBonpo.visibility = View.VISIBLE
        }
        binding.kangyur.infoMessage.text = getString(R.string.kangyur)
        // status is true when the list is currently tagged "close", which means this tap opens it.
        // Example: tag "close" gives status true, tag "open", VISIBLE and a saved true. Any other
        // tag value is treated as open and gets closed. The header is then unclickable for 200 ms,
        // so a quick second tap cannot toggle it twice.
        binding.kangyur.viewBody.setOnClickListener { view: View ->
            rotateArrow(binding.kangyur.ivArrow)
            val status= binding.listKangyur.tag == "close"
            binding.listKangyur.visibility = if (status) {
                binding.listKangyur.tag = "open"
                View.VISIBLE
            } else {
                binding.listKangyur.tag = "close"
                View.GONE
            }
            App.getPrefs.edit{
                this.putBoolean("Kangyur--isOpen", status)
            }
            view.isClickable = false
            handler.postDelayed({ view.isClickable = true }, 200L)
        }
        binding.tengyur.infoMessage.text = getString(R.string.tengyur)
        binding.tengyur.viewBody.setOnClickListener { view: View ->
            rotateArrow(binding.tengyur.ivArrow)
            val status= binding.listTengyur.tag == "close"
            binding.listTengyur.visibility = if (status) {
                binding.listTengyur.tag = "open"
                View.VISIBLE
            } else {
                binding.listTengyur.tag = "close"
                View.GONE
            }
            App.getPrefs.edit{
                this.putBoolean("Tengyur--isOpen", status)
            }
            view.isClickable = false
            handler.postDelayed({ view.isClickable = true }, 200L)
        }
        binding.bodma.infoMessage.text = getString(R.string.bodma)
        // Same toggle as the other headers, but applied to both frame03List and listTerdzo under
        // the single "Bodma--isOpen" key.
        binding.bodma.viewBody.setOnClickListener { view: View ->
            rotateArrow(binding.bodma.ivArrow)
            val status= binding.frame03List.tag == "close"
            binding.frame03List.visibility = if (status) {
                binding.frame03List.tag = "open"
                View.VISIBLE
            } else {
                binding.frame03List.tag = "close"
                View.GONE
            }
            binding.listTerdzo.visibility = if (status) {
                binding.listTerdzo.tag = "open"
                View.VISIBLE
            } else {
                binding.listTerdzo.tag = "close"
                View.GONE
            }
            App.getPrefs.edit{
                this.putBoolean("Bodma--isOpen", status)
            }
            view.isClickable = false
            handler.postDelayed({ view.isClickable = true }, 200L)
        }
        binding.nyingmapa.infoMessage.text = getString(R.string.nyingmapa)
        binding.nyingmapa.viewBody.setOnClickListener { view: View ->
            rotateArrow(binding.nyingmapa.ivArrow)
            val status= binding.listNyingmapa.tag == "close"
            binding.listNyingmapa.visibility = if (status) {
                binding.listNyingmapa.tag = "open"
                View.VISIBLE
            } else {
                binding.listNyingmapa.tag = "close"
                View.GONE
            }
            App.getPrefs.edit{
                this.putBoolean("Nyingmapa--isOpen", status)
            }
            view.isClickable = false
            handler.postDelayed({ view.isClickable = true }, 200L)
        }
        binding.kagyupa.infoMessage.text = getString(R.string.kagyupa)
        binding.kagyupa.viewBody.setOnClickListener { view: View ->
            rotateArrow(binding.kagyupa.ivArrow)
            val status= binding.listKagyupa.tag == "close"
            binding.listKagyupa.visibility = if (status) {
                binding.listKagyupa.tag = "open"
                View.VISIBLE
            } else {
                binding.listKagyupa.tag = "close"
                View.GONE
            }
            App.getPrefs.edit{
                this.putBoolean("Kagyupa--isOpen", status)
            }
            view.isClickable = false
            handler.postDelayed({ view.isClickable = true }, 200L)
        }
        binding.sakyapa.infoMessage.text = getString(R.string.sakyapa)
        binding.sakyapa.viewBody.setOnClickListener { view: View ->
            rotateArrow(binding.sakyapa.ivArrow)
            val status= binding.listSakyapa.tag == "close"
            binding.listSakyapa.visibility = if (status) {
                binding.listSakyapa.tag = "open"
                View.VISIBLE
            } else {
                binding.listSakyapa.tag = "close"
                View.GONE
            }
            App.getPrefs.edit{
                this.putBoolean("Sakyapa--isOpen", status)
            }
            view.isClickable = false
            handler.postDelayed({ view.isClickable = true }, 200L)
        }
        binding.jonangpa.infoMessage.text = getString(R.string.jonangpa)
        binding.jonangpa.viewBody.setOnClickListener { view: View ->
            rotateArrow(binding.jonangpa.ivArrow)
            val status= binding.listJonangpa.tag == "close"
            binding.listJonangpa.visibility = if (status) {
                binding.listJonangpa.tag = "open"
                View.VISIBLE
            } else {
                binding.listJonangpa.tag = "close"
                View.GONE
            }
            App.getPrefs.edit{
                this.putBoolean("Jonangpa--isOpen", status)
            }
            view.isClickable = false
            handler.postDelayed({ view.isClickable = true }, 200L)
        }
        binding.gedenpa.infoMessage.text = getString(R.string.gedenpa)
        binding.gedenpa.viewBody.setOnClickListener { view: View ->
            rotateArrow(binding.gedenpa.ivArrow)
            val status= binding.listGedenpa.tag == "close"
            binding.listGedenpa.visibility = if (status) {
                binding.listGedenpa.tag = "open"
                View.VISIBLE
            } else {
                binding.listGedenpa.tag = "close"
                View.GONE
            }
            App.getPrefs.edit{
                this.putBoolean("Gedenpa--isOpen", status)
            }
            view.isClickable = false
            handler.postDelayed({ view.isClickable = true }, 200L)
        }
        binding.bonpo.infoMessage.text = getString(R.string.bonpo)
        binding.bonpo.viewBody.setOnClickListener { view: View ->
            rotateArrow(binding.bonpo.ivArrow)
            val status= binding.listBonpo.tag == "close"
            binding.listBonpo.visibility = if (status) {
                binding.listBonpo.tag = "open"
                View.VISIBLE
            } else {
                binding.listBonpo.tag = "close"
                View.GONE
            }
            App.getPrefs.edit {
                this.putBoolean("Bonpo--isOpen", status)
            }
            view.isClickable = false
            handler.postDelayed({ view.isClickable = true }, 200L)
        }
        // A book belongs to a collection when its kdb appears in that collection's array. A kdb
        // listed in two arrays shows the book in both sections, and a kdb listed in none leaves
        // the book out of the all-books view.
        val kangyurArray = resources.getStringArray(R.array.kangyurKey)
        val tengyurArray = resources.getStringArray(R.array.tengyurKey)
        val nyingmapaArray = resources.getStringArray(R.array.nyingmapaKey)
        val kagyupaArray = resources.getStringArray(R.array.kagyupaKey)
        val sakyapaArray = resources.getStringArray(R.array.sakyapaKey)
        val jonangpaArray = resources.getStringArray(R.array.jonangpaKey)
        val gedenpaArray = resources.getStringArray(R.array.gedenpaKey)
        val terdzoArray = resources.getStringArray(R.array.terdzoKey)
        val bonpoArray = resources.getStringArray(R.array.bonpoKey)
        // A non-empty list gets a fresh adapter each time. An empty one drops the adapter, hides
        // the list and dims the header to 0.3 alpha but keeps the tag, so the open state returns
        // when books come back.
        bookcaseViewModel.myKangyur.observe(viewLifecycleOwner) {
            if (it.isNotEmpty()) {
                binding.listKangyur.adapter = AllBookAdapter(requireContext(), getKdbSubList(kangyurArray, it), allSutraEvent)
                // A list left hidden while its collection was empty shows again if it is open.
                if (binding.listKangyur.tag != "close") binding.listKangyur.visibility = View.VISIBLE
                binding.kangyur.root.alpha = 1f
            } else {
                binding.listKangyur.adapter = null
                binding.listKangyur.visibility = View.GONE
                binding.kangyur.root.alpha = .3f
            }
        }
        bookcaseViewModel.myTengyur.observe(viewLifecycleOwner) {
            if (it.isNotEmpty()) {
                binding.listTengyur.adapter = AllBookAdapter(requireContext(), getKdbSubList(tengyurArray, it), allSutraEvent)
                if (binding.listTengyur.tag != "close") binding.listTengyur.visibility = View.VISIBLE
                binding.tengyur.root.alpha = 1f
            } else {
                binding.listTengyur.adapter = null
                binding.listTengyur.visibility = View.GONE
                binding.tengyur.root.alpha = .3f
            }
        }
        // Only an actual 0 dims the Bodma header. A null count keeps it fully opaque until a count
        // arrives.
        bookcaseViewModel.countSungbum.observe(viewLifecycleOwner) {
            binding.bodma.root.alpha = if (it == null || it != 0) {
                1f
            } else {
                .3f
            }
        }
        // These observers call reCount on every change, so countSungbum, and with it the Bodma
        // header's alpha, follows changes in these collections. The Kangyur, Tengyur and Bonpo
        // observers do not call it.
        bookcaseViewModel.myNyingmapa.observe(viewLifecycleOwner) {
            bookcaseViewModel.reCount()
            if (it.isNotEmpty()) {
                binding.listNyingmapa.adapter = AllBookAdapter(requireContext(), getKdbSubList(nyingmapaArray, it), allSutraEvent)
                if (binding.listNyingmapa.tag != "close") binding.listNyingmapa.visibility = View.VISIBLE
                binding.nyingmapa.root.alpha = 1f
            } else {
                binding.listNyingmapa.adapter = null
                binding.listNyingmapa.visibility = View.GONE
                binding.nyingmapa.root.alpha = .3f
            }
        }
        bookcaseViewModel.myKagyupa.observe(viewLifecycleOwner) {
            bookcaseViewModel.reCount()
            if (it.isNotEmpty()) {
                binding.listKagyupa.adapter = AllBookAdapter(requireContext(), getKdbSubList(kagyupaArray, it), allSutraEvent)
                if (binding.listKagyupa.tag != "close") binding.listKagyupa.visibility = View.VISIBLE
                binding.kagyupa.root.alpha = 1f
            } else {
                binding.listKagyupa.adapter = null
                binding.listKagyupa.visibility = View.GONE
                binding.kagyupa.root.alpha = .3f
            }
        }
        bookcaseViewModel.mySakyapa.observe(viewLifecycleOwner) {
            bookcaseViewModel.reCount()
            if (it.isNotEmpty()) {
                binding.listSakyapa.adapter = AllBookAdapter(requireContext(), getKdbSubList(sakyapaArray, it), allSutraEvent)
                if (binding.listSakyapa.tag != "close") binding.listSakyapa.visibility = View.VISIBLE
                binding.sakyapa.root.alpha = 1f
            } else {
                binding.listSakyapa.adapter = null
                binding.listSakyapa.visibility = View.GONE
                binding.sakyapa.root.alpha = .3f
            }
        }
        bookcaseViewModel.myJonangpa.observe(viewLifecycleOwner) {
            bookcaseViewModel.reCount()
            if (it.isNotEmpty()) {
                binding.listJonangpa.adapter = AllBookAdapter(requireContext(), getKdbSubList(jonangpaArray, it), allSutraEvent)
                if (binding.listJonangpa.tag != "close") binding.listJonangpa.visibility = View.VISIBLE
                binding.jonangpa.root.alpha = 1f
            } else {
                binding.listJonangpa.adapter = null
                binding.listJonangpa.visibility = View.GONE
                binding.jonangpa.root.alpha = .3f
            }
        }
        bookcaseViewModel.myGedenpa.observe(viewLifecycleOwner) {
            bookcaseViewModel.reCount()
            if (it.isNotEmpty()) {
                binding.listGedenpa.adapter = AllBookAdapter(requireContext(), getKdbSubList(gedenpaArray, it), allSutraEvent)
                if (binding.listGedenpa.tag != "close") binding.listGedenpa.visibility = View.VISIBLE
                binding.gedenpa.root.alpha = 1f
            } else {
                binding.listGedenpa.adapter = null
                binding.listGedenpa.visibility = View.GONE
                binding.gedenpa.root.alpha = .3f
            }
        }
        // Terdzo has no header of its own here. Its list visibility depends only on its data and
        // tag, and its opacity is left unchanged.
        bookcaseViewModel.myTerdzo.observe(viewLifecycleOwner) {
            bookcaseViewModel.reCount()
            if (it.isNotEmpty()) {
                binding.listTerdzo.adapter = AllBookAdapter(requireContext(), getKdbSubList(terdzoArray, it), allSutraEvent)
                if (binding.listTerdzo.tag != "close") binding.listTerdzo.visibility = View.VISIBLE
            } else {
                binding.listTerdzo.adapter = null
                binding.listTerdzo.visibility = View.GONE
            }
        }
        bookcaseViewModel.myBonpo.observe(viewLifecycleOwner) {
            if (it.isNotEmpty()) {
                binding.listBonpo.adapter = AllBookAdapter(requireContext(), getKdbSubList(bonpoArray, it), allSutraEvent)
                if (binding.listBonpo.tag != "close") binding.listBonpo.visibility = View.VISIBLE
                binding.bonpo.root.alpha = 1f
            } else {
                binding.listBonpo.adapter = null
                binding.listBonpo.visibility = View.GONE
                binding.bonpo.root.alpha = .3f
            }
        }
        // An empty or null list sets the empty-bookmark text. showBookMark then runs only if the
        // bookmark list is on screen, swapping it for the empty view without touching the
        // all-books tab.
        bookcaseViewModel.myMarks.observe(viewLifecycleOwner) {
            if (it == null || it.isEmpty()) {
                binding.listEmpty.root.findViewById<TextView>(R.id.tv_empty).text = getString(R.string.empty_bookmark)
                if (binding.listMarks.visibility == View.VISIBLE) showBookMark()
            } else {
                binding.listMarks.adapter = AllBookMarkAdapter(requireContext(), getSutraSubList(it), BookmarkClickCallback(this))
                // On the bookmark tab the list replaces the empty view.
                if (binding.allBooks.visibility != View.VISIBLE) showBookMark()
            }
        }
        bookcaseViewModel.myBooks.observe(viewLifecycleOwner) {
            // Requires the host activity to be MainActivity; with any other host this cast throws.
            if (it.isEmpty()) (activity as MainActivity).showMessage(getString(R.string.message_no_books))
            // Bookmarks are filtered against this same list before the collections update, so they
            // never refer to books outside it.
            setBookMarks(it)
            // Setting value on the main thread notifies each active collection observer right
            // away, one collection after another.
            bookcaseViewModel.myKangyur.value = it.filter { a -> a.kdb in kangyurArray }
            bookcaseViewModel.myTengyur.value = it.filter { a -> a.kdb in tengyurArray }
            bookcaseViewModel.myNyingmapa.value = it.filter { a -> a.kdb in nyingmapaArray }
            bookcaseViewModel.myKagyupa.value = it.filter { a -> a.kdb in kagyupaArray }
            bookcaseViewModel.mySakyapa.value = it.filter { a -> a.kdb in sakyapaArray }
            bookcaseViewModel.myJonangpa.value = it.filter { a -> a.kdb in jonangpaArray }
            bookcaseViewModel.myGedenpa.value = it.filter { a -> a.kdb in gedenpaArray }
            bookcaseViewModel.myTerdzo.value = it.filter { a -> a.kdb in terdzoArray }
            bookcaseViewModel.myBonpo.value = it.filter { a -> a.kdb in bonpoArray }
        }
        return root
    }
    /**
     * Keeps only bookmarks whose sutra is in sutraList with status "O". Example: book A has "O"
     * and book B has another status, with bookmarks on both; only A's bookmarks reach myMarks. The
     * helper is opened and closed inside this call.
     */
    private fun setBookMarks(sutraList:List<RowSutra>){
        val openedSutras = sutraList.filter { it.status == "O" }
        val helper = AppDBHelper(App.instance())
        bookcaseViewModel.myMarks.value = helper.listAllBookmark().filter { bookMark ->
            openedSutras.any { sutra -> sutra.sutraId == bookMark.sutraId }
        }
        helper.close()
    }
    /**
     * A null myMarks takes the else branch, so before bookmarks load the list is made visible and
     * the empty view hidden. The all-books container is hidden in both cases.
     */
    private fun showBookMark() {
        if (bookcaseViewModel.myMarks.value?.isEmpty() == true){
            binding.listMarks.visibility = View.GONE
            binding.listEmpty.root.visibility = View.VISIBLE
        }else{
            binding.listMarks.visibility = View.VISIBLE
            binding.listEmpty.root.visibility = View.GONE
        }
        binding.allBooks.visibility = View.GONE
    }

    /**
     * Hides the bookmark list and the empty view together, so neither shows under the collection
     * sections.
     */
    private fun showAllBook() {
        binding.listMarks.visibility = View.GONE
        binding.allBooks.visibility = View.VISIBLE
        binding.listEmpty.root.visibility = View.GONE
    }

    /**
     * Shared by every AllBookAdapter built in onCreateView, so all collections react to taps the
     * same way.
     */
    private val allSutraEvent = object : AllBookAdapter.OnEventCallBack {
        override fun onItemClick(sutra: RowSutra) {
            if (isDialogShown) return
            isDialogShown = true
            // The title comes from App.findName over the book's five name fields. SutraEventBack
            // receives the fragment and the sutra to act on the dialog's choices.
            BibliographyDialogFragment(sutra.sutraId, App.instance().findName(sutra.en, sutra.bo, sutra.tw, sutra.cn, sutra.t), SutraEventBack(this@BookcaseFragment, sutra)).show(childFragmentManager, BibliographyDialogFragment.TAG)
        }

        // A long press goes to the same confirmation as the delete button, so nothing is removed
        // without an OK.
        override fun onItemLongClick(sutra: RowSutra) {
            deleteSutra(sutra)
        }

        override fun onDownloadClick(sutra: RowSutra) {
            // Does nothing while the sutra's id is in App.downloadNow. Otherwise the dialog
            // reports 0 for download and 1 for delete, and Cancel calls nothing.
            if (!App.downloadNow.contains(sutra.sutraId)) {
                dialogDownloadOrDelete(requireActivity(), getString(R.string.action_download) + ": " + App.instance().findName(sutra.en, sutra.bo, sutra.tw, sutra.cn, sutra.t) + " ?", "") { _, type ->
                    when (type) {
                        0 -> {
                            val helper = AppDBHelper(App.instance())
                            (activity as MainActivity).askDownload(sutra)
                            helper.close()
                            // After asking MainActivity to download, any open bibliography dialog
                            // is closed and syncFile reloads the book list.
                            val bibFragment = childFragmentManager.findFragmentByTag(BibliographyDialogFragment.TAG)
                            if (bibFragment != null) (bibFragment as BibliographyDialogFragment).dismiss()
                            syncFile()
                        }
                        1 -> {
                            deleteSutra(sutra)
                        }
                    }
                }
            }
        }

        // Unlike onDownloadClick, this hands the sutra straight to MainActivity with no
        // confirmation dialog.
        override fun needDownload(sutra: RowSutra) {
            (activity as MainActivity).askDownload(sutra)
        }

        // Hides whatever view the adapter passes in.
        override fun onLoadingShow(view: View) {
            view.visibility = View.GONE
        }
    }
    /**
     * The "sutra" extra is the database file name, the id plus ".db", the same form syncFile keeps
     * on disk. "startPb" carries the bookmark's pbName.
     */
    fun openBookmark(sutra:RowBookmark) {
        startActivity(Intent(activity, ReaderActivity::class.java).putExtra("sutra", sutra.sutraId + ".db").putExtra("startPb", sutra.pbName))
    }
    /**
     * Sends only the file name, with no start position.
     */
    fun openSutra(sutra: RowSutra) {
        startActivity(Intent(activity, ReaderActivity::class.java).putExtra("sutra", sutra.sutraId + ".db"))
    }
    /**
     * On OK, the sutra row and its bibliography are removed and the bibliography dialog is closed.
     * syncFile then reloads the list and deletes the sutra's now unlisted .db file.
     */
    fun deleteSutra(sutra:RowSutra) {
        val sutraName = App.instance().findName(sutra.en, sutra.bo, sutra.tw, sutra.cn, sutra.t)
        dialogYesOrNo(requireActivity(), getString(R.string.title_delete) + sutra.sutraId, getString(R.string.title_check_sutra_delete, sutraName)) { _, _ ->
            val helper = AppDBHelper(App.instance())
            helper.deleteSutra(sutra.sutraId)
            helper.removeBibliography(sutra.sutraId)
            helper.close()
            val bibFragment = childFragmentManager.findFragmentByTag(BibliographyDialogFragment.TAG)
            if (bibFragment != null) (bibFragment as BibliographyDialogFragment).dismiss()
            syncFile()
        }
    }

    /**
     * Reads the language preference, defaulting to the language string resource. Any value other
     * than "tw", "en" or "cn" maps to "bo"; for example, a stored "jp" shares as "bo".
     */
    fun shareSutra(sutra:RowSutra) {
        val lang = App.getPrefs.getString(App.instance().resources.getString(R.string.preference_key_language), App.instance().resources.getString(R.string.language))
        val lang2 = when (lang) {
            "tw" -> "tw"
            "en" -> "en"
            "cn" -> "cn"
            else -> "bo"
        }
        // A plain-text ACTION_SEND intent wrapped in a chooser, so the user picks the app that
        // shares the link.
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Sutra library website")
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://online.library.example/?sutra=" + sutra.sutraId + "&lang=" + lang2)
        startActivity(Intent.createChooser(shareIntent, "Share link!"))
    }
    /**
     * The update check runs on the main dispatcher and is cancelled with the fragment in
     * onDestroy.
     */
    fun startCheckUpdate(sutra:RowSutra) {
        // The inner call takes the fragment and the sutra, so it resolves to the two-argument
        // startCheckUpdate rather than this method.
        launch {
            startCheckUpdate(this@BookcaseFragment, sutra)
        }
    }

    /**
     * Builds flat adapter rows: one type-0 parent per kdb that has books, in the array's order.
     * When "$kdb--isOpen" is true, the parent is followed by one type-1 child per book in
     * SutraIdComparator order. Example: kdbAry ["a","b"] with three books of kdb "b" and b open gives
     * 4 rows, or 1 row if closed. The prefix matches the header keys above, so a kdb named like a
     * header would share its flag.
     */
    private fun getKdbSubList(kdbAry: Array<String>, sutraList: List<RowSutra>): MutableList<ParentKdbData> {
        val dataList = arrayListOf<ParentKdbData>()
        for (kdb in kdbAry) {
            val kdbList = sutraList.filter { it.kdb == kdb }
            if (kdbList.isNotEmpty()) {
                // Within a kdb, children are ordered by SutraIdComparator, while the kdb groups
                // themselves keep the resource array order.
                val itemList = kdbList.sortedWith(SutraIdComparator())
                val isOpen = App.getPrefs.getBoolean("$kdb--isOpen", false)
                val parent = ParentKdbData(App.instance().findKDBName(kdb), kdb, 0, itemList, isOpen)
                dataList.add(parent)
                if (isOpen) {
                    itemList.forEach {subItem->
                        val child = ParentKdbData()
                        child.type = 1
                        child.subList= arrayListOf(subItem)
                        dataList.add(child)
                    }
                }
            }
        }
        return dataList
    }
    /**
     * Groups bookmarks by sutraId, with one parent per sutra in first-seen order because
     * mutableMapOf keeps insertion order. Example: bookmarks [x1, y1, x2] give parents x with [x1,
     * x2] and y with [y1]. A sutraId missing from myBooks gets no row.
     */
    private fun getSutraSubList(bookmarkList: List<RowBookmark>):MutableList<ParentSutraData> {
        val dataList = arrayListOf<ParentSutraData>()
        val map = mutableMapOf<String, MutableList<RowBookmark>>()
        bookmarkList.forEach {
            map.getOrPut(it.sutraId) { mutableListOf() }.add(it)
        }
        map.forEach {
            val sutra=bookcaseViewModel.myBooks.value?.find { b->b.sutraId==it.key }
            sutra?.let { sut->
                val parent = ParentSutraData(App.instance().findKDBName(sut.kdb),
                    App.instance().findName(sut.en, sut.bo, sut.tw, sut.cn, sut.t),
                    0,
                    it.value,
                    false
                )
                dataList.add(parent)
            }
        }
        return dataList
    }

    /**
     * Rotation 0° marks an open section, as onCreateView sets it. At 0° the arrow gets -90 and any
     * other angle gets 90, so the two values alternate on each tap.
     */
    private fun rotateArrow(ivArrow: ImageView) {
        if (ivArrow.rotation == 0f) {
            App.rotateAnim(ivArrow, -90f)
        } else {
            App.rotateAnim(ivArrow, 90f)
        }
    }

    /**
     * OK closes the dialog and then forwards its button id. The negative button has no listener,
     * so the action never runs on No.
     */
    private fun dialogYesOrNo(activity: Activity, title: String, message: String, listener: DialogInterface.OnClickListener) {
        AlertDialog.Builder(activity).apply {
            setPositiveButton(getString(R.string.action_ok)) { d, i ->
                d.dismiss()
                listener.onClick(d, i)
            }
            setNegativeButton(getString(R.string.action_no), null)
        }.create().apply {
            this.setTitle(title)
            this.setMessage(message)
            this.show()
        }
    }

    /**
     * Maps Download to 0 and Delete to 1 whatever button constant Android passes, so callers
     * switch on those two numbers. Cancel calls nothing.
     */
    private fun dialogDownloadOrDelete(activity: Activity, title: String, message: String, listener: DialogInterface.OnClickListener) {
        AlertDialog.Builder(activity).apply {
            setPositiveButton(getString(R.string.action_download)) { d, _ ->
                d.dismiss()
                listener.onClick(d, 0)
            }
            setNegativeButton(getString(R.string.action_cancel), null)
            setNeutralButton(getString(R.string.title_sutra_delete)) { d, _ ->
                d.dismiss()
                listener.onClick(d, 1)
            }
        }.create().apply {
            this.setTitle(title)
            this.setMessage(message)
            this.show()
        }
    }
    /**
     * Only the update button reaches the listener; the later button just closes the dialog.
     */
    fun dialogAskUpdate(activity: Activity, title: String, message: String, listener: DialogInterface.OnClickListener) {
        AlertDialog.Builder(activity).apply {
            setPositiveButton(getString(R.string.action_update_now)) { d, i ->
                d.dismiss()
                listener.onClick(d, i)
            }
            setNegativeButton(getString(R.string.action_later), null)
        }.create().apply {
            this.setTitle(title)
            this.setMessage(message)
            this.show()
        }
    }

    /**
     * A dialog with only a title and message and no buttons, so it is closed by back or by tapping
     * outside.
     */
    fun dialogNoUpdate(activity: Activity, title: String, message: String) {
        AlertDialog.Builder(activity).create().apply {
            this.setTitle(title)
            this.setMessage(message)
            this.show()
        }
    }

    /**
     * postValue delivers on the main thread later, so the myBooks observers run after this method
     * returns, while the file cleanup below uses listSutra directly. Example: files x.db, y.db and
     * x.db-journal with only x listed; y.db and x.db-journal are deleted.
     */
    fun syncFile() {
        val helper = AppDBHelper(App.instance())
        val listSutra = helper.listSutra()
        helper.close()
        bookcaseViewModel.myBooks.postValue(listSutra)

        val dbDir =File("${App.instance().filesDir}/database")
        //----remove not exist files-----
        if (dbDir.isDirectory){
            dbDir.listFiles()!!.forEach {file->
                when(file.extension){
                    "db"->{
                        if (!listSutra.any { "${it.sutraId}.db" == file.name }) file.delete()
                    }
                    "db-journal"->{
                        file.delete()
                    }
                }
            }
        }

        // Logs the name of every file left in the database directory after cleanup.
        val dir =File("${App.instance().filesDir}/database")
        if (dir.isDirectory){
            App.d("syncFile~~~~!", dir.name)
            dir.listFiles()!!.forEach {file->
                App.d("syncFile~~~~!", file.name)
            }
        }

    }

    /**
     * Registers for local notifications before syncing, so changes made while the fragment was
     * away are picked up on return.
     */
    override fun onResume() {
        App.instance().addLocalNotification(this)
        syncFile()
        super.onResume()
    }

    /**
     * Clears the binding and any pending click re-enable posts, so nothing touches views after
     * they are destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        handler.removeCallbacksAndMessages(null)
    }

    override fun onDownloadChange() {
        // A download change can add or remove database files, so the whole list is reread and the
        // disk cleaned up again.
        syncFile()
    }

    override fun onBookMarkChange() {
        // Re-filters bookmarks against the current book list without rereading the books; before
        // myBooks has a value it does nothing.
        bookcaseViewModel.myBooks.value?.let { setBookMarks(it) }
    }
}
