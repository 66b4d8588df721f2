/*
 * Builds a screen with two parts: a four-page image carousel that chooses which group of catalogue
 * entries is visible below it, and a keyword search box with a filter dialog. onCreateView gets
 * the DownloadViewModel, inflates the binding and then wires both parts. Every handler reads views
 * through binding, so handlers must only run between onCreateView and onDestroyView. Page changes
 * drive showGroup and the arrow buttons, and the five school buttons toggle a tag that shows or
 * hides their entries in the third group. Taps on entries and searches first check the network,
 * then navigate with a Bundle of arguments.
 */
package org.quararo.ui.download

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import org.quararo.App
import org.quararo.MainActivity
import org.quararo.R
import org.quararo.databinding.FragmentDownloadBinding
import org.quararo.tools.ScrollOffsetTransformer

/**
 * Serves as its own click listener for the arrow, search and school buttons, and as a coroutine
 * scope built from job on the main dispatcher.
 */
class DownloadFragment : Fragment(), View.OnClickListener, CoroutineScope {
    /**
     * Parent of every coroutine launched in this scope, so cancelling it cancels all of them.
     */
    var job = Job()
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    /**
     * Runs when the fragment is destroyed, not when its view is, so the scope outlives each view
     * instance.
     */
    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }

    private lateinit var downloadViewModel: DownloadViewModel
    private var _binding: FragmentDownloadBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The owner is this fragment, so the filter value lasts across configuration changes and
        // is not shared with other fragments.
        downloadViewModel =
            ViewModelProvider(this).get(DownloadViewModel::class.java)

        // Must be assigned before the two init calls below, because both go through binding.
        _binding = FragmentDownloadBinding.inflate(inflater, container, false)

        initListPage()
        initSearchPage()

        return binding.root
    }

    private fun initListPage() {
        binding.viewPager.setPageTransformer(true, ScrollOffsetTransformer())

        //1.定义一个View数组用来存放view
        val pagers = mutableListOf<View>()
        //2.通过LayoutInflate加载滑动图片的布局
        //第一个图片滑动块

        val pager0 = LayoutInflater.from(activity).inflate(R.layout.item_image_pager, null)
        // Each page reuses item_image_pager with its own picture and title. The order of adds
        // fixes pages 0 to 3, which showGroup and the hard-coded bounds in onPageSelected and
        // onClick rely on.
        pager0.findViewById<ImageView>(R.id.iv_image).setImageResource(R.drawable.frame_01_picture)
        pager0.findViewById<TextView>(R.id.info_title).setText(getString(R.string.kangyur))
        pagers.add(pager0)

        //第二个图片滑动块
        val pager1 = LayoutInflater.from(activity).inflate(R.layout.item_image_pager, null)
        pager1.findViewById<ImageView>(R.id.iv_image).setImageResource(R.drawable.frame_02_picture)
        pager1.findViewById<TextView>(R.id.info_title).setText(getString(R.string.tengyur))
        pagers.add(pager1)

        //第三个图片滑动块
        val pager2 = LayoutInflater.from(activity).inflate(R.layout.item_image_pager, null)
        pager2.findViewById<ImageView>(R.id.iv_image).setImageResource(R.drawable.frame_03_picture)
        pager2.findViewById<TextView>(R.id.info_title).setText(getString(R.string.bodma))
        pagers.add(pager2)

        //第四个图片滑动块
        val pager3 = LayoutInflater.from(activity).inflate(R.layout.item_image_pager, null)
        pager3.findViewById<ImageView>(R.id.iv_image).setImageResource(R.drawable.frame_04_picture)
        pager3.findViewById<TextView>(R.id.info_title).setText(getString(R.string.bonpo))
        pagers.add(pager3)

        //3.new ClassifyAdapter
        binding.viewPager.adapter = ClassifyAdapter(pagers.toList())

        //4.new OnPageChangeListener
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int, positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Hides the back arrow on the first page and the forward arrow on the last, and raises
            // the selected page with z 30 against 10 for the rest. It then shows the matching
            // group. Example: position 2 sets pagers[2].z to 30 and the others to 10, and leaves
            // only frame03List visible.
            override fun onPageSelected(position: Int) {
                binding.btnForward.visibility = if (position == 0) View.GONE else View.VISIBLE
                binding.btnNext.visibility = if (3 == position) View.GONE else View.VISIBLE
                for (i in 0..3) {
                    if (i == position) {
                        pagers[position].z = 30f
                    } else {
                        pagers[i].z = 10f
                    }
                }

                showGroup(position)
            }

        })
        //5.设置ViewPager的默认项
        binding.viewPager.setCurrentItem(0)

        // Shows the first group directly, so the list matches page 0 before any page change is
        // reported.
        showGroup(0)

        //6. 設置hide box
        binding.btnForward.visibility = View.GONE
        // Arrows, search and the school buttons share onClick, which tells them apart by view id.
        binding.btnForward.setOnClickListener(this)
        binding.btnNext.setOnClickListener(this)

        binding.nyingmapa.setOnClickListener(this)
        binding.kagyupa.setOnClickListener(this)
        binding.sakyapa.setOnClickListener(this)
        binding.jonangpa.setOnClickListener(this)
        binding.gedenpa.setOnClickListener(this)

        //7. 設置經函列表功能
        val scrollAll = binding.scrollAllKdb
        // Every id in arrayKdbs must resolve to a TextView inside scrollAllKdb, or the listener
        // call on the lookup result fails.
        downloadViewModel.arrayKdbs.forEach { id ->
            scrollAll.findViewById<TextView>(id).setOnClickListener {
                // 如無網路，則告訴使用者無法點選
                if (!App.instance().checkForInternet()) {
                    (activity as MainActivity).showMessage("此功能無法離線使用，請檢查手機網路連線後重新嘗試")
                    // Returns early so that nothing is navigated to while offline.
                    return@setOnClickListener
                }

                // The tapped view's tag becomes the key argument and its shown text becomes the
                // name argument for the sutra list destination.
                val bundle = bundleOf(
                    "key" to it.tag,
                    "name" to ((it) as TextView).text.toString()
                )
                findNavController().navigate(R.id.action_download_to_sutra_list, bundle)
            }
        }
    }

    /**
     * For point 0 to 3 exactly one of the four frame lists is visible; any other value hides all
     * four.
     */
    private fun showGroup(point: Int) {
        binding.frame01List.visibility = if (point == 0) View.VISIBLE else View.GONE
        binding.frame02List.visibility = if (point == 1) View.VISIBLE else View.GONE
        binding.frame03List.visibility = if (point == 2) View.VISIBLE else View.GONE
        binding.frame04List.visibility = if (point == 3) View.VISIBLE else View.GONE
    }

    private fun initSearchPage() {
        // The hint follows the scope radio group: the in-sutra button gets the full-text hint, and
        // any other checked id gets the catalogue hint.
        binding.groupSearchIn.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == binding.rbInSutra.id) {
                binding.editKeyword.hint = this.getString(R.string.fulltext_search_hint)
            } else {
                binding.editKeyword.hint = this.getString(R.string.catalog_search_hint)
            }
        }
        // Consumes the search and done actions, but starts a search only for non-empty text. Other
        // actions return false, so the default handling still runs.
        binding.editKeyword.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                if (binding.editKeyword.text.toString().isNotEmpty()) {
                    startSearch(binding.editKeyword.text.toString())
                }
                true
            } else {
                false
            }
        }
        binding.btnSearch.setOnClickListener(this)
        binding.btnFilter.setOnClickListener {
            // The dialog gets the current filter string as its starting choice and writes its
            // result back through setFilter. The !! holds because the view model sets filter to an
            // empty string when it is created.
            SearchFilterDialogFragment(object : SearchFilterDialogFragment.OnEventBack {
                override fun getChoose(str: String) {
                    downloadViewModel.setFilter(str)
                }
            }, downloadViewModel.filter.value!!).show(
                this.childFragmentManager,
                SearchFilterDialogFragment.TAG
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so the view tree can be released; binding must not be read after
        // this.
        _binding = null
    }

    /**
     * Serves a fixed list of views inflated in advance, and each page object is the view itself,
     * which isViewFromObject compares by equality.
     */
    class ClassifyAdapter(val list: List<View>) : PagerAdapter() {

        override fun getCount(): Int {
            //返回页卡的数量
            return list.size
        }

        override fun isViewFromObject(v: View, any: Any): Boolean {
            return v == any
        }

        /**
         * Adds the stored view instead of inflating a new one, so destroyItem must remove it
         * before it can be added again.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view: View = list[position]
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }

    override fun onClick(v: View?) {
        // Ids not listed below fall through and do nothing.
        when (v!!.id) {
            // The arrows move one page within 0 to 3. The page change then runs onPageSelected,
            // which updates the arrows and the visible group.
            R.id.btn_forward ->
                if (binding.viewPager.currentItem != 0) {
                    binding.viewPager.currentItem = binding.viewPager.currentItem - 1
                    binding.viewPager.currentItem = binding.viewPager.currentItem
                }
            R.id.btn_next ->
                if (binding.viewPager.currentItem != 3) {
                    binding.viewPager.currentItem = binding.viewPager.currentItem + 1
                    binding.viewPager.currentItem = binding.viewPager.currentItem
                }
            R.id.btn_search ->
                if (binding.editKeyword.text.toString().isNotEmpty()) {
                    startSearch(binding.editKeyword.text.toString())
                }
            // A school button flips its own tag and then hides (close) or shows (open) its author
            // entries in frame03List. Example: the first tap on an untagged button sets close and
            // hides mipam, and a second tap sets open and shows it again.
            R.id.nyingmapa -> {
                switchTag(v)
                downloadViewModel.arrayNyingmapa.forEach { id ->
                    binding.frame03List.findViewById<TextView>(id).visibility =
                        if (v.tag == "close") View.GONE else View.VISIBLE
                }
            }
            R.id.kagyupa -> {
                switchTag(v)
                downloadViewModel.arrayKagyupa.forEach { id ->
                    binding.frame03List.findViewById<TextView>(id).visibility =
                        if (v.tag == "close") View.GONE else View.VISIBLE
                }
            }
            R.id.sakyapa -> {
                switchTag(v)
                downloadViewModel.arraySakyapa.forEach { id ->
                    binding.frame03List.findViewById<TextView>(id).visibility =
                        if (v.tag == "close") View.GONE else View.VISIBLE
                }
            }
            R.id.jonangpa -> {
                switchTag(v)
                downloadViewModel.arrayJonangpa.forEach { id ->
                    binding.frame03List.findViewById<TextView>(id).visibility =
                        if (v.tag == "close") View.GONE else View.VISIBLE
                }
            }
            R.id.gedenpa -> {
                switchTag(v)
                downloadViewModel.arrayGedenpa.forEach { id ->
                    binding.frame03List.findViewById<TextView>(id).visibility =
                        if (v.tag == "close") View.GONE else View.VISIBLE
                }
            }
        }
    }

    /**
     * A null or unknown tag counts as open, so the first toggle always gives close.
     */
    private fun switchTag(v: View) {
        if (v.tag == "close") {
            v.tag = "open"
        } else {
            v.tag = "close"
        }
    }

    /**
     * Returns whether the keyboard was hidden; startSearch ignores the result.
     */
    private fun hideKeyboard(editText: EditText): Boolean {
        val imm =
            editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        return imm.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    private fun startSearch(text: String) {
        // Hides the keyboard first, so it closes even when the offline check then stops the
        // search.
        hideKeyboard(binding.editKeyword)

        // 如無網路，則告訴使用者無法點選
        if (!App.instance().checkForInternet()) {
            (activity as MainActivity).showMessage("此功能無法離線使用，請檢查設備網路連線後重新嘗試")
            return
        }

        // The target argument is kdb when searching inside sutras and bibliography otherwise.
        val searchIn = if (binding.rbInSutra.isChecked) "kdb" else "bibliography"
        var filter = downloadViewModel.filter.value!!
        // The filter is a comma-joined string, and a trailing comma is dropped so split gives no
        // empty last item. Example: "a,b," becomes "a,b", which splits to [a, b].
        if (filter.endsWith(",")) {
            filter = filter.substring(0, filter.length - 1)
        }
        val filters = filter.split(",")
        // Splits the chosen entries into bibliography keys and kdb keys, keeping the order of the
        // App lists. Entries found in neither list are dropped.
        val keyOfDict = App.instance().keyOfBiography.filter {
            filters.contains(it)
        }.joinToString(",")

        val keyOfKdb = App.instance().keyOfKdb.filter {
            filters.contains(it)
        }.joinToString(",")
        val bundle = bundleOf(
            "text" to text,
            "target" to searchIn,
            "kdbs" to keyOfKdb,
            "filter" to keyOfDict
        )

        findNavController().navigate(R.id.action_download_to_search_list, bundle)
    }
}
