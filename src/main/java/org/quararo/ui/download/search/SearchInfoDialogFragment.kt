/*
 * Shows search hits for one text inside one sutra and collection, loading them page by page from
 * GetEsSearch on main-thread coroutines. onStart runs the first query and installs a
 * SearchTextAdapter. Each time the adapter reports its loading row, the next page is requested
 * with the searchAfter cursor saved from the previous response. Paging stops once a page comes
 * back empty or a request fails with anything other than a JSON parse error. Tapping a hit opens
 * WebActivity at that page, and the download button passes control to the caller's callback and
 * closes the dialog.
 */
package org.quararo.ui.download.search

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.net.URLEncoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.quararo.App
import org.quararo.R
import org.quararo.api.GetEsSearch
import org.quararo.bean.Hit
import org.quararo.databinding.DialogEsSearchBinding
import org.quararo.tools.DialogTool
import org.quararo.ui.WebActivity
import kotlin.coroutines.CoroutineContext

class SearchInfoDialogFragment : DialogFragment, View.OnClickListener, CoroutineScope {
    companion object {
        val TAG: String = "SearchInfoDialogFragment"
    }

    private var viewBinding: DialogEsSearchBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, because viewBinding is null outside that
     * span.
     */
    private val binding: DialogEsSearchBinding get() = viewBinding!!

    var kdb: String = ""
    var sutra: String = ""
    var text: String = ""
    lateinit var callback: OnEventBack

    /**
     * Set once, by an empty page or a non-JSON failure, and never cleared, so after that the
     * loading row no longer starts requests.
     */
    var isEnd: Boolean = false
    /**
     * The most recent loading row the adapter reported; a failed request hides it.
     */
    var loadingShow: View? = null

    // 子程序 ..................................................................................................
    var job: Job = Job()

    /**
     * Every launch here is a child of job on the main dispatcher, so the cancel in onDestroy also
     * stops pending searches, and results can touch views directly.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }


    interface OnEventBack {
        fun downloadSutra()
    }


    constructor(kdb: String, sutra: String, text: String, callback: OnEventBack) : super() {
        this.kdb = kdb
        this.sutra = sutra
        this.text = text
        this.callback = callback
    }

    /**
     * The no-argument constructor the system uses to rebuild a shown dialog after a rotation or a
     * restore. That copy has no callback, so it closes.
     */
    constructor() : super()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // onStart later replaces this background with a transparent one.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(0xA61E1E1E.toInt()))

        viewBinding = DialogEsSearchBinding.inflate(inflater)
        DialogTool().startFromBottom(dialog)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnClose.setOnClickListener(this)
        binding.btnDownload.setOnClickListener(this)

    }


    override fun onStart() {
        super.onStart()
        dialog?.let {
            DialogTool().setFullScreen(it)
            it.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // Runs on every start, and each run builds a new adapter from the first page.
        startSutraSearch()
    }

    private fun setSearchTextList(texts: List<Hit>) {
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.listText.layoutManager = linearLayoutManager
        val mContext = requireActivity()
        binding.listText.adapter = SearchTextAdapter(mContext, texts, object : SearchTextAdapter.OnEventCallBack {
            override fun onItemClick(hit: Hit) {
                // Opens the reader at the hit's first pb value.
                goQuararo(hit.fields.pb[0])
            }

            override fun onLoadingShow(view: View) {
                loadingShow = view
                // After the end is reached, the row is left as it is and nothing is requested.
                if (!isEnd) {
                    view.visibility = View.VISIBLE
                    startAddSutraSearch()
                }
            }
        })
    }

    private fun addSearchTextList(texts: List<Hit>) {
        if (texts.isEmpty()) {
            isEnd = true
            return
        }
        // The adapter installed by setSearchTextList, so the first page must have arrived before
        // later pages are added.
        val an: SearchTextAdapter = binding.listText.adapter as SearchTextAdapter
        // Captured before addList so the inserted range starts at the first new item. The loading
        // row after them is bound again, so while it is still in view it asks for the next page.
        val position = SearchTextAdapter.list.size
        an.addList(texts)
        an.notifyItemRangeInserted(position, texts.size)
        an.notifyItemChanged(position + texts.size)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // 關閉
            R.id.btn_close -> dismiss()

            R.id.btn_download -> {
                // The callback runs before the dismiss, while the dialog is still attached.
                callback.downloadSutra()
                dismiss()
            }
        }
    }

    /**
     * Empty until the first response arrives. Each response then overwrites it, so the next
     * request continues after the last hit received.
     */
    var searchAfter: String = ""
    private fun startSutraSearch() {
        launch {
            try {
                val data = GetEsSearch(text, kdb, sutra).start()
                println(Gson().toJson(data))
                setSearchTextList(data.hits.hits.filterNotNull())
                searchAfter = data.searchAfter
            } catch (e: Exception) {
                // A parse failure only shows a toast and leaves isEnd false, so the next binding
                // of the loading row can retry.
                if (e is JsonSyntaxException) App.showToast("json failed", App.TOAST_SHORT)
                else {
                    // Any other failure ends paging and hides the loading row, if one has been
                    // reported.
                    isEnd = true
                    loadingShow?.visibility = View.GONE
                }
            }
        }
    }

    private fun startAddSutraSearch() {
        launch {
            try {
                // Same query as the first page, plus the cursor from the previous response.
                val data = GetEsSearch(text, kdb, sutra, searchAfter).start()
                println(Gson().toJson(data))
                addSearchTextList(data.hits.hits.filterNotNull())
                searchAfter = data.searchAfter
            } catch (e: Exception) {
                if (e is JsonSyntaxException) App.showToast("json failed", App.TOAST_SHORT)
                else {
                    isEnd = true
                    loadingShow?.visibility = View.GONE
                }
            }
        }
    }


    private fun goQuararo(page: String) {
        val language = App.getPrefs.getString(App.instance().resources.getString(R.string.preference_key_language), App.instance().resources.getString(R.string.language))
        // The stored language is reduced to one of four codes, so an unknown value such as "jp"
        // falls back to "bo".
        val lang = when (language) {
            "bo" -> "bo"
            "cn" -> "cn"
            "tw" -> "tw"
            "en" -> "en"
            else -> "bo"
        }
        // Only the search text is URL-encoded (a space becomes "+"), while kdb, sutra and page are
        // inserted as they are.
        val url = "https://online.texts.example/?kdb=${kdb}&sutra=${sutra}&page=${page}&highlight=${URLEncoder.encode(text, "UTF-8")}&lang=${lang}"
        val intent = Intent(activity, WebActivity::class.java)
        intent.putExtra("url", url)
        startActivity(intent)
    }
}
