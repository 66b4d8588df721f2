/*
 * Shows the list of sutras for one collection, lets the user open a sutra's details or start its
 * download, and hands keyword searches to the search screen. The collection key and display name
 * come from the fragment arguments, and startListSutra fetches the collection over the network in
 * a main-thread coroutine. It builds display keys and a parallel sutras list, then feeds the keys
 * to the ViewModel. An observer on that ViewModel creates or refreshes the SutraAdapter. Adapter
 * callbacks index back into sutras by position, so the two lists must stay in the same order.
 */
package org.quararo.ui.download

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.content.Context
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.google.gson.JsonSyntaxException
import kotlinx.coroutines.CancellationException
import me.zhanghai.android.fastscroll.FastScrollerBuilder
import org.quararo.App
import org.quararo.MainActivity
import org.quararo.R
import org.quararo.api.GetSutraList
import org.quararo.bean.SutraID
import org.quararo.databinding.FragmentListSutraBinding
import org.quararo.db.AppDBHelper
import org.quararo.db.row.RowSutra

class ListSutraFragment: Fragment(), View.OnClickListener, CoroutineScope {
    /**
     * Cancelled in onDestroy, which cancels every coroutine started through launch in this
     * fragment.
     */
    var job: Job = Job()
    override val coroutineContext: CoroutineContext
            get() = Dispatchers.Main + job

    /**
     * Overwritten from the "key" argument before loading and later passed to the search screen as
     * "kdbs".
     */
    var kdb = "jiangkangyur"
    /**
     * Filled in the same order as the keys given to the ViewModel, so an adapter position picks
     * the matching SutraID here.
     */
    val sutras = ArrayList<SutraID>()

    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }

    private val handler = Handler(Looper.getMainLooper())
    private var _binding: FragmentListSutraBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    lateinit var dataViewModel: ListSutraViewModel
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        dataViewModel = ViewModelProvider(this)[ListSutraViewModel::class.java]
        _binding = FragmentListSutraBinding.inflate(inflater, container, false)
        val root: View = binding.root
        val controller = findNavController()
        // The default applies only when arguments exist without "key"; with no arguments at all
        // kdb is null, and neither loading nor the database writes below happen.
        val kdb = arguments?.getString("key", "jiangkangyur")
        val name = arguments?.getString("name", getString(R.string.jiangkangyur))
        kdb?.let {
            this.kdb = it
            startListSutra(it)
        }
        binding.tvName.text = name
        binding.btnSend.setOnClickListener(this)
        binding.imageBack.setOnClickListener {
            //back button
            controller.popBackStack()
        }
        binding.editKeyword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Swaps the send icon so an empty field and a typed keyword look different.
            override fun afterTextChanged(s: Editable?) {
                val text = binding.editKeyword.text.toString()
                if(text.isEmpty()) {
                    binding.btnSend.setImageResource(R.drawable.send_out)
                } else {
                    binding.btnSend.setImageResource(R.drawable.send_out_02)
                }
            }
        })

        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.listSutra.layoutManager = layoutManager
        FastScrollerBuilder(binding.listSutra)
            .useMd2Style()
            .build()
        // A non-empty list reuses the existing adapter. The first list, and any empty list, gets a
        // new adapter instead, which replaces the old one.
        dataViewModel.list.observe(viewLifecycleOwner) {
            if (binding.listSutra.adapter != null && !it.isNullOrEmpty()) {
                (binding.listSutra.adapter as SutraAdapter).apply {
                    setList(it)
                    notifyDataSetChanged()
                }
            } else {
                binding.listSutra.adapter = SutraAdapter(
                    requireContext(),
                    it,
                    object : SutraAdapter.OnEventCallBack {
                        // Opens the info dialog first; its download path repeats downloadSutra
                        // below for the same position.
                        override fun viewSutra(sutraId: String, position: Int) {
                            val sutra = sutras[position]
                            val back = object : SutraInfoDialogFragment.OnEventBack {
                                override fun downloadSutra() {
                                    val db = AppDBHelper(requireActivity())

                                    val listed = sutras[position]
                                    // This kdb is the nullable local read from the arguments, not
                                    // the fragment field.
                                    kdb?.let { k ->
                                        db.updateOrAddSutra(k, sutraId, listed.bo, listed.en, listed.tw, listed.cn, listed.t)
                                    }
                                    db.close()
                                    with(activity as MainActivity) {
                                        // The activity gets a row built from the listed entry,
                                        // with its other fields left as empty strings and 0L.
                                        askDownload(
                                            RowSutra(
                                                "",
                                                sutra.sutraID,
                                                sutra.bo,
                                                sutra.en,
                                                sutra.tw,
                                                sutra.cn,
                                                "",
                                                0L,
                                                sutra.t
                                            )
                                        )
                                    }
                                    // goBookcase pops this screen before asking the activity to
                                    // show the bookcase.
                                    val dialog = DownloadDialogFragment(object : DownloadDialogFragment.OnEventBack {
                                        override fun goBookcase() {
                                            controller.popBackStack()
                                            (this@ListSutraFragment.activity as MainActivity).goBookcase()
                                        }
                                    })
                                    dialog.show(childFragmentManager, DownloadDialogFragment.TAG)
                                }
                            }
                            val dialog = SutraInfoDialogFragment(sutra.sutraID, sutra.startPB, back)
                            dialog.show(childFragmentManager, SutraInfoDialogFragment.TAG)
                        }
                        // Saves or updates the sutra in the local database, closes the helper,
                        // asks the activity to download, then shows the download dialog.
                        override fun downloadSutra(sutraId: String, position: Int) {
                            val db = AppDBHelper(requireActivity())

                            val sutra = sutras[position]
                            kdb?.let { k ->
                                db.updateOrAddSutra(k, sutraId, sutra.bo, sutra.en, sutra.tw, sutra.cn, sutra.t)
                            }
                            db.close()
                            with(activity as MainActivity) {
                                askDownload(
                                    RowSutra(
                                        "",
                                        sutra.sutraID,
                                        sutra.bo,
                                        sutra.en,
                                        sutra.tw,
                                        sutra.cn,
                                        "",
                                        0L,
                                        sutra.t
                                    )
                                )
                            }
                            val dialog = DownloadDialogFragment(object : DownloadDialogFragment.OnEventBack {
                                override fun goBookcase() {
                                    controller.popBackStack()
                                    (this@ListSutraFragment.activity as MainActivity).goBookcase()
                                }
                            })
                            dialog.show(childFragmentManager, DownloadDialogFragment.TAG)
                        }
                    }
                )
            }
        }
        return root
    }
    private fun startListSutra(kdb: String) {
        // Without a connection it shows a message and leaves the screen, so no request is made.
        if (!App.instance().checkForInternet()) {
            (activity as MainActivity).showMessage("此功能無法離線使用，請檢查設備網路連線後重新嘗試")
            findNavController().popBackStack()
            return
        }
        // The progress bar stands in for the title until the finally block restores it.
        binding.progressBar.visibility = View.VISIBLE
        binding.tvName.visibility = View.GONE
        launch {
            try {
                val result = GetSutraList(kdb).start()
                var keys = ArrayList<String>()
                // Entries of type "division" are preferred; "vol" entries are used only when no
                // division exists.
                if (result.listDivisions.isNotEmpty()) {
                    var list = result.listDivisions.filter { it.type == "division" }
                    if (list.isNullOrEmpty()) {
                        list = result.listDivisions.filter { it.type == "vol" }
                    }
                    // Cleared before refilling so positions start again at zero and match the new
                    // keys.
                    sutras.clear()
                    for (division in list) {
                        // Sorts by the number formed from an ID's digits, so "T2" comes before
                        // "T10", unlike a plain string compare. An ID with no digits makes toInt()
                        // throw, and that failure reaches the generic catch below.
                        val sortedSutras = division.listSutraID.sortedWith {
                                a, b -> compareValues(a.sutraID.filter { it.isDigit() }.toInt(), b.sutraID.filter { it.isDigit() }.toInt()) }
                        for (sutra in sortedSutras) {
                            // The key joins the localized division name, the localized sutra name
                            // and the ID. A repeat of the same key is skipped in both lists, which
                            // keeps them aligned.
                            var key =
                                "${App.instance().findName(division.en, division.bo, division.tw, division.cn, division.t)} - ${App.instance().findName(sutra.en, sutra.bo, sutra.tw, sutra.cn, sutra.t)}::${sutra.sutraID}"
                            if(!keys.contains(key)) {
                                sutras.add(sutra)
                                keys.add(key)
                            }
                        }
                    }
                }
                // Runs even when the response held no divisions, posting an empty list.
                dataViewModel.setList(keys)
            } catch (ex: Exception) {
                // A JSON parse failure gets its own toast. Every other failure shares one generic
                // message. A cancelled load, as when the screen is left, is passed on.
                if (ex is CancellationException) throw ex
                if (ex is JsonSyntaxException) {
                    App.showToast("json failed", App.TOAST_SHORT)
                } else App.showToast("Unknown issue", App.TOAST_SHORT)
            } finally {
                // The view may already be gone when the request ends, so the binding is touched
                // only while the fragment is visible.
                if(isVisible) {
                    binding.progressBar.visibility = View.GONE
                    binding.tvName.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so the destroyed view is not held; the ViewModel and sutras
        // outlive it.
        _binding = null
    }

    override fun onClick(v: View?) {
        // Only the send button is registered with this listener.
        when(v!!.id) {
            R.id.btn_send -> {
                hideKeyboard(binding.editKeyword)
                binding.editKeyword.clearFocus()
                // Deferred to a later pass of the main loop, after the keyboard-hide and
                // focus-clear calls have been handled.
                handler.post {
                    sutraSearch()
                }
            }
        }
    }

    private fun hideKeyboard(editText: EditText): Boolean {
        val manager = editText.context.run {
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        }
        // Returns whether the input method reported hiding the keyboard; the caller ignores it.
        return manager.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    private fun sutraSearch() {
        val text = binding.editKeyword.text.toString().trim()
        // A blank or whitespace-only keyword does nothing.
        if(text.isNullOrEmpty()) return
        // The search screen receives the trimmed text, a fixed target of "kdb", and the current
        // collection key.
        val bundle = bundleOf("text" to text, "target" to "kdb", "kdbs" to kdb)
        findNavController().navigate(R.id.action_sutra_list_to_search_list, bundle)
    }
}
