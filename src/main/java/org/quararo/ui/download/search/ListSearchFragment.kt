/*
 * Drives a keyword search screen in one of two modes picked by the "target" argument: full-text
 * ("kdb", the default) or catalog (any other value). A start method checks connectivity and the
 * keyword, shows the progress bar and launches a coroutine on this fragment's own scope. The
 * fragment then reacts to the view model's LiveData: result sets rebuild a row of mutually
 * exclusive radio buttons, and the chosen key is written to the view model's kdb. That value
 * either triggers a further count (full-text) or filters the cached catalog results, and list
 * LiveData feeds the matching RecyclerView adapter.
 */
package org.quararo.ui.download.search

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.quararo.App
import org.quararo.MainActivity
import org.quararo.R
import org.quararo.bean.BibliographySearch
import org.quararo.bean.Bucket
import org.quararo.databinding.FragmentListSearchBinding
import kotlin.coroutines.CoroutineContext

class ListSearchFragment : Fragment(), CoroutineScope {
    /**
     * Coroutines launched here run on the main thread and are cancelled together when job is
     * cancelled in onDestroy.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main
    var job: Job = Job()

    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }

    private var _binding: FragmentListSearchBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    internal val binding get() = _binding!!
    lateinit var dataViewModel: ListSearchViewModel
    /**
     * Radio buttons for the current result set, kept so a checked button can uncheck the others;
     * rebuilt on every result update.
     */
    val allGroup = arrayListOf<RadioButton>()
    /**
     * Optional restriction list read from the comma-separated "kdbs" argument; stays null when the
     * argument is absent or empty.
     */
    var kdbs: List<String>? = null
    var filter: List<String>? = null
    private val handler = Handler(Looper.getMainLooper())
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dataViewModel = ViewModelProvider(this)[ListSearchViewModel::class.java]
        _binding = FragmentListSearchBinding.inflate(inflater, container, false)
        val view = binding.root
        val controller = findNavController()
        // Captured by every listener below, so the mode chosen here holds for the fragment's whole
        // view.
        var target: String? = "kdb"
        if (arguments != null) {
            target = requireArguments().getString("target", "kdb")
        }
        arguments?.let {
            // An argument "a,b" becomes ["a","b"]; an empty string leaves the field null rather
            // than a list holding one empty item.
            it.getString("kdbs", "").run {
                if (this.isNotEmpty()) kdbs = this.split(",")
            }
            it.getString("filter", "").run {
                if (this.isNotEmpty()) filter = this.split(",")
            }
            binding.editKeyword.setText(it.getString("text", ""))
        }
        // The initial search runs with the keyword copied from the "text" argument; with no
        // keyword the start method only shows a message.
        if (target == "kdb") {
            startListKdbCount()
            binding.tvTitle.text = getString(R.string.fulltext_search)
            binding.editKeyword.hint = getString(R.string.fulltext_search_hint)
        } else {
            startSearchBibliography()
            binding.tvTitle.text = getString(R.string.catalog_search)
            binding.editKeyword.hint = getString(R.string.catalog_search_hint)
        }

        binding.imageBack.setOnClickListener {
            controller.popBackStack()
        }
        binding.editKeyword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
            override fun afterTextChanged(p0: Editable?) {
                binding.editKeyword.text.toString().also {
                    binding.btnSend.setImageResource(if (it.isEmpty()) R.drawable.send_out else R.drawable.send_out_02)
                }
            }
        })
        // Returns true for DONE and SEARCH even when the field is empty, so the action is consumed
        // without starting a search.
        binding.editKeyword.setOnEditorActionListener { editText, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (editText.text.toString().isNotEmpty()) {
                    if (target == "kdb") {
                        startListKdbCount()
                    } else {
                        startSearchBibliography()
                    }
                }
                true
            } else
                false
        }
        binding.listEmpty.root.findViewById<TextView>(R.id.tv_empty)
            .text = getString(R.string.empty_search_result)
        binding.btnSend.setOnClickListener { it ->
            hideKeyboard(binding.editKeyword)
            if (target == "kdb") {
                // Posted to the main looper so the search starts after this click handler,
                // including the keyboard hide, has returned.
                handler.post {
                    startListKdbCount()
                }
            } else {
                handler.post {
                    startSearchBibliography()
                }
            }
        }
        dataViewModel.searchKdb.observe(viewLifecycleOwner) {
            if (target == "kdb") {
                var total = 0
                // Sums doc_count over all buckets; a sum of exactly 10000 is shown as "+9999", and
                // any other sum is shown as is.
                it.forEach { value -> total += value.doc_count }
                binding.tvCount.text =
                    getString(R.string.results_count_in_fulltext, if (total == 10000) "+9999" else total)

                allGroup.clear()
                binding.linearKdbs.removeAllViews()
                if (it.isNotEmpty()) {
                    // Selects the first key explicitly, because the first button is checked before
                    // its listener is attached and so never reports that check.
                    dataViewModel.setKdb(it[0].key)
                }
                it.forEach { value ->
                    val inflate = layoutInflater.inflate(
                        R.layout.item_kdb,
                        binding.linearKdbs,
                        false
                    )
                    val radioButton = inflate.findViewById<RadioButton>(R.id.rb_kdb)
                    allGroup.add(radioButton)
                    if (allGroup.size == 1) {
                        radioButton.isChecked = true
                    }
                    radioButton.text = App.instance().findKDBName(value.key)
                    radioButton.setOnCheckedChangeListener { buttonView, isChecked ->
                        if (isChecked) {
                            // Buttons sit in a plain LinearLayout, so exclusivity is done by hand;
                            // unchecking the others fires their listeners with isChecked false,
                            // which does nothing.
                            allGroup.forEach { all ->
                                if (buttonView != all) {
                                    all.isChecked = false
                                }
                            }
                            dataViewModel.setKdb(value.key)
                        }
                    }
                    binding.linearKdbs.addView(inflate)
                }
                binding.listEmpty.root.visibility = if (total != 0) View.GONE else View.VISIBLE
            }
        }
        dataViewModel.searchBibliography.observe(viewLifecycleOwner) {
            if (target != "kdb") {
                var total = 0
                // Counts the size of each entry's values list, so the total is the number of
                // individual records across all entries.
                it.forEach { value -> total += value.values.size }
                binding.tvCount.text =
                    getString(R.string.results_count_in_catalog, if (total == 10000) "+9999" else total.toString())

                val list = arrayListOf<String>()
                // Builds distinct kdb keys in first-seen order; with entries X, Y, X and kdbs =
                // [X] the result is [X], and with kdbs null it is [X, Y].
                it.forEach { value ->
                    if (!list.contains(value.kdb)) {
                        if (kdbs != null) {
                            if (kdbs!!.contains(value.kdb)) list.add(value.kdb)
                        } else
                            list.add(value.kdb)
                    }
                }

                allGroup.clear()
                binding.linearKdbs.removeAllViews()
                if (list.isNotEmpty()) {
                    dataViewModel.setKdb(list[0])
                }
                list.forEach { value ->
                    val inflate = layoutInflater.inflate(
                        R.layout.item_kdb,
                        binding.linearKdbs,
                        false
                    )
                    val radioButton = inflate.findViewById<RadioButton>(R.id.rb_kdb)
                    allGroup.add(radioButton)
                    if (allGroup.size == 1) {
                        radioButton.isChecked = true
                    }
                    radioButton.text = App.instance().findKDBName(value)
                    radioButton.setOnCheckedChangeListener { buttonView, isChecked ->
                        if (isChecked) {
                            allGroup.forEach { all ->
                                if (buttonView != all) {
                                    all.isChecked = false
                                }
                            }
                            dataViewModel.setKdb(value)
                        }
                    }
                    binding.linearKdbs.addView(inflate)
                }
                binding.listEmpty.root.visibility = if (total != 0) View.GONE else View.VISIBLE
            }
        }
        dataViewModel.kdb.observe(viewLifecycleOwner) {
            // Null or empty selections are ignored, so clearing the kdb does not reload or scroll
            // the list.
            if (!it.isNullOrEmpty()) {
                if (target == "kdb") {
                    startListDVCount(it)
                }
                if (target != "kdb") {
                    // Catalog mode needs no network call: it keeps the cached search entries whose
                    // kdb equals the selected key and publishes them as the list.
                    dataViewModel.searchBibliography.value?.let {value ->
                        val list = arrayListOf<BibliographySearch>()
                        value.forEach { search ->
                            if (search.kdb == it) list.add(search)
                        }
                        dataViewModel.setListBibliography(list)
                    }
                }
                // Moves to the top because the list contents are replaced for the new selection.
                binding.listSearch.scrollToPosition(0)
            }
        }

        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = RecyclerView.VERTICAL
        binding.listSearch.layoutManager = layoutManager
        dataViewModel.listBuckets.observe(viewLifecycleOwner) { listBuckets ->
            if (target == "kdb") {
                // Updates the existing adapter in place only for a non-empty list; a null or empty
                // list, or no adapter yet, installs a fresh adapter. The cast holds because target
                // never changes, so only SearchSutraAdapter is set in this mode.
                if (binding.listSearch.adapter != null && !listBuckets.isNullOrEmpty()) {
                    (binding.listSearch.adapter as SearchSutraAdapter).setList(listBuckets)
                    (binding.listSearch.adapter as SearchSutraAdapter).notifyDataSetChanged()
                } else
                    binding.listSearch.adapter = SearchSutraAdapter(
                        requireContext(),
                        listBuckets,
                        SearchSutraCallBack(listBuckets, this, controller)
                    )
            }
        }
        dataViewModel.listBibliography.observe(viewLifecycleOwner) { listBibliography ->
            if (target != "kdb") {
                // Same reuse rule as the full-text list; in catalog mode only
                // SearchBibliographyAdapter is ever installed.
                if (binding.listSearch.adapter != null && !listBibliography.isNullOrEmpty()) {
                    (binding.listSearch.adapter as SearchBibliographyAdapter).setList(listBibliography)
                    (binding.listSearch.adapter as SearchBibliographyAdapter).notifyDataSetChanged()
                } else
                    binding.listSearch.adapter = SearchBibliographyAdapter(
                        requireContext(),
                        listBibliography,
                        SearchBibliographyCallBack(this, controller)
                    )
            }
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so it is not held between view destruction and fragment
        // destruction.
        _binding = null
    }

    private fun hideKeyboard(editText: EditText): Boolean {
        // The non-null assertion throws if the input method service is unavailable; the return
        // value is the result of hideSoftInputFromWindow.
        val imm =
            editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        return imm!!.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    /**
     * Every start method uses the same guard order: when offline it shows a message and leaves the
     * screen; with a blank trimmed keyword it only shows a message; otherwise it shows the
     * progress bar and launches the request.
     */
    private fun startListKdbCount() {
        if (!App.instance().checkForInternet()) {
            (activity as MainActivity).showMessage("此功能無法離線使用，請檢查設備網路連線後重新嘗試")
            findNavController().popBackStack()
            return
        }
        val keyword = binding.editKeyword.text.toString().trim()
        if (keyword.isEmpty()) {
            (activity as MainActivity).showMessage("please enter Keyword.")
            return
        }
        binding.progressBar.visibility = View.VISIBLE
        // Runs countKdb with the trimmed keyword on the main-thread scope tied to job.
        launch(context = this.coroutineContext) {
            countKdb(keyword)
        }
    }

    /**
     * Called from the kdb observer each time a full-text key is selected, with that key as kdb.
     */
    private fun startListDVCount(kdb: String) {
        if (!App.instance().checkForInternet()) {
            (activity as MainActivity).showMessage("此功能無法離線使用，請檢查設備網路連線後重新嘗試")
            findNavController().popBackStack()
            return
        }
        val keyword = binding.editKeyword.text.toString().trim()
        if (keyword.isEmpty()) {
            (activity as MainActivity).showMessage("please enter Keyword.")
            return
        }
        binding.progressBar.visibility = View.VISIBLE
        launch(context = this.coroutineContext) {
            // Passes the trimmed keyword and the selected key to loadDVCount.
            loadDVCount(keyword, kdb)
        }
    }

    /**
     * Internal, so other classes in the module can request a count; division and vol default to
     * null when only the kdb is given.
     */
    internal fun startListSutraCount(kdb: String, division: List<Bucket>?=null, vol: List<Bucket>?=null) {
        if (!App.instance().checkForInternet()) {
            (activity as MainActivity).showMessage("此功能無法離線使用，請檢查設備網路連線後重新嘗試")
            findNavController().popBackStack()
            return
        }
        val keyword = binding.editKeyword.text.toString().trim()
        if (keyword.isEmpty()) {
            (activity as MainActivity).showMessage("please enter Keyword.")
            return
        }
        binding.progressBar.visibility = View.VISIBLE
        launch(context = this.coroutineContext) {
            // The optional division and vol bucket lists are forwarded unchanged to countSutra,
            // together with the keyword and kdb.
            countSutra(division, vol, keyword, kdb)
        }
    }

    private fun startSearchBibliography() {
        if (!App.instance().checkForInternet()) {
            (activity as MainActivity).showMessage("此功能無法離線使用，請檢查設備網路連線後重新嘗試")
            findNavController().popBackStack()
            return
        }
        val keyword = binding.editKeyword.text.toString().trim()
        if (keyword.isEmpty()) {
            (activity as MainActivity).showMessage("please enter Keyword.")
            return
        }
        binding.progressBar.visibility = View.VISIBLE
        // Re-joins the split argument lists with commas, so ["a","b"] goes out as "a,b", and a
        // null list stays null.
        val libs = kdbs?.joinToString(",")
        val filter = filter?.joinToString(",")
        launch(context = this.coroutineContext) {
            // Resolves to the four-argument overload by its parameters, not to this method, so it
            // does not recurse.
            startSearchBibliography(keyword, libs, filter)
        }
    }
}
