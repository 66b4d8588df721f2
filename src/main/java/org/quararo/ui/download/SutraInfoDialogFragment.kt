/*
 * Shows one sutra in a full-screen dialog with three panes picked by a segmented control: merged
 * text pages in a list, a contents tree up to four levels deep, and bibliography rows. Each start
 * launches three requests on the main dispatcher under one job. Each result fills its pane and
 * sets a ready flag, and the show functions hide the other panes and show either that content or
 * the progress bar. A non-empty highlight drops the contents segment, opens the bibliography first
 * and marks literal matches. Reader links open WebActivity, and download hands off to the host
 * callback and closes the dialog.
 */
package org.quararo.ui.download

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.BackgroundColorSpan
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.JsonSyntaxException

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.quararo.App
import org.quararo.R
import org.quararo.api.GetBiography
import org.quararo.api.GetSutraInfo
import org.quararo.api.GetSutraText
import org.quararo.bean.Bibliography
import org.quararo.bean.Head
import org.quararo.bean.SutraTexts
import org.quararo.databinding.DialogSutraInfoBinding
import org.quararo.tools.DialogTool
import org.quararo.ui.WebActivity

/**
 * Serves as its own click listener for the four buttons and as its own coroutine scope, so each
 * launch below runs on the main thread as a child of job and ends when job is cancelled.
 */
class SutraInfoDialogFragment() : DialogFragment(), View.OnClickListener, CoroutineScope {
    /**
     * Sutra identifier sent with all three requests and placed in every reader URL.
     */
    var sutra: String = ""
    /**
     * Page sent with the text request. Empty means none was given; startGetSutraInfo then stores
     * here the page name of the first head that has one and fetches the text again.
     */
    var page: String = ""
    /**
     * Set only by the secondary constructor. Reading it while unset throws
     * UninitializedPropertyAccessException, so both download paths need an instance built with
     * that constructor.
     */
    lateinit var callback: OnEventBack
    /**
     * Literal text to mark. Empty keeps all three segments and opens the text pane. Non-empty
     * removes the contents segment, opens the bibliography pane and marks matches in bibliography
     * values and in contents names below the first level.
     */
    var highlight: String = ""

    /**
     * Delegates to the no-argument constructor, which the fragment framework needs to recreate the
     * dialog; highlight defaults to empty, which gives the normal three-segment layout.
     */
    constructor(
        sutra: String,
        page: String,
        callback: OnEventBack,
        highlight: String = ""
    ) : this() {
        this.sutra = sutra
        this.page = page
        this.callback = callback
        this.highlight = highlight
    }

    /**
     * The system rebuilds a shown dialog after a rotation or a restore with the no-argument
     * constructor, without its callback, so that copy closes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    companion object {
        val TAG = "SutraInfoDialogFragment"
    }

    /**
     * Host hook. downloadSutra is called from the download button and from the text list's
     * download item, each time just before the dialog dismisses itself.
     */
    interface OnEventBack {
        fun downloadSutra()
    }

    /**
     * Non-null only from onCreateView until onDestroyView; all view access goes through binding.
     */
    private var _binding: DialogSutraInfoBinding? = null

    /**
     * Heads split by level number n in setHeadList. addSubList reads head3 and head4, so it may
     * only run after setHeadList has assigned all four lists.
     */
    lateinit var head1: List<Head>
    lateinit var head2: List<Head>
    lateinit var head3: List<Head>
    lateinit var head4: List<Head>
    /**
     * Ready flags, set to true once the matching data is in its pane and never reset. The show
     * functions use them to choose between the pane and the progress bar, so a segment picked
     * before its data arrives keeps showing the spinner.
     */
    private var showBiography = false
    private var showHead = false
    private var showText = false

    /**
     * Parent of every coroutine started with launch; cancelling it in onDestroy cancels the
     * requests still running, together with the view updates that would follow them.
     */
    var job: Job = Job()
    /**
     * With Dispatchers.Main, the request results reach the views on the main thread without any
     * further switching.
     */
    override val coroutineContext: CoroutineContext get() = job + Dispatchers.Main

    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the views. From here until the next onCreateView, the binding getter throws
        // NullPointerException.
        _binding = null
    }

    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // requestWindowFeature has to run before the dialog receives its content, so it is called
        // here, before the inflated root is returned.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Initial window background. onStart later makes the window full screen and replaces this
        // background with a transparent one.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(0xA61E1E1E.toInt()))
        _binding = DialogSutraInfoBinding.inflate(inflater)
        DialogTool().startFromBottom(dialog)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Checked before the change listener is attached below, so this default selection does not
        // call showTextList.
        binding.segmentedTop.check(R.id.rb_texts)

        // Start state: only the progress bar is visible. The other views appear once their data
        // arrives and their segment is checked.
        binding.progressBar.visibility = View.VISIBLE
        binding.tvName.visibility = View.GONE
        binding.listText.visibility = View.GONE
        binding.scrollHeads.visibility = View.GONE
        binding.scrollBiography.visibility = View.GONE

        // Each segment maps to one show function, which hides the other two panes and shows its
        // own content if the ready flag is set, otherwise the progress bar.
        binding.segmentedTop.setOnCheckedChangeListener { _, i ->
            when (i) {
                R.id.rb_bibliography -> showBiography()
                R.id.rb_head -> showHeadList()
                R.id.rb_texts -> showTextList()
            }
        }

        // All four buttons share onClick, which tells them apart by view id.
        binding.btnClose.setOnClickListener(this)
        binding.btnWeb.setOnClickListener(this)
        binding.btnSearch.setOnClickListener(this)
        binding.btnDownload.setOnClickListener(this)

        // In highlight mode the contents segment is removed and the bibliography button is
        // checked, so checkedRadioButtonId equals the bibliography id when setBiography later
        // compares it. Calling showBiography now keeps the progress bar up until that data
        // arrives.
        if (highlight.isNotEmpty()) {
            binding.segmentedTop.removeView(binding.rbHead)
            binding.rbBibliography.isChecked = true
            showBiography()
        } else {
            // Only normal mode makes the segmented control visible here.
            binding.segmentedTop.visibility = View.VISIBLE
        }
    }

    override fun onStart() {
        super.onStart()

        // Runs on every start, once the window exists: it makes the dialog full screen and sets a
        // transparent background in place of the one set in onCreateView.
        dialog?.also {
            DialogTool().setFullScreen(it)
            it.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        // The three requests run side by side and may finish in any order. Each setter shows its
        // pane only if that segment is checked at that moment. Every onStart, for example after
        // returning from WebActivity, fetches all three again and rebuilds the panes.
        startGetSutraText()
        startGetSutraInfo()
        startGetBibliography()
    }

    /**
     * Text pane: hides the contents and bibliography views. The name and list appear only after
     * setTextList has run; before that the progress bar shows.
     */
    private fun showTextList() {
        binding.scrollHeads.visibility = View.GONE
        binding.scrollBiography.visibility = View.GONE

        if (showText) {
            binding.progressBar.visibility = View.GONE
            binding.tvName.visibility = View.VISIBLE

            binding.listText.visibility = View.VISIBLE
        } else {
            binding.progressBar.visibility = View.VISIBLE
        }
    }

    /**
     * Contents pane: hides the name, list and bibliography. The heads scroll view appears only
     * after setHeadList has run; before that the progress bar shows.
     */
    private fun showHeadList() {
        binding.tvName.visibility = View.GONE

        binding.listText.visibility = View.GONE
        binding.scrollBiography.visibility = View.GONE

        if (showHead) {
            binding.progressBar.visibility = View.GONE

            binding.scrollHeads.visibility = View.VISIBLE
        } else {
            binding.progressBar.visibility = View.VISIBLE
        }
    }

    /**
     * Bibliography pane: follows the same pattern as the other two, gated by the showBiography
     * flag.
     */
    private fun showBiography() {
        binding.tvName.visibility = View.GONE

        binding.listText.visibility = View.GONE
        binding.scrollHeads.visibility = View.GONE

        if (showBiography) {
            binding.progressBar.visibility = View.GONE
            binding.scrollBiography.visibility = View.VISIBLE
        } else {
            binding.progressBar.visibility = View.VISIBLE
        }
    }

    /**
     * Sets the ready flag first, so the showTextList call at the end shows the list instead of the
     * progress bar. An empty list still counts as ready and shows no rows.
     */
    private fun setTextList(texts: List<SutraTexts>) {
        showText = true

        // Each call installs a new vertical layout manager and a new adapter, so a refetch
        // replaces the rows instead of adding to them.
        binding.listText.layoutManager = LinearLayoutManager(activity).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        binding.listText.adapter = TextsAdapter(
            requireActivity(),
            sutra,
            texts,
            object : TextsAdapter.OnEventCallBack {
                // Taps on an item do nothing here.
                override fun onItemClick() {}

                override fun onFooterClick() {
                    // The footer opens the reader with no page and no search mode.
                    goQuararo()
                }

                override fun onDownloadClick() {
                    // Behaves like the download button: the host callback runs first, then the
                    // dialog dismisses.
                    callback.downloadSutra()
                    dismiss()
                }
            })

        // The pane switches only if the texts segment is checked right now; otherwise the list
        // waits until the user picks that segment.
        if (binding.segmentedTop.checkedRadioButtonId == R.id.rb_texts)
            showTextList()
    }

    /**
     * Builds the contents tree as nested views. Level-1 rows go straight into viewHeads, and each
     * deeper level goes into its parent row's sub_list through addSubList.
     */
    private fun setHeadList(heads: List<Head>) {
        showHead = true
        // Each start fetches the heads again, so the rows of an earlier call are removed first.
        binding.viewHeads.removeAllViews()

        // Heads are grouped by n. A head whose n is outside 1 to 4 lands in no group and gets no
        // row.
        head1 = heads.filter { it.n == 1 }
        head2 = heads.filter { it.n == 2 }
        head3 = heads.filter { it.n == 3 }
        head4 = heads.filter { it.n == 4 }

        // 1級目錄
        for (head in head1) {
            // The row name comes from the first entry of names, passed to findName. A head with no
            // names entry throws IndexOutOfBoundsException here, and the catch in
            // startGetSutraInfo turns it into the generic toast.
            val name = App.instance().findName(
                head.names[0].en,
                head.names[0].bo,
                head.names[0].tw,
                head.names[0].cn,
                head.names[0].t
            )

            // viewHeads is passed only to supply layout params. With attachToRoot false, the row
            // is added by hand at the end of the loop.
            val headView = layoutInflater.inflate(
                R.layout.item_sutra_head,
                binding.viewHeads,
                false
            )

            // 名稱
            val infoText = headView.findViewById<TextView>(R.id.info_text)
            infoText.text = name

            // 箭頭
            val arrow = headView.findViewById<ImageView>(R.id.iv_arrow)

            val subLayout = headView.findViewById<LinearLayout>(R.id.sub_list)

            // 下一級目錄 (2級)
            val subList = head2.filter { it.level.startsWith("${head.level}.") }

            if (subList.isNotEmpty()) {

                // The arrow shows only on rows that have children. addSubList fills subLayout
                // before the toggle listener is attached.
                arrow.visibility = View.VISIBLE

                // 添加到下一級
                addSubList(subLayout, subList)

                // Tapping the arrow calls rotateAnim with -90 when the arrow's rotation is exactly
                // 0 and with 90 otherwise, then flips sub_list between GONE and VISIBLE.
                arrow.setOnClickListener {
                    if (arrow.rotation == 0f) {
                        App.rotateAnim(arrow, -90f)
                    } else {
                        App.rotateAnim(arrow, 90f)
                    }

                    subLayout.visibility =
                        if (subLayout.visibility == View.GONE) View.VISIBLE else View.GONE
                }
            }

            // INVISIBLE, unlike GONE, keeps the arrow's space in the row layout while hiding it on
            // rows without children.
            if (subLayout.childCount == 0) arrow.visibility = View.INVISIBLE

            // 添加到目次view
            binding.viewHeads.addView(headView)
        }

        // Same rule as in setTextList: the pane appears only if the contents segment is checked
        // right now.
        if (binding.segmentedTop.checkedRadioButtonId == R.id.rb_head)
            showHeadList()
    }

    /**
     * Adds one label and value row per non-empty field, in the order of the blocks below. Empty
     * fields get no row. The rows of an earlier call are removed first.
     */
    private fun setBiography(biography: Bibliography) {
        showBiography = true
        binding.viewBiography.removeAllViews()

        // Every block below follows this pattern. It skips an empty value, inflates an
        // item_bibliography row, puts the string resource named after the field in info_message,
        // and puts the value, passed through getHighlightText, in info_text. A value made only of
        // spaces is not empty, so it still gets a row.
        if (biography.sutraid.isNotEmpty()) {
            val messageView = layoutInflater.inflate(
                R.layout.item_bibliography,
                binding.viewHeads,
                false
            )

            messageView.findViewById<TextView>(R.id.info_message)
                .text = getString(R.string.sutraid)

            val content = messageView.findViewById<TextView>(R.id.info_text)
            // getHighlightText marks each occurrence of highlight in the value. With no highlight,
            // the value is shown unchanged.
            content.text = getHighlightText(biography.sutraid)

            binding.viewBiography.addView(messageView)
        }

        if (biography.repeat.isNotEmpty()) {

            val mView = layoutInflater.inflate(
                R.layout.item_bibliography,
                binding.viewHeads,
                false
            )

            mView.findViewById<TextView>(R.id.info_message)
                .text = getString(R.string.repeat)

            val content = mView.findViewById<TextView>(R.id.info_text)
            content.text = getHighlightText(biography.repeat)

            binding.viewBiography.addView(mView)
        }

        if (biography.classification.isNotEmpty()) {

            val mView = layoutInflater.inflate(
                R.layout.item_bibliography,
                binding.viewHeads,
                false
            )

            mView.findViewById<TextView>(R.id.info_message)
                .text = getString(R.string.classification)

            val content = mView.findViewById<TextView>(R.id.info_text)
            content.text = getHighlightText(biography.classification)

            binding.viewBiography.addView(mView)
        }

        if (biography.vol.isNotEmpty()) {

            val mView = layoutInflater.inflate(
                R.layout.item_bibliography,
                binding.viewHeads,
                false
            )

            mView.findViewById<TextView>(R.id.info_message)
                .text = getString(R.string.vol)

            mView.findViewById<TextView>(R.id.info_text)
                .text = getHighlightText(biography.vol)

            binding.viewBiography.addView(mView)
        }

        if (biography.page.isNotEmpty()) {

            val mView = layoutInflater.inflate(
                R.layout.item_bibliography,
                binding.viewHeads,
                false
            )

            mView.findViewById<TextView>(R.id.info_message)
                .text = getString(R.string.page)

            val content = mView.findViewById<TextView>(R.id.info_text)
            content.text = getHighlightText(biography.page)

            binding.viewBiography.addView(mView)
        }

        if (biography.tname.isNotEmpty()) {

            val mView = layoutInflater.inflate(
                R.layout.item_bibliography,
                binding.viewHeads,
                false
            )

            mView.findViewById<TextView>(R.id.info_message)
                .text = getString(R.string.tname)

            val content = mView.findViewById<TextView>(R.id.info_text)
            content.text = getHighlightText(biography.tname)

            binding.viewBiography.addView(mView)
        }

        if (biography.wylie.isNotEmpty()) {

            val mView = layoutInflater.inflate(
                R.layout.item_bibliography,
                binding.viewHeads,
                false
            )

            mView.findViewById<TextView>(R.id.info_message)
                .text = getString(R.string.wylie)

            val content = mView.findViewById<TextView>(R.id.info_text)
            content.text = getHighlightText(biography.wylie)

            binding.viewBiography.addView(mView)
        }

        if (biography.aname.isNotEmpty()) {

            val mView = layoutInflater.inflate(
                R.layout.item_bibliography,
                binding.viewHeads,
                false
            )

            mView.findViewById<TextView>(R.id.info_message)
                .text = getString(R.string.aname)

            val content = mView.findViewById<TextView>(R.id.info_text)
            content.text = getHighlightText(biography.aname)

            binding.viewBiography.addView(mView)
        }

        if (biography.bo_transliterate_sa_name.isNotEmpty()) {

            val mView = layoutInflater.inflate(
                R.layout.item_bibliography,
                binding.viewHeads,
                false
            )

            mView.findViewById<TextView>(R.id.info_message)
                .text = getString(R.string.bo_transliterate_sa_name)

            val content = mView.findViewById<TextView>(R.id.info_text)
            content.text = getHighlightText(biography.bo_transliterate_sa_name)

            binding.viewBiography.addView(mView)
        }

        if (biography.yname.isNotEmpty()) {

            val mView = layoutInflater.inflate(
                R.layout.item_bibliography,
                binding.viewHeads,
                false
            )

            mView.findViewById<TextView>(R.id.info_message)
                .text = getString(R.string.yname)

            val content = mView.findViewById<TextView>(R.id.info_text)
            content.text = getHighlightText(biography.yname)

            binding.viewBiography.addView(mView)
        }

        if (biography.roman.isNotEmpty()) {

            val mView = layoutInflater.inflate(
                R.layout.item_bibliography,
                binding.viewHeads,
                false
            )

            mView.findViewById<TextView>(R.id.info_message)
                .text = getString(R.string.roman)

            val content = mView.findViewById<TextView>(R.id.info_text)
            content.text = getHighlightText(biography.roman)

            binding.viewBiography.addView(mView)
        }

        if (biography.cname.isNotEmpty()) {

            val mView = layoutInflater.inflate(
                R.layout.item_bibliography,
                binding.viewHeads,
                false
            )

            mView.findViewById<TextView>(R.id.info_message)
                .text = getString(R.string.cname)

            val content = mView.findViewById<TextView>(R.id.info_text)
            content.text = getHighlightText(biography.cname)

            binding.viewBiography.addView(mView)
        }

        if (biography.pinyin.isNotEmpty()) {

            val mView = layoutInflater.inflate(
                R.layout.item_bibliography,
                binding.viewHeads,
                false
            )

            mView.findViewById<TextView>(R.id.info_message)
                .text = getString(R.string.pinyin)

            val content = mView.findViewById<TextView>(R.id.info_text)
            content.text = getHighlightText(biography.pinyin)

            binding.viewBiography.addView(mView)
        }

        if (biography.koname.isNotEmpty()) {

            val mView = layoutInflater.inflate(
                R.layout.item_bibliography,
                binding.viewHeads,
                false
            )

            mView.findViewById<TextView>(R.id.info_message)
                .text = getString(R.string.koname)

            val content = mView.findViewById<TextView>(R.id.info_text)
            content.text = getHighlightText(biography.koname)

            binding.viewBiography.addView(mView)
        }

        if (biography.enname.isNotEmpty()) {

            val mView = layoutInflater.inflate(
                R.layout.item_bibliography,
                binding.viewHeads,
                false
            )

            mView.findViewById<TextView>(R.id.info_message)
                .text = getString(R.string.enname)

            val content = mView.findViewById<TextView>(R.id.info_text)
            content.text = getHighlightText(biography.enname)

            binding.viewBiography.addView(mView)
        }

        if (biography.bo_edition_sutraid.isNotEmpty()) {

            val mView = layoutInflater.inflate(
                R.layout.item_bibliography,
                binding.viewHeads,
                false
            )

            mView.findViewById<TextView>(R.id.info_message)
                .text = getString(R.string.bo_edition_sutraid)

            val content = mView.findViewById<TextView>(R.id.info_text)
            content.text = getHighlightText(biography.bo_edition_sutraid)

            binding.viewBiography.addView(mView)
        }

        if (biography.bo_edition_name.isNotEmpty()) {

            val mView = layoutInflater.inflate(
                R.layout.item_bibliography,
                binding.viewHeads,
                false
            )

            mView.findViewById<TextView>(R.id.info_message)
                .text = getString(R.string.bo_edition_name)

            val content = mView.findViewById<TextView>(R.id.info_text)
            content.text = getHighlightText(biography.bo_edition_name)

            binding.viewBiography.addView(mView)
        }

        if (biography.sa_edition_name.isNotEmpty()) {

            val mView = layoutInflater.inflate(
                R.layout.item_bibliography,
                binding.viewHeads,
                false
            )

            mView.findViewById<TextView>(R.id.info_message)
                .text = getString(R.string.sa_edition_name)

            val content = mView.findViewById<TextView>(R.id.info_text)
            content.text = getHighlightText(biography.sa_edition_name)

            binding.viewBiography.addView(mView)
        }

        if (biography.zh_edition_sutraid.isNotEmpty()) {

            val mView = layoutInflater.inflate(
                R.layout.item_bibliography,
                binding.viewHeads,
                false
            )

            mView.findViewById<TextView>(R.id.info_message)
                .text = getString(R.string.zh_edition_sutraid)

            val content = mView.findViewById<TextView>(R.id.info_text)
            content.text = getHighlightText(biography.zh_edition_sutraid)

            binding.viewBiography.addView(mView)
        }

        if (biography.zh_edition_name.isNotEmpty()) {

            val mView = layoutInflater.inflate(
                R.layout.item_bibliography,
                binding.viewHeads,
                false
            )

            mView.findViewById<TextView>(R.id.info_message)
                .text = getString(R.string.zh_edition_name)

            val content = mView.findViewById<TextView>(R.id.info_text)
            content.text = getHighlightText(biography.zh_edition_name)

            binding.viewBiography.addView(mView)
        }

        if (biography.cid.isNotEmpty()) {

            val mView = layoutInflater.inflate(
                R.layout.item_bibliography,
                binding.viewHeads,
                false
            )

            mView.findViewById<TextView>(R.id.info_message)
                .text = getString(R.string.cid)

            val content = mView.findViewById<TextView>(R.id.info_text)
            content.text = getHighlightText(biography.cid)

            binding.viewBiography.addView(mView)
        }

        if (biography.bo_trans_name.isNotEmpty()) {

            val mView = layoutInflater.inflate(
                R.layout.item_bibliography,
                binding.viewHeads,
                false
            )

            mView.findViewById<TextView>(R.id.info_message)
                .text = getString(R.string.bo_trans_name)

            val content = mView.findViewById<TextView>(R.id.info_text)
            content.text = getHighlightText(biography.bo_trans_name)

            binding.viewBiography.addView(mView)
        }

        if (biography.sa_trans_name.isNotEmpty()) {

            val mView = layoutInflater.inflate(
                R.layout.item_bibliography,
                binding.viewHeads,
                false
            )

            mView.findViewById<TextView>(R.id.info_message)
                .text = getString(R.string.sa_trans_name)

            val content = mView.findViewById<TextView>(R.id.info_text)
            content.text = getHighlightText(biography.sa_trans_name)

            binding.viewBiography.addView(mView)
        }

        if (biography.zh_trans_name.isNotEmpty()) {

            val mView = layoutInflater.inflate(
                R.layout.item_bibliography,
                binding.viewHeads,
                false
            )

            mView.findViewById<TextView>(R.id.info_message)
                .text = getString(R.string.zh_trans_name)

            val content = mView.findViewById<TextView>(R.id.info_text)
            content.text = getHighlightText(biography.zh_trans_name)

            binding.viewBiography.addView(mView)
        }

        if (biography.en_trans_name.isNotEmpty()) {

            val mView = layoutInflater.inflate(
                R.layout.item_bibliography,
                binding.viewHeads,
                false
            )

            mView.findViewById<TextView>(R.id.info_message)
                .text = getString(R.string.en_trans_name)

            val content = mView.findViewById<TextView>(R.id.info_text)
            content.text = getHighlightText(biography.en_trans_name)

            binding.viewBiography.addView(mView)
        }

        if (biography.ko_trans_name.isNotEmpty()) {

            val mView = layoutInflater.inflate(
                R.layout.item_bibliography,
                binding.viewHeads,
                false
            )

            mView.findViewById<TextView>(R.id.info_message)
                .text = getString(R.string.ko_trans_name)

            val content = mView.findViewById<TextView>(R.id.info_text)
            content.text = getHighlightText(biography.ko_trans_name)

            binding.viewBiography.addView(mView)
        }

        if (biography.homage.isNotEmpty()) {

            val mView = layoutInflater.inflate(
                R.layout.item_bibliography,
                binding.viewHeads,
                false
            )

            mView.findViewById<TextView>(R.id.info_message)
                .text = getString(R.string.homage)

            val content = mView.findViewById<TextView>(R.id.info_text)
            content.text = getHighlightText(biography.homage)

            binding.viewBiography.addView(mView)
        }

        if (biography.subject.isNotEmpty()) {

            val mView = layoutInflater.inflate(
                R.layout.item_bibliography,
                binding.viewHeads,
                false
            )

            mView.findViewById<TextView>(R.id.info_message)
                .text = getString(R.string.subject)

            val content = mView.findViewById<TextView>(R.id.info_text)
            content.text = getHighlightText(biography.subject)

            binding.viewBiography.addView(mView)
        }

        if (biography.topic.isNotEmpty()) {

            val mView = layoutInflater.inflate(
                R.layout.item_bibliography,
                binding.viewHeads,
                false
            )

            mView.findViewById<TextView>(R.id.info_message)
                .text = getString(R.string.topic)

            val content = mView.findViewById<TextView>(R.id.info_text)
            content.text = getHighlightText(biography.topic)

            binding.viewBiography.addView(mView)
        }

        if (biography.yana.isNotEmpty()) {

            val mView = layoutInflater.inflate(
                R.layout.item_bibliography,
                binding.viewHeads,
                false
            )

            mView.findViewById<TextView>(R.id.info_message)
                .text = getString(R.string.yana)

            val content = mView.findViewById<TextView>(R.id.info_text)
            content.text = getHighlightText(biography.yana)

            binding.viewBiography.addView(mView)
        }

        if (biography.lineage.isNotEmpty()) {

            val mView = layoutInflater.inflate(
                R.layout.item_bibliography,
                binding.viewHeads,
                false
            )

            mView.findViewById<TextView>(R.id.info_message)
                .text = getString(R.string.lineage)

            val content = mView.findViewById<TextView>(R.id.info_text)
            content.text = getHighlightText(biography.lineage)

            binding.viewBiography.addView(mView)
        }

        if (biography.school.isNotEmpty()) {

            val mView = layoutInflater.inflate(
                R.layout.item_bibliography,
                binding.viewHeads,
                false
            )

            mView.findViewById<TextView>(R.id.info_message)
                .text = getString(R.string.school)

            val content = mView.findViewById<TextView>(R.id.info_text)
            content.text = getHighlightText(biography.school)

            binding.viewBiography.addView(mView)
        }

        if (biography.chakra.isNotEmpty()) {

            val mView = layoutInflater.inflate(
                R.layout.item_bibliography,
                binding.viewHeads,
                false
            )

            mView.findViewById<TextView>(R.id.info_message)
                .text = getString(R.string.chakra)

            val content = mView.findViewById<TextView>(R.id.info_text)
            content.text = getHighlightText(biography.chakra)

            binding.viewBiography.addView(mView)
        }

        if (biography.location.isNotEmpty()) {

            val mView = layoutInflater.inflate(
                R.layout.item_bibliography,
                binding.viewHeads,
                false
            )

            mView.findViewById<TextView>(R.id.info_message)
                .text = getString(R.string.location)

            val content = mView.findViewById<TextView>(R.id.info_text)
            content.text = getHighlightText(biography.location)

            binding.viewBiography.addView(mView)
        }

        if (biography.audience.isNotEmpty()) {

            val mView = layoutInflater.inflate(
                R.layout.item_bibliography,
                binding.viewHeads,
                false
            )

            mView.findViewById<TextView>(R.id.info_message)
                .text = getString(R.string.audience)

            val content = mView.findViewById<TextView>(R.id.info_text)
            content.text = getHighlightText(biography.audience)

            binding.viewBiography.addView(mView)
        }

        if (biography.author.isNotEmpty()) {

            val mView = layoutInflater.inflate(
                R.layout.item_bibliography,
                binding.viewHeads,
                false
            )

            mView.findViewById<TextView>(R.id.info_message)
                .text = getString(R.string.author)

            val content = mView.findViewById<TextView>(R.id.info_text)
            content.text = getHighlightText(biography.author)

            binding.viewBiography.addView(mView)
        }

        if (biography.requester.isNotEmpty()) {

            val mView = layoutInflater.inflate(
                R.layout.item_bibliography,
                binding.viewHeads,
                false
            )

            mView.findViewById<TextView>(R.id.info_message)
                .text = getString(R.string.requester)

            val content = mView.findViewById<TextView>(R.id.info_text)
            content.text = getHighlightText(biography.requester)

            binding.viewBiography.addView(mView)
        }

        if (biography.dharma.isNotEmpty()) {

            val mView = layoutInflater.inflate(
                R.layout.item_bibliography,
                binding.viewHeads,
                false
            )

            mView.findViewById<TextView>(R.id.info_message)
                .text = getString(R.string.dharma)

            val content = mView.findViewById<TextView>(R.id.info_text)
            content.text = getHighlightText(biography.dharma)

            binding.viewBiography.addView(mView)
        }

        if (biography.purpose.isNotEmpty()) {

            val mView = layoutInflater.inflate(
                R.layout.item_bibliography,
                binding.viewHeads,
                false
            )

            mView.findViewById<TextView>(R.id.info_message)
                .text = getString(R.string.purpose)

            val content = mView.findViewById<TextView>(R.id.info_text)
            content.text = getHighlightText(biography.purpose)

            binding.viewBiography.addView(mView)
        }

        if (biography.collect.isNotEmpty()) {

            val mView = layoutInflater.inflate(
                R.layout.item_bibliography,
                binding.viewHeads,
                false
            )

            mView.findViewById<TextView>(R.id.info_message)
                .text = getString(R.string.collect)

            val content = mView.findViewById<TextView>(R.id.info_text)
            content.text = getHighlightText(biography.collect)

            binding.viewBiography.addView(mView)
        }

        if (biography.bampo.isNotEmpty()) {

            val mView = layoutInflater.inflate(
                R.layout.item_bibliography,
                binding.viewHeads,
                false
            )

            mView.findViewById<TextView>(R.id.info_message)
                .text = getString(R.string.bampo)

            val content = mView.findViewById<TextView>(R.id.info_text)
            content.text = getHighlightText(biography.bampo)

            binding.viewBiography.addView(mView)
        }

        // bampo and bampo_num, like lehu and lehu_num further down, are separate fields, each with
        // its own check and row, so either one can appear without the other.
        if (biography.bampo_num.isNotEmpty()) {

            val mView = layoutInflater.inflate(
                R.layout.item_bibliography,
                binding.viewHeads,
                false
            )

            mView.findViewById<TextView>(R.id.info_message)
                .text = getString(R.string.bampo_num)

            val content = mView.findViewById<TextView>(R.id.info_text)
            content.text = getHighlightText(biography.bampo_num)

            binding.viewBiography.addView(mView)
        }

        if (biography.lehu.isNotEmpty()) {

            val mView = layoutInflater.inflate(
                R.layout.item_bibliography,
                binding.viewHeads,
                false
            )

            mView.findViewById<TextView>(R.id.info_message)
                .text = getString(R.string.lehu)

            val content = mView.findViewById<TextView>(R.id.info_text)
            content.text = getHighlightText(biography.lehu)

            binding.viewBiography.addView(mView)
        }

        if (biography.lehu_num.isNotEmpty()) {

            val mView = layoutInflater.inflate(
                R.layout.item_bibliography,
                binding.viewHeads,
                false
            )

            mView.findViewById<TextView>(R.id.info_message)
                .text = getString(R.string.lehu_num)

            val content = mView.findViewById<TextView>(R.id.info_text)
            content.text = getHighlightText(biography.lehu_num)

            binding.viewBiography.addView(mView)
        }

        if (biography.sloka.isNotEmpty()) {

            val mView = layoutInflater.inflate(
                R.layout.item_bibliography,
                binding.viewHeads,
                false
            )

            mView.findViewById<TextView>(R.id.info_message)
                .text = getString(R.string.sloka)

            val content = mView.findViewById<TextView>(R.id.info_text)
            content.text = getHighlightText(biography.sloka)

            binding.viewBiography.addView(mView)
        }

        if (biography.toc.isNotEmpty()) {

            val mView = layoutInflater.inflate(
                R.layout.item_bibliography,
                binding.viewHeads,
                false
            )

            mView.findViewById<TextView>(R.id.info_message)
                .text = getString(R.string.toc)

            val content = mView.findViewById<TextView>(R.id.info_text)
            content.text = getHighlightText(biography.toc)

            binding.viewBiography.addView(mView)
        }

        if (biography.transmission.isNotEmpty()) {

            val mView = layoutInflater.inflate(
                R.layout.item_bibliography,
                binding.viewHeads,
                false
            )

            mView.findViewById<TextView>(R.id.info_message)
                .text = getString(R.string.transmission)

            val content = mView.findViewById<TextView>(R.id.info_text)
            content.text = getHighlightText(biography.transmission)

            binding.viewBiography.addView(mView)
        }

        if (biography.relation.isNotEmpty()) {

            val mView = layoutInflater.inflate(
                R.layout.item_bibliography,
                binding.viewHeads,
                false
            )

            mView.findViewById<TextView>(R.id.info_message)
                .text = getString(R.string.relation)

            val content = mView.findViewById<TextView>(R.id.info_text)
            content.text = getHighlightText(biography.relation)

            binding.viewBiography.addView(mView)
        }

        if (biography.debate.isNotEmpty()) {

            val mView = layoutInflater.inflate(
                R.layout.item_bibliography,
                binding.viewHeads,
                false
            )

            mView.findViewById<TextView>(R.id.info_message)
                .text = getString(R.string.debate)

            val content = mView.findViewById<TextView>(R.id.info_text)
            content.text = getHighlightText(biography.debate)

            binding.viewBiography.addView(mView)
        }

        if (biography.translator.isNotEmpty()) {

            val mView = layoutInflater.inflate(
                R.layout.item_bibliography,
                binding.viewHeads,
                false
            )

            mView.findViewById<TextView>(R.id.info_message)
                .text = getString(R.string.translator)

            val content = mView.findViewById<TextView>(R.id.info_text)
            content.text = getHighlightText(biography.translator)

            binding.viewBiography.addView(mView)
        }

        if (biography.reviser.isNotEmpty()) {

            val mView = layoutInflater.inflate(
                R.layout.item_bibliography,
                binding.viewHeads,
                false
            )

            mView.findViewById<TextView>(R.id.info_message)
                .text = getString(R.string.reviser)

            val content = mView.findViewById<TextView>(R.id.info_text)
            content.text = getHighlightText(biography.reviser)

            binding.viewBiography.addView(mView)
        }

        if (biography.scribe.isNotEmpty()) {

            val mView = layoutInflater.inflate(
                R.layout.item_bibliography,
                binding.viewHeads,
                false
            )

            mView.findViewById<TextView>(R.id.info_message)
                .text = getString(R.string.scribe)

            val content = mView.findViewById<TextView>(R.id.info_text)
            content.text = getHighlightText(biography.scribe)

            binding.viewBiography.addView(mView)
        }

        if (biography.age.isNotEmpty()) {

            val mView = layoutInflater.inflate(
                R.layout.item_bibliography,
                binding.viewHeads,
                false
            )

            mView.findViewById<TextView>(R.id.info_message)
                .text = getString(R.string.age)

            val content = mView.findViewById<TextView>(R.id.info_text)
            content.text = getHighlightText(biography.age)

            binding.viewBiography.addView(mView)
        }

        if (biography.bo_edition_parallel_chapter.isNotEmpty()) {

            val mView = layoutInflater.inflate(
                R.layout.item_bibliography,
                binding.viewHeads,
                false
            )

            mView.findViewById<TextView>(R.id.info_message)
                .text = getString(R.string.bo_edition_parallel_chapter)

            val content = mView.findViewById<TextView>(R.id.info_text)
            content.text = getHighlightText(biography.bo_edition_parallel_chapter)

            binding.viewBiography.addView(mView)
        }

        if (biography.translation_outline.isNotEmpty()) {

            val mView = layoutInflater.inflate(
                R.layout.item_bibliography,
                binding.viewHeads,
                false
            )

            mView.findViewById<TextView>(R.id.info_message)
                .text = getString(R.string.translation_outline)

            val content = mView.findViewById<TextView>(R.id.info_text)
            content.text = getHighlightText(biography.translation_outline)

            binding.viewBiography.addView(mView)
        }

        if (biography.other_zh_translation_info.isNotEmpty()) {

            val mView = layoutInflater.inflate(
                R.layout.item_bibliography,
                binding.viewHeads,
                false
            )

            mView.findViewById<TextView>(R.id.info_message)
                .text = getString(R.string.other_zh_translation_info)

            val content = mView.findViewById<TextView>(R.id.info_text)
            content.text = getHighlightText(biography.other_zh_translation_info)

            binding.viewBiography.addView(mView)
        }

        if (biography.other_zh_kangyur_bib_info.isNotEmpty()) {

            val mView = layoutInflater.inflate(
                R.layout.item_bibliography,
                binding.viewHeads,
                false
            )

            mView.findViewById<TextView>(R.id.info_message)
                .text = getString(R.string.other_zh_kangyur_bib_info)

            val content = mView.findViewById<TextView>(R.id.info_text)
            content.text = getHighlightText(biography.other_zh_kangyur_bib_info)

            binding.viewBiography.addView(mView)
        }

        if (biography.adarsha_editor_note.isNotEmpty()) {

            val mView = layoutInflater.inflate(
                R.layout.item_bibliography,
                binding.viewHeads,
                false
            )

            mView.findViewById<TextView>(R.id.info_message)
                .text = getString(R.string.adarsha_editor_note)

            val content = mView.findViewById<TextView>(R.id.info_text)
            content.text = getHighlightText(biography.adarsha_editor_note)

            binding.viewBiography.addView(mView)
        }

        // Runs after every row has been added, so a checked bibliography segment switches straight
        // to the finished list.
        if (binding.segmentedTop.checkedRadioButtonId == R.id.rb_bibliography)
            showBiography()
    }

    /**
     * highlight is matched as literal text, so characters such as '.' or '(' match themselves.
     * With an empty highlight the text is returned without spans.
     */
    private fun getHighlightText(text: String): SpannableString {
        return if (highlight.isNotEmpty()) {
            SpannableString(text).apply {
                // findAll returns matches left to right without overlap. Highlight "aa" in "aaaa"
                // gives 0..1 and 2..3, and in "aaa" gives only 0..1.
                for (match in Regex.fromLiteral(highlight).findAll(text)) {
                    // Each match needs its own span object, because setting the same span again
                    // moves it instead of adding a second mark. The end is range.last + 1 because
                    // setSpan takes an exclusive end: "tr" in "sutra" covers 2 to 4.
                    setSpan(
                        BackgroundColorSpan(
                            App.instance().resources.getColor(
                                R.color.reader_highlight,
                                App.instance().theme
                            )
                        ),
                        match.range.first,
                        match.range.last + 1,
                        SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        } else {
            SpannableString(text)
        }
    }

    private fun addSubList(layout: LinearLayout, subList: List<Head>) {
        for (head in subList) {
            val name = App.instance().findName(
                head.names[0].en,
                head.names[0].bo,
                head.names[0].tw,
                head.names[0].cn,
                head.names[0].t
            )

            val headView = layoutInflater.inflate(
                R.layout.item_sutra_head,
                layout,
                false
            )

            // 名稱
            val infoText = headView.findViewById<TextView>(R.id.info_text)
            // Names from level 2 down pass through getHighlightText.
            infoText.text = getHighlightText(name)

            // 頁碼
            if (head.pbName.isNotEmpty()) {
                // Only heads with a page name show it, and tapping it opens the reader at that
                // page. For other heads, info_message keeps its layout text and gets no listener.
                val infoMessage = headView.findViewById<TextView>(R.id.info_message)
                infoMessage.text = head.pbName
                infoMessage.setOnClickListener {
                    goQuararo(page = head.pbName)
                }
            }

            // 箭頭
            val arrow = headView.findViewById<ImageView>(R.id.iv_arrow)

            val subLayout = headView.findViewById<LinearLayout>(R.id.sub_list)

            // 下一級目錄 (3,4 級)
            val subList = when (head.n) {
                // Uses the same prefix rule as the top level: level "3.1" takes "3.1.2" from head3
                // but not "3.10.2".
                2 -> head3.filter { it.level.startsWith("${head.level}.") }
                3 -> head4.filter { it.level.startsWith("${head.level}.") }
                else -> ArrayList()
            }

            // As at the top level, the arrow shows only when children exist, and the row's
            // sub_list is filled before the toggle is attached.
            if (subList.isNotEmpty()) {

                arrow.visibility = View.VISIBLE

                // 添加到下一級
                addSubList(subLayout, subList)

                arrow.setOnClickListener {
                    if (arrow.rotation == 0f) {
                        App.rotateAnim(arrow, -90f)
                    } else {
                        App.rotateAnim(arrow, 90f)
                    }

                    subLayout.visibility =
                        if (subLayout.visibility == View.GONE) View.VISIBLE else View.GONE
                }
            }

            // Leaves a level-4 row, or any row without children, with an invisible arrow that
            // still takes up its space.
            if (subLayout.childCount == 0) arrow.visibility = View.INVISIBLE

            // 添加到目次view
            layout.addView(headView)
        }
    }

    /**
     * Web and search open the reader for the whole sutra with no page; search also adds search
     * mode. Download calls the host callback before dismissing, the same as the text list's
     * download item.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_close -> dismiss()
            R.id.btn_web -> goQuararo()
            R.id.btn_search -> goQuararo(searchMode = true)
            R.id.btn_download -> {
                callback.downloadSutra()
                dismiss()
            }
        }
    }

    /**
     * Fetches the text for sutra and page, merges it, and passes it to setTextList. On failure it
     * shows a toast and leaves showText unchanged, so a text pane not yet loaded keeps its
     * progress bar.
     */
    private fun startGetSutraText() {
        launch {
            try {
                val response = GetSutraText(sutra, page).start()

                val texts = ArrayList<SutraTexts>()

                // 避免跨頁結尾文字分開
                if (response.isNotEmpty()) {
                    texts.clear()

                    // Merges entries by page name. The first entry with a given pbName keeps its
                    // place, and later ones append their text to it in response order. For
                    // example, A "x", B "y", A "z" become A "xz", B "y". The merged entry is the
                    // response's own object, changed in place.
                    response.forEach {
                        // firstOrNull scans the list built so far, so each response entry costs
                        // one scan of it.
                        val to = texts.firstOrNull { text -> text.pbName == it.pbName }
                        if (to == null) {
                            texts.add(it)
                        } else {
                            to.text += it.text
                        }
                    }
                }

                // Called even when the response is empty, which marks the text as ready with no
                // rows.
                setTextList(texts)

            } catch (e: Exception) {
                // JSON parse errors get their own toast; every other exception gets the generic
                // one. A cancelled request, as when the dialog closes, is passed on.
                if (e is CancellationException) throw e
                if (e is JsonSyntaxException) {
                    App.showToast("json failed", App.TOAST_SHORT)
                } else {
                    App.showToast("Unknown issue", App.TOAST_SHORT)
                }
            }
        }
    }

    /**
     * Loads the heads, builds the contents, chooses a start page when none was given, and sets the
     * title.
     */
    private fun startGetSutraInfo() {
        launch {
            try {
                val response = GetSutraInfo(sutra).start()

                var heads: List<Head> = ArrayList()

                if (response.heads.isNotEmpty()) {
                    // Sets only an upper bound. Heads with n of 0 or below pass, get no contents
                    // row in setHeadList, and still count when the first page and the title are
                    // picked below.
                    heads = response.heads.filter { it.n <= 4 }
                }

                // Runs before the page and title steps, so an exception thrown inside setHeadList
                // skips both and ends in the generic toast.
                setHeadList(heads)

                // 無指定page，轉到第一個
                if (page.isEmpty()) {
                    // The first head in response order that has a page name supplies the page, and
                    // the text is fetched again for it. The page is stored in the field, so a
                    // later onStart fetches that page directly and skips this branch. If no head
                    // has a page name, page stays empty.
                    val pbNames = heads.filter { it.pbName.isNotEmpty() }
                    if (pbNames.isNotEmpty()) {
                        page = pbNames[0].pbName
                        startGetSutraText()
                    }
                }

                // 經名
                // The title is the first name of the first head, in the form chosen by findName;
                // with no head or name it stays empty.
                heads.firstOrNull()?.names?.firstOrNull()?.let { name ->
                    binding.tvName.text =
                        App.instance().findName(name.en, name.bo, name.tw, name.cn, name.t)
                }
            } catch (e: Exception) {
                // Handled the same way as in startGetSutraText.
                if (e is CancellationException) throw e
                if (e is JsonSyntaxException) {
                    App.showToast("json failed", App.TOAST_SHORT)
                } else {
                    App.showToast("Unknown issue", App.TOAST_SHORT)
                }
            }
        }
    }

    /**
     * The parsed Bibliography goes straight to setBiography, and which of its fields are non-empty
     * decides the rows.
     */
    private fun startGetBibliography() {
        launch {
            try {
                val response = GetBiography(sutra).start()

                setBiography(response)

            } catch (e: Exception) {
                if (e is CancellationException) throw e
                if (e is JsonSyntaxException) {
                    App.showToast("json failed", App.TOAST_SHORT)
                } else {
                    App.showToast("Unknown issue", App.TOAST_SHORT)
                }
            }
        }
    }

    /**
     * The page parameter shadows the field of the same name, so the URL carries a page only when a
     * caller passes one, as the contents rows do.
     */
    private fun goQuararo(page: String = "", searchMode: Boolean = false) {
        // Reads the language preference, with the default taken from a string resource.
        val language = App.getPrefs.getString(
            App.instance().resources.getString(R.string.preference_key_language),
            App.instance().resources.getString(R.string.language)
        )

        // Any value other than the three listed codes, including a null from the preferences,
        // becomes "bo"; for example, "ja" gives lang=bo.
        val lang = when (language) {
            "cn" -> "cn"
            "en" -> "en"
            "tw" -> "tw"
            else -> "bo"
        }

        // The parts are joined in a fixed order, with page and mode only when set. Sutra "d1" with
        // no page, search mode and lang "en" gives the query sutra=d1&mode=search&lang=en.
        val url = "https://reader.example/?" +
                "sutra=$sutra" +
                (if (page.isNotEmpty()) "&page=$page" else "") +
                (if (searchMode) "&mode=search" else "") +
                "&lang=$lang"

        // WebActivity receives the whole URL in the "url" extra.
        startActivity(
            Intent(activity, WebActivity::class.java).apply {
                putExtra("url", url)
            }
        )
    }
}
