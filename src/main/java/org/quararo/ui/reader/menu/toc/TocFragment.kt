/*
 * Builds a nested table of contents from the heading rows held by the hosting ReaderMenuActivity
 * and scrolls to the current heading. onViewCreated reads the current head id and the full head
 * list from the activity, then starts a coroutine on this fragment's own Job that runs drawToc on
 * the IO dispatcher. drawToc inflates one item per root heading, and addSubList recurses through
 * the children, matching parentHeadId to headId. The item whose headId equals headNow is kept as
 * viewNow. Items are added to viewHeads through posts, and a later delayed post scrolls viewNow
 * into view and hides the progress bar.
 */
package org.quararo.ui.reader.menu.toc

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.quararo.App
import org.quararo.R
import org.quararo.databinding.FragmentTocBinding
import org.quararo.db.row.RowHead
import org.quararo.ui.reader.menu.ReaderMenuActivity
import kotlin.coroutines.CoroutineContext

/**
 * The fragment is its own coroutine scope, so every launch here is a child of job and starts on
 * the main dispatcher.
 */
class TocFragment : Fragment(), CoroutineScope {

    var TAG = "TocFragment"
    var job: Job = Job()
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    /**
     * 当 UI 模块销毁的时候，调用 cancel() 取消协程。
     */
    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }

    /**
     * headNow holds the current heading's id and is 0 until onViewCreated runs; viewNow stays null
     * if no drawn row has that id.
     */
    private var headNow = 0
    private var viewNow: View? = null

    private var _binding: FragmentTocBinding? = null
    /**
     * Set in onViewCreated before drawToc is launched, and read by drawToc and addSubList; reading
     * it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var allHead: List<RowHead>

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTocBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host must be a ReaderMenuActivity with a non-null headNow, otherwise the cast or the
        // !! throws here on the main thread, outside the try block below.
        headNow = (activity as ReaderMenuActivity).headNow!!.headId
        allHead = (activity as ReaderMenuActivity).heads

        launch() {
            withContext(Dispatchers.IO) {
                // Only a NullPointerException is caught and printed. One can come from the binding
                // getter if _binding is cleared while drawToc is still running.
                try {
                    drawToc()
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                }

            }
        }
    }

    /**
     * Fills a two-element array with the view's x and y in screen pixels.
     */
    private fun getScreenLocation(view: View): IntArray {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return location
    }

    /**
     * Example: a 200 by 50 view at screen position (10, 300) gives Rect(10, 300, 210, 350).
     */
    private fun getBoundingBox(view: View): Rect {
        val screenLocation = getScreenLocation(view)
        val x = screenLocation[0]
        val y = screenLocation[1]
        return Rect(x, y, x + view.width, y + view.height)
    }


    /**
     * getLocalVisibleRect overwrites vr, so the hit rect only gives it a buffer. The scroll
     * happens only when no part of view is visible. It targets view.bottom minus 40 px, which is
     * in the coordinates of view's parent. Nothing happens if the scroll view has no view tree
     * lifecycle owner.
     */
    private fun scrollToChild(
            scrollView: ScrollView,
            view: View,
            onScrolled: (() -> Unit)? = null
    ) {
        view.requestFocus()
        val vr = Rect()
        scrollView.getHitRect(vr)
        val visible = view.getLocalVisibleRect(vr)
        if (!visible) {
            with(scrollView.findViewTreeLifecycleOwner()?.lifecycleScope) {
                this?.launch(Dispatchers.Main) {
                    scrollView.smoothScrollTo(0, view.bottom - 40)
                    onScrolled?.invoke()
                }
            }
        }
    }

    /**
     * Each head is inflated into llSubList with its headId as the tag. A head that fails the
     * lifecycle check is skipped, not the whole loop.
     */
    private fun addSubList(llSubList: LinearLayout, allSubHead: List<RowHead>) {
        for (head in allSubHead) {
            if (activity?.isFinishing == true || activity?.isChangingConfigurations == true || isRemoving ||
                    activity == null || isDetached || !isAdded || view == null
            ) {
                continue
            }

            val newItem =
                    layoutInflater.inflate(R.layout.item_sutra_head, llSubList, false)
            newItem.tag = head.headId
            val ivArrow = newItem.findViewById<ImageView>(R.id.iv_arrow)
            val headTitle = newItem.findViewById<TextView>(R.id.info_text)
            val headInfo = newItem.findViewById<TextView>(R.id.info_message)
            headTitle.text = getShowLanguageName(head)
            headInfo.text = head.start
            if (headNow == head.headId) {
                viewNow = newItem
                headTitle.setTextColor(ContextCompat.getColor(App.instance(), R.color.brown_dark))
            } else {
                headTitle.setTextColor(ContextCompat.getColor(App.instance(), R.color.reader_text))
            }
            val subList = newItem.findViewById<LinearLayout>(R.id.sub_list)
            subList.removeAllViews()

            // Children are added only when n converted by toInt() is below 4. Example: a head with
            // n 3 gets its children, and one with n 4 gets none. Each level filters all of allHead
            // for the matching parentHeadId.
            if (head.n.toInt() < 4) {
                ivArrow.visibility = View.VISIBLE
                val childHead = allHead.filter { it.parentHeadId == head.headId }
                if (childHead.any()) {
                    addSubList(
                        subList,
                        childHead
                    )
                    ivArrow.setOnClickListener {
                        // A rotation of 0 counts as the starting arrow state, and each click turns
                        // it the other way. The sub list flips between GONE and VISIBLE, starting
                        // from whatever visibility the layout gives it.
                        if (ivArrow.rotation == 0f) {
                            App.rotateAnim(ivArrow, -90f)
                        } else {
                            App.rotateAnim(ivArrow, 90f)
                        }
                        subList.visibility =
                            if (subList.visibility == View.GONE) View.VISIBLE else View.GONE
                    }
                }
            }

            // INVISIBLE keeps the arrow's space so titles stay aligned. This applies when n is 4
            // or more, when there are no children, or when every child was skipped.
            if (subList.childCount == 0) {
                ivArrow.visibility = View.INVISIBLE
            }

            headTitle.setOnClickListener {
                val bundle = bundleOf("head" to head)
                findNavController().navigate(
                    R.id.action_show_head_info,
                    bundle
                )
            }
            headInfo.setOnClickListener {
                val bundle = bundleOf("head" to head)
                findNavController().navigate(
                    R.id.action_show_head_info,
                    bundle
                )
            }
            llSubList.addView(newItem)
        }
    }

    /**
     * The language code comes from preferences, with R.string.language as the default. An unknown
     * code or an empty translation falls back to head.t. Example: the code "en" with an empty
     * head.en returns head.t.
     */
    private fun getShowLanguageName(head: RowHead): String {
        val navLang = App.getPrefs.getString(
            App.instance().getResources().getString(R.string.preference_key_language),
            App.instance().getResources().getString(R.string.language)
        )
        var name =
                when (navLang) {
                    "tw" -> head.tw
                    "bo" -> head.bo
                    "cn" -> head.cn
                    "en" -> head.en
                    else -> ""
                }
        if (name.isEmpty()) name = head.t
        return name
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Posted callbacks read _binding with a safe call, so any that run after this point do
        // nothing.
        _binding = null
    }

    /**
     * The same lifecycle guard as in addSubList, but here it ends the whole drawing at once.
     */
    internal fun drawToc() {
        if (activity?.isFinishing == true || activity?.isChangingConfigurations == true || isRemoving ||
                activity == null || isDetached || !isAdded || view == null
        ) {
            return
        }
        val start = System.currentTimeMillis()
        // Root headings are the rows whose parentHeadId is -1.
        val rootHeads = allHead.filter { it.parentHeadId == -1 }
        for (head in rootHeads) {
            val newItem =
                    layoutInflater.inflate(R.layout.item_sutra_head, binding.viewHeads, false)
            newItem.tag = head.headId

            val ivArrow = newItem.findViewById<ImageView>(R.id.iv_arrow)
            val headTitle = newItem.findViewById<TextView>(R.id.info_text)
            val headInfo = newItem.findViewById<TextView>(R.id.info_message)
            val subList = newItem.findViewById<LinearLayout>(R.id.sub_list)

            headTitle.text = getShowLanguageName(head)
            headInfo.text = head.start

            // If several rows share headNow, the last one drawn, whether root or nested, becomes
            // viewNow.
            if (headNow == head.headId) {
                viewNow = newItem
                headTitle.setTextColor(ContextCompat.getColor(App.instance(), R.color.brown_dark))
            } else {
                headTitle.setTextColor(ContextCompat.getColor(App.instance(), R.color.reader_text))
            }

            headTitle.setOnClickListener {
                val bundle = bundleOf("head" to head)
                findNavController().navigate(
                    R.id.action_show_head_info,
                    bundle
                )
            }

            headInfo.setOnClickListener {
                val bundle = bundleOf("head" to head)
                findNavController().navigate(
                    R.id.action_show_head_info,
                    bundle
                )
            }

            subList.removeAllViews()
            val childHead = allHead.filter { it.parentHeadId == head.headId }

            // Root items have no n check, so any root with child rows gets a working arrow.
            if (childHead.any()) {
                ivArrow.visibility = View.VISIBLE
                addSubList(subList, childHead)

                ivArrow.setOnClickListener {
                    if (ivArrow.rotation == 0f) {
                        App.rotateAnim(ivArrow, -90f)
                    } else {
                        App.rotateAnim(ivArrow, 90f)
                    }
                    subList.visibility =
                        if (subList.visibility == View.GONE) View.VISIBLE else View.GONE
                }
            }

            if (subList.childCount == 0)
                ivArrow.visibility = View.INVISIBLE

            // Adding views is posted to the view's thread, so root items appear in list order. A
            // post that runs after onDestroyView adds nothing.
            binding.viewHeads.post {
                _binding?.viewHeads?.addView(newItem)
            }
        }

        // The measured time covers inflation and binding only, because the addView calls are still
        // waiting in their posts.
        App.d(TAG, "drawToc use: ${System.currentTimeMillis() - start}'ms")

        if (viewNow != null) {
            // Posted after all the addView posts, so the items are attached before the scroll
            // runs. The progress bar is hidden only once this has run.
            // The scroll view takes the rectangle in the coordinates of its child viewHeads, so the
            // screen box is moved by viewHeads' own screen position.
            binding.scrollHeads.postDelayed(
                {
                    // This local binding shadows the property. It returns early if the view was
                    // destroyed during the 100 ms delay.
                    val binding = _binding ?: return@postDelayed
                    val box = getBoundingBox(viewNow!!)
                    val origin = getScreenLocation(binding.viewHeads)
                    // Example: viewNow's top at screen y 1500 with viewHeads at screen y 200 gives
                    // a box top of 1300 inside viewHeads.
                    box.offset(-origin[0], -origin[1])
                    // Passing false for immediate lets the scroll view animate to the rectangle
                    // instead of jumping.
                    binding.scrollHeads.requestChildRectangleOnScreen(
                        binding.viewHeads,
                        box,
                        false
                    )
                    binding.progressBar.visibility = View.GONE
                }, 100L
            )

        } else {
            // drawToc runs off the main thread, so the view is changed on its own thread.
            binding.progressBar.post { _binding?.progressBar?.visibility = View.GONE }
        }

    }
}
