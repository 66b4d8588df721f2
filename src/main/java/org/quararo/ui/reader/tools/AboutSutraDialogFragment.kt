/*
 * Shows a dialog listing the bibliography fields stored for one sutra key, and reports close and
 * share actions back to the caller through OnEventBack. The caller uses the two-argument
 * constructor, which sets the key and the receiver. onCreateView prepares the dialog window and
 * inflates the layout. onViewCreated wires the close and more buttons and fills the list from a
 * single database read, and onStart then changes the window through DialogTool and makes its
 * background transparent. The view binding is only valid between onCreateView and onDestroyView.
 * The share item of the more popup passes the key to shareThis, and each dismissal goes through
 * onDismiss, which calls onClose.
 */
package org.quararo.ui.reader.tools

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.DialogFragment
import org.quararo.App
import org.quararo.R
import org.quararo.databinding.DialogBibliographyBinding
import org.quararo.db.AppDBHelper
import org.quararo.tools.DialogTool

/**
 * Dialog that lists the bibliography entries stored for `sutra`. `callback` is told when the
 * dialog closes and when the user picks share.
 */
class AboutSutraDialogFragment() : DialogFragment(), View.OnClickListener {
    /**
     * The key used both to query the bibliography and as the argument to shareThis. It stays the
     * empty string when the fragment is built with the no-argument constructor.
     */
    var sutra: String = ""
    /**
     * Set only by the secondary constructor. The share menu item and onDismiss call it, and in
     * Kotlin reading a lateinit property before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var callback: OnEventBack

    /**
     * Delegates to the primary constructor and then assigns both fields. Nothing is put into the
     * fragment arguments, so these values exist only on this instance.
     */
    constructor(sutra: String, callback: OnEventBack) : this() {
        this.sutra = sutra
        this.callback = callback
    }

    /**
     * The system rebuilds a shown dialog after a rotation or a restore with the no-argument
     * constructor, without its callback, so that copy closes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    /**
     * The backing field for the generated binding. It is non-null from the inflate in onCreateView
     * until onDestroyView clears it.
     */
    private var _binding: DialogBibliographyBinding? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment object can outlive its view, so the reference is dropped here to stop
        // holding the destroyed view tree.
        _binding = null
    }

    /**
     * Uses a non-null assertion, so any access outside the onCreateView to onDestroyView window
     * throws NullPointerException. showPopup and showBiography both depend on being called while
     * the view exists.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Android requires window features to be requested before the window content is set, and
        // onCreateView runs before the returned view is installed in the dialog.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The literal is ARGB with alpha 0xA6, which is 166 of 255 or about 65% opaque, over grey
        // 0x1E1E1E. As a number it is 2786991646, above Int.MAX_VALUE, so Kotlin types it as Long.
        // toInt wraps it to -1507975650, which has the same bit pattern.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(0xA61E1E1E.toInt()))
        // Inflated without a parent, so the root view gets its layout params when the dialog
        // installs it.
        _binding = DialogBibliographyBinding.inflate(inflater)
        DialogTool().startFromBottom(dialog)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Replaces any title text from the layout with the empty string, so the header shows no
        // title.
        binding.tvTitle.text = ""
        binding.btnClose.setOnClickListener(this)
        binding.btnMore.setOnClickListener(this)
        // btnView is hidden and gets no click listener, which leaves close and more as the only
        // buttons onClick handles.
        binding.btnView.visibility = View.GONE
        // The database read and the building of every row run here on the main thread, before the
        // view is shown.
        showBiography()
    }

    override fun onStart() {
        super.onStart()
        // DialogFragment has no dialog when it is used as an embedded fragment, which is why the
        // window changes are guarded.
        if (dialog != null) {
            DialogTool().setFullScreen(dialog!!)
            // Runs after setFullScreen and overrides the colored background set in onCreateView.
            // Any background set by that call is replaced as well.
            dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    private fun showPopup() {
        // The wrapper applies the popup style only to this menu and leaves the activity theme
        // unchanged.
        val wrapper = ContextThemeWrapper(requireActivity(), R.style.Theme_Quararo_PopupMenu)
        val popup = PopupMenu(wrapper, binding.btnMore)

        // Aligns the menu to the end edge of btnMore, which is the right edge in left-to-right
        // layouts.
        popup.gravity = Gravity.END
        // Returns true only for action_share, marking the click as handled. Any other item id
        // returns false and the menu treats it as unhandled.
        popup.setOnMenuItemClickListener(PopupMenu.OnMenuItemClickListener { item: MenuItem ->
            if (item.itemId == R.id.action_share) {
                // Passes the same sutra key that showBiography used to load the rows.
                callback.shareThis(sutra)
                popup.dismiss()
                return@OnMenuItemClickListener true
            }
            false
        })
        // The menu items come from sutra_about_menu, and the listener above acts only on
        // action_share. A new popup is built and inflated on each tap of btnMore.
        popup.menuInflater.inflate(R.menu.sutra_about_menu, popup.menu)
        popup.show()
    }
    /**
     * Opens the helper, queries once, and closes the helper before building any views. It then
     * checks a fixed sequence of 58 keys and, for each key present, appends one label and value
     * row to viewBiography. The rows appear in the order of these checks, not the order of the
     * list: if the list holds page then sutraid, the sutraid row still comes first. Keys missing
     * from the list produce no row, keys outside this sequence are never shown, and an empty list
     * leaves viewBiography with only what the layout already contains.
     */
    private fun showBiography() {
        val db = AppDBHelper(App.instance())
        // The rows below are built only from this returned list, since the helper is closed on the
        // next line.
        val list = db.listBibliography(sutra)
        db.close()

        // find returns the first entry whose key equals the string, or null. If a key appears
        // twice, only its first entry is shown. With 20 entries, the 58 lookups make at most 1160
        // key comparisons.
        val sutraid = list.find { it.key == "sutraid" }
        if (sutraid != null) {
            // attachToRoot is false so the row takes layout params from viewBiography without
            // being attached yet. addView below then places it after the rows added so far.
            val item = layoutInflater.inflate(R.layout.item_bibliography, binding.viewBiography, false)
            // The label comes from a string resource named after the key. The value is shown
            // exactly as stored.
            item.findViewById<TextView>(R.id.info_message).text = getString(R.string.sutraid)
            // Only the key is tested, so an entry whose value is empty still produces a row with a
            // blank value.
            item.findViewById<TextView>(R.id.info_text).text = sutraid.value
            binding.viewBiography.addView(item)
        }
        // Every block follow the same three steps: look up, inflate, add. A new field needs its
        // key, a string resource and a block placed where the row should appear in the sequence.
        val repeat = list.find { it.key == "repeat" }
        if (repeat != null) {
            val item = layoutInflater.inflate(R.layout.item_bibliography, binding.viewBiography, false)
            item.findViewById<TextView>(R.id.info_message).text = getString(R.string.repeat)
            item.findViewById<TextView>(R.id.info_text).text = repeat.value
            binding.viewBiography.addView(item)
        }
        val classification = list.find { it.key == "classification" }
        if (classification != null) {
            val item = layoutInflater.inflate(R.layout.item_bibliography, binding.viewBiography, false)
            item.findViewById<TextView>(R.id.info_message).text = getString(R.string.classification)
            item.findViewById<TextView>(R.id.info_text).text = classification.value
            binding.viewBiography.addView(item)
        }
        // String equality in Kotlin is exact and case-sensitive, so an entry keyed "Vol" or " vol"
        // would not match here and would not be shown.
        val vol = list.find { it.key == "vol" }
        if (vol != null) {
            val item = layoutInflater.inflate(R.layout.item_bibliography, binding.viewBiography, false)
            item.findViewById<TextView>(R.id.info_message).text = getString(R.string.vol)
            item.findViewById<TextView>(R.id.info_text).text = vol.value
            binding.viewBiography.addView(item)
        }
        val page = list.find { it.key == "page" }
        if (page != null) {
            val item = layoutInflater.inflate(R.layout.item_bibliography, binding.viewBiography, false)
            item.findViewById<TextView>(R.id.info_message).text = getString(R.string.page)
            item.findViewById<TextView>(R.id.info_text).text = page.value
            binding.viewBiography.addView(item)
        }
        val tname = list.find { it.key == "tname" }
        if (tname != null) {
            val item = layoutInflater.inflate(R.layout.item_bibliography, binding.viewBiography, false)
            item.findViewById<TextView>(R.id.info_message).text = getString(R.string.tname)
            item.findViewById<TextView>(R.id.info_text).text = tname.value
            binding.viewBiography.addView(item)
        }
        val wylie = list.find { it.key == "wylie" }
        if (wylie != null) {
            val item = layoutInflater.inflate(R.layout.item_bibliography, binding.viewBiography, false)
            item.findViewById<TextView>(R.id.info_message).text = getString(R.string.wylie)
            item.findViewById<TextView>(R.id.info_text).text = wylie.value
            binding.viewBiography.addView(item)
        }
        val aname = list.find { it.key == "aname" }
        if (aname != null) {
            val item = layoutInflater.inflate(R.layout.item_bibliography, binding.viewBiography, false)
            item.findViewById<TextView>(R.id.info_message).text = getString(R.string.aname)
            item.findViewById<TextView>(R.id.info_text).text = aname.value
            binding.viewBiography.addView(item)
        }
        // The key must match the stored name with its underscores exactly. Near-misses such as
        // "bo-transliterate-sa-name" produce no row.
        val bo_transliterate_sa_name = list.find { it.key == "bo_transliterate_sa_name" }
        if (bo_transliterate_sa_name != null) {
            val item = layoutInflater.inflate(R.layout.item_bibliography, binding.viewBiography, false)
            item.findViewById<TextView>(R.id.info_message).text = getString(R.string.bo_transliterate_sa_name)
            item.findViewById<TextView>(R.id.info_text).text = bo_transliterate_sa_name.value
            binding.viewBiography.addView(item)
        }
        val yname = list.find { it.key == "yname" }
        if (yname != null) {
            val item = layoutInflater.inflate(R.layout.item_bibliography, binding.viewBiography, false)
            item.findViewById<TextView>(R.id.info_message).text = getString(R.string.yname)
            item.findViewById<TextView>(R.id.info_text).text = yname.value
            binding.viewBiography.addView(item)
        }
        val roman = list.find { it.key == "roman" }
        if (roman != null) {
            val item = layoutInflater.inflate(R.layout.item_bibliography, binding.viewBiography, false)
            item.findViewById<TextView>(R.id.info_message).text = getString(R.string.roman)
            item.findViewById<TextView>(R.id.info_text).text = roman.value
            binding.viewBiography.addView(item)
        }
        val cname = list.find { it.key == "cname" }
        if (cname != null) {
            val item = layoutInflater.inflate(R.layout.item_bibliography, binding.viewBiography, false)
            item.findViewById<TextView>(R.id.info_message).text = getString(R.string.cname)
            item.findViewById<TextView>(R.id.info_text).text = cname.value
            binding.viewBiography.addView(item)
        }
        val pinyin = list.find { it.key == "pinyin" }
        if (pinyin != null) {
            val item = layoutInflater.inflate(R.layout.item_bibliography, binding.viewBiography, false)
            item.findViewById<TextView>(R.id.info_message).text = getString(R.string.pinyin)
            item.findViewById<TextView>(R.id.info_text).text = pinyin.value
            binding.viewBiography.addView(item)
        }
        val koname = list.find { it.key == "koname" }
        if (koname != null) {
            val item = layoutInflater.inflate(R.layout.item_bibliography, binding.viewBiography, false)
            item.findViewById<TextView>(R.id.info_message).text = getString(R.string.koname)
            item.findViewById<TextView>(R.id.info_text).text = koname.value
            binding.viewBiography.addView(item)
        }
        val enname = list.find { it.key == "enname" }
        if (enname != null) {
            val item = layoutInflater.inflate(R.layout.item_bibliography, binding.viewBiography, false)
            item.findViewById<TextView>(R.id.info_message).text = getString(R.string.enname)
            item.findViewById<TextView>(R.id.info_text).text = enname.value
            binding.viewBiography.addView(item)
        }
        // Because find compares whole keys, this entry is separate from the plain sutraid lookup
        // at the top. "bo_edition_sutraid" never satisfies `it.key == "sutraid"`.
        val bo_edition_sutraid = list.find { it.key == "bo_edition_sutraid" }
        if (bo_edition_sutraid != null) {
            val item = layoutInflater.inflate(R.layout.item_bibliography, binding.viewBiography, false)
            item.findViewById<TextView>(R.id.info_message).text = getString(R.string.bo_edition_sutraid)
            item.findViewById<TextView>(R.id.info_text).text = bo_edition_sutraid.value
            binding.viewBiography.addView(item)
        }
        val bo_edition_name = list.find { it.key == "bo_edition_name" }
        if (bo_edition_name != null) {
            val item = layoutInflater.inflate(R.layout.item_bibliography, binding.viewBiography, false)
            item.findViewById<TextView>(R.id.info_message).text = getString(R.string.bo_edition_name)
            item.findViewById<TextView>(R.id.info_text).text = bo_edition_name.value
            binding.viewBiography.addView(item)
        }
        val sa_edition_name = list.find { it.key == "sa_edition_name" }
        if (sa_edition_name != null) {
            val item = layoutInflater.inflate(R.layout.item_bibliography, binding.viewBiography, false)
            item.findViewById<TextView>(R.id.info_message).text = getString(R.string.sa_edition_name)
            item.findViewById<TextView>(R.id.info_text).text = sa_edition_name.value
            binding.viewBiography.addView(item)
        }
        val zh_edition_sutraid = list.find { it.key == "zh_edition_sutraid" }
        if (zh_edition_sutraid != null) {
            val item = layoutInflater.inflate(R.layout.item_bibliography, binding.viewBiography, false)
            item.findViewById<TextView>(R.id.info_message).text = getString(R.string.zh_edition_sutraid)
            item.findViewById<TextView>(R.id.info_text).text = zh_edition_sutraid.value
            binding.viewBiography.addView(item)
        }
        val zh_edition_name = list.find { it.key == "zh_edition_name" }
        if (zh_edition_name != null) {
            val item = layoutInflater.inflate(R.layout.item_bibliography, binding.viewBiography, false)
            item.findViewById<TextView>(R.id.info_message).text = getString(R.string.zh_edition_name)
            item.findViewById<TextView>(R.id.info_text).text = zh_edition_name.value
            binding.viewBiography.addView(item)
        }
        // The cid row sits between the edition rows and the translator-name rows. Moving the block
        // changes only where the row appears.
        val cid = list.find { it.key == "cid" }
        if (cid != null) {
            val item = layoutInflater.inflate(R.layout.item_bibliography, binding.viewBiography, false)
            item.findViewById<TextView>(R.id.info_message).text = getString(R.string.cid)
            item.findViewById<TextView>(R.id.info_text).text = cid.value
            binding.viewBiography.addView(item)
        }
        val bo_trans_name = list.find { it.key == "bo_trans_name" }
        if (bo_trans_name != null) {
            val item = layoutInflater.inflate(R.layout.item_bibliography, binding.viewBiography, false)
            item.findViewById<TextView>(R.id.info_message).text = getString(R.string.bo_trans_name)
            item.findViewById<TextView>(R.id.info_text).text = bo_trans_name.value
            binding.viewBiography.addView(item)
        }
        val sa_trans_name = list.find { it.key == "sa_trans_name" }
        if (sa_trans_name != null) {
            val item = layoutInflater.inflate(R.layout.item_bibliography, binding.viewBiography, false)
            item.findViewById<TextView>(R.id.info_message).text = getString(R.string.sa_trans_name)
            item.findViewById<TextView>(R.id.info_text).text = sa_trans_name.value
            binding.viewBiography.addView(item)
        }
        val zh_trans_name = list.find { it.key == "zh_trans_name" }
        if (zh_trans_name != null) {
            val item = layoutInflater.inflate(R.layout.item_bibliography, binding.viewBiography, false)
            item.findViewById<TextView>(R.id.info_message).text = getString(R.string.zh_trans_name)
            item.findViewById<TextView>(R.id.info_text).text = zh_trans_name.value
            binding.viewBiography.addView(item)
        }
        val en_trans_name = list.find { it.key == "en_trans_name" }
        if (en_trans_name != null) {
            val item = layoutInflater.inflate(R.layout.item_bibliography, binding.viewBiography, false)
            item.findViewById<TextView>(R.id.info_message).text = getString(R.string.en_trans_name)
            item.findViewById<TextView>(R.id.info_text).text = en_trans_name.value
            binding.viewBiography.addView(item)
        }
        val ko_trans_name = list.find { it.key == "ko_trans_name" }
        if (ko_trans_name != null) {
            val item = layoutInflater.inflate(R.layout.item_bibliography, binding.viewBiography, false)
            item.findViewById<TextView>(R.id.info_message).text = getString(R.string.ko_trans_name)
            item.findViewById<TextView>(R.id.info_text).text = ko_trans_name.value
            binding.viewBiography.addView(item)
        }
        // The lookups from here on follow the same pattern. Each scans the whole list again, so
        // the cost grows with both the number of keys and the list length.
        val homage = list.find { it.key == "homage" }
        if (homage != null) {
            val item = layoutInflater.inflate(R.layout.item_bibliography, binding.viewBiography, false)
            item.findViewById<TextView>(R.id.info_message).text = getString(R.string.homage)
            item.findViewById<TextView>(R.id.info_text).text = homage.value
            binding.viewBiography.addView(item)
        }
        val subject = list.find { it.key == "subject" }
        if (subject != null) {
            val item = layoutInflater.inflate(R.layout.item_bibliography, binding.viewBiography, false)
            item.findViewById<TextView>(R.id.info_message).text = getString(R.string.subject)
            item.findViewById<TextView>(R.id.info_text).text = subject.value
            binding.viewBiography.addView(item)
        }
        val topic = list.find { it.key == "topic" }
        if (topic != null) {
            val item = layoutInflater.inflate(R.layout.item_bibliography, binding.viewBiography, false)
            item.findViewById<TextView>(R.id.info_message).text = getString(R.string.topic)
            item.findViewById<TextView>(R.id.info_text).text = topic.value
            binding.viewBiography.addView(item)
        }
        val yana = list.find { it.key == "yana" }
        if (yana != null) {
            val item = layoutInflater.inflate(R.layout.item_bibliography, binding.viewBiography, false)
            item.findViewById<TextView>(R.id.info_message).text = getString(R.string.yana)
            item.findViewById<TextView>(R.id.info_text).text = yana.value
            binding.viewBiography.addView(item)
        }
        val lineage = list.find { it.key == "lineage" }
        if (lineage != null) {
            val item = layoutInflater.inflate(R.layout.item_bibliography, binding.viewBiography, false)
            item.findViewById<TextView>(R.id.info_message).text = getString(R.string.lineage)
            item.findViewById<TextView>(R.id.info_text).text = lineage.value
            binding.viewBiography.addView(item)
        }
        val school = list.find { it.key == "school" }
        if (school != null) {
            val item = layoutInflater.inflate(R.layout.item_bibliography, binding.viewBiography, false)
            item.findViewById<TextView>(R.id.info_message).text = getString(R.string.school)
            item.findViewById<TextView>(R.id.info_text).text = school.value
            binding.viewBiography.addView(item)
        }
        val chakra = list.find { it.key == "chakra" }
        if (chakra != null) {
            val item = layoutInflater.inflate(R.layout.item_bibliography, binding.viewBiography, false)
            item.findViewById<TextView>(R.id.info_message).text = getString(R.string.chakra)
            item.findViewById<TextView>(R.id.info_text).text = chakra.value
            binding.viewBiography.addView(item)
        }
        val location = list.find { it.key == "location" }
        if (location != null) {
            val item = layoutInflater.inflate(R.layout.item_bibliography, binding.viewBiography, false)
            item.findViewById<TextView>(R.id.info_message).text = getString(R.string.location)
            item.findViewById<TextView>(R.id.info_text).text = location.value
            binding.viewBiography.addView(item)
        }
        val audience = list.find { it.key == "audience" }
        if (audience != null) {
            val item = layoutInflater.inflate(R.layout.item_bibliography, binding.viewBiography, false)
            item.findViewById<TextView>(R.id.info_message).text = getString(R.string.audience)
            item.findViewById<TextView>(R.id.info_text).text = audience.value
            binding.viewBiography.addView(item)
        }
        val author = list.find { it.key == "author" }
        if (author != null) {
            val item = layoutInflater.inflate(R.layout.item_bibliography, binding.viewBiography, false)
            item.findViewById<TextView>(R.id.info_message).text = getString(R.string.author)
            item.findViewById<TextView>(R.id.info_text).text = author.value
            binding.viewBiography.addView(item)
        }
        val requester = list.find { it.key == "requester" }
        if (requester != null) {
            val item = layoutInflater.inflate(R.layout.item_bibliography, binding.viewBiography, false)
            item.findViewById<TextView>(R.id.info_message).text = getString(R.string.requester)
            item.findViewById<TextView>(R.id.info_text).text = requester.value
            binding.viewBiography.addView(item)
        }
        val dharma = list.find { it.key == "dharma" }
        if (dharma != null) {
            val item = layoutInflater.inflate(R.layout.item_bibliography, binding.viewBiography, false)
            item.findViewById<TextView>(R.id.info_message).text = getString(R.string.dharma)
            item.findViewById<TextView>(R.id.info_text).text = dharma.value
            binding.viewBiography.addView(item)
        }
        val purpose = list.find { it.key == "purpose" }
        if (purpose != null) {
            val item = layoutInflater.inflate(R.layout.item_bibliography, binding.viewBiography, false)
            item.findViewById<TextView>(R.id.info_message).text = getString(R.string.purpose)
            item.findViewById<TextView>(R.id.info_text).text = purpose.value
            binding.viewBiography.addView(item)
        }
        // collect and the following bampo, lehu and sloka blocks are still independent lookups, so
        // each of them appears or not on its own.
        val collect = list.find { it.key == "collect" }
        if (collect != null) {
            val item = layoutInflater.inflate(R.layout.item_bibliography, binding.viewBiography, false)
            item.findViewById<TextView>(R.id.info_message).text = getString(R.string.collect)
            item.findViewById<TextView>(R.id.info_text).text = collect.value
            binding.viewBiography.addView(item)
        }
        val bampo = list.find { it.key == "bampo" }
        if (bampo != null) {
            val item = layoutInflater.inflate(R.layout.item_bibliography, binding.viewBiography, false)
            item.findViewById<TextView>(R.id.info_message).text = getString(R.string.bampo)
            item.findViewById<TextView>(R.id.info_text).text = bampo.value
            binding.viewBiography.addView(item)
        }
        // A separate key from bampo. Whole-key matching keeps an entry keyed "bampo_num" from
        // being shown under the bampo label, and the reverse as well.
        val bampo_num = list.find { it.key == "bampo_num" }
        if (bampo_num != null) {
            val item = layoutInflater.inflate(R.layout.item_bibliography, binding.viewBiography, false)
            item.findViewById<TextView>(R.id.info_message).text = getString(R.string.bampo_num)
            item.findViewById<TextView>(R.id.info_text).text = bampo_num.value
            binding.viewBiography.addView(item)
        }
        val lehu = list.find { it.key == "lehu" }
        if (lehu != null) {
            val item = layoutInflater.inflate(R.layout.item_bibliography, binding.viewBiography, false)
            item.findViewById<TextView>(R.id.info_message).text = getString(R.string.lehu)
            item.findViewById<TextView>(R.id.info_text).text = lehu.value
            binding.viewBiography.addView(item)
        }
        // Kept apart from lehu in the same way as bampo and bampo_num, so each of the two can be
        // present without the other.
        val lehu_num = list.find { it.key == "lehu_num" }
        if (lehu_num != null) {
            val item = layoutInflater.inflate(R.layout.item_bibliography, binding.viewBiography, false)
            item.findViewById<TextView>(R.id.info_message).text = getString(R.string.lehu_num)
            item.findViewById<TextView>(R.id.info_text).text = lehu_num.value
            binding.viewBiography.addView(item)
        }
        val sloka = list.find { it.key == "sloka" }
        if (sloka != null) {
            val item = layoutInflater.inflate(R.layout.item_bibliography, binding.viewBiography, false)
            item.findViewById<TextView>(R.id.info_message).text = getString(R.string.sloka)
            item.findViewById<TextView>(R.id.info_text).text = sloka.value
            binding.viewBiography.addView(item)
        }
        val toc = list.find { it.key == "toc" }
        if (toc != null) {
            val item = layoutInflater.inflate(R.layout.item_bibliography, binding.viewBiography, false)
            item.findViewById<TextView>(R.id.info_message).text = getString(R.string.toc)
            item.findViewById<TextView>(R.id.info_text).text = toc.value
            binding.viewBiography.addView(item)
        }
        val transmission = list.find { it.key == "transmission" }
        if (transmission != null) {
            val item = layoutInflater.inflate(R.layout.item_bibliography, binding.viewBiography, false)
            item.findViewById<TextView>(R.id.info_message).text = getString(R.string.transmission)
            item.findViewById<TextView>(R.id.info_text).text = transmission.value
            binding.viewBiography.addView(item)
        }
        val relation = list.find { it.key == "relation" }
        if (relation != null) {
            val item = layoutInflater.inflate(R.layout.item_bibliography, binding.viewBiography, false)
            item.findViewById<TextView>(R.id.info_message).text = getString(R.string.relation)
            item.findViewById<TextView>(R.id.info_text).text = relation.value
            binding.viewBiography.addView(item)
        }
        val debate = list.find { it.key == "debate" }
        if (debate != null) {
            val item = layoutInflater.inflate(R.layout.item_bibliography, binding.viewBiography, false)
            item.findViewById<TextView>(R.id.info_message).text = getString(R.string.debate)
            item.findViewById<TextView>(R.id.info_text).text = debate.value
            binding.viewBiography.addView(item)
        }
        val translator = list.find { it.key == "translator" }
        if (translator != null) {
            val item = layoutInflater.inflate(R.layout.item_bibliography, binding.viewBiography, false)
            item.findViewById<TextView>(R.id.info_message).text = getString(R.string.translator)
            item.findViewById<TextView>(R.id.info_text).text = translator.value
            binding.viewBiography.addView(item)
        }
        val reviser = list.find { it.key == "reviser" }
        if (reviser != null) {
            val item = layoutInflater.inflate(R.layout.item_bibliography, binding.viewBiography, false)
            item.findViewById<TextView>(R.id.info_message).text = getString(R.string.reviser)
            item.findViewById<TextView>(R.id.info_text).text = reviser.value
            binding.viewBiography.addView(item)
        }
        val scribe = list.find { it.key == "scribe" }
        if (scribe != null) {
            val item = layoutInflater.inflate(R.layout.item_bibliography, binding.viewBiography, false)
            item.findViewById<TextView>(R.id.info_message).text = getString(R.string.scribe)
            item.findViewById<TextView>(R.id.info_text).text = scribe.value
            binding.viewBiography.addView(item)
        }
        val age = list.find { it.key == "age" }
        if (age != null) {
            val item = layoutInflater.inflate(R.layout.item_bibliography, binding.viewBiography, false)
            item.findViewById<TextView>(R.id.info_message).text = getString(R.string.age)
            item.findViewById<TextView>(R.id.info_text).text = age.value
            binding.viewBiography.addView(item)
        }
        // The long keys here and below follow the same exact-match rule. A stored key with
        // different casing or separators is silently skipped.
        val bo_edition_parallel_chapter = list.find { it.key == "bo_edition_parallel_chapter" }
        if (bo_edition_parallel_chapter != null) {
            val item = layoutInflater.inflate(R.layout.item_bibliography, binding.viewBiography, false)
            item.findViewById<TextView>(R.id.info_message).text = getString(R.string.bo_edition_parallel_chapter)
            item.findViewById<TextView>(R.id.info_text).text = bo_edition_parallel_chapter.value
            binding.viewBiography.addView(item)
        }
        val translation_outline = list.find { it.key == "translation_outline" }
        if (translation_outline != null) {
            val item = layoutInflater.inflate(R.layout.item_bibliography, binding.viewBiography, false)
            item.findViewById<TextView>(R.id.info_message).text = getString(R.string.translation_outline)
            item.findViewById<TextView>(R.id.info_text).text = translation_outline.value
            binding.viewBiography.addView(item)
        }
        val other_zh_translation_info = list.find { it.key == "other_zh_translation_info" }
        if (other_zh_translation_info != null) {
            val item = layoutInflater.inflate(R.layout.item_bibliography, binding.viewBiography, false)
            item.findViewById<TextView>(R.id.info_message).text = getString(R.string.other_zh_translation_info)
            item.findViewById<TextView>(R.id.info_text).text = other_zh_translation_info.value
            binding.viewBiography.addView(item)
        }
        val other_zh_kangyur_bib_info = list.find { it.key == "other_zh_kangyur_bib_info" }
        if (other_zh_kangyur_bib_info != null) {
            val item = layoutInflater.inflate(R.layout.item_bibliography, binding.viewBiography, false)
            item.findViewById<TextView>(R.id.info_message).text = getString(R.string.other_zh_kangyur_bib_info)
            item.findViewById<TextView>(R.id.info_text).text = other_zh_kangyur_bib_info.value
            binding.viewBiography.addView(item)
        }
        // This is the last check, so when it is present this row is added last and appears at the
        // bottom of viewBiography.
        val adarsha_editor_note = list.find { it.key == "adarsha_editor_note" }
        if (adarsha_editor_note != null) {
            val item = layoutInflater.inflate(R.layout.item_bibliography, binding.viewBiography, false)
            item.findViewById<TextView>(R.id.info_message).text = getString(R.string.adarsha_editor_note)
            item.findViewById<TextView>(R.id.info_text).text = adarsha_editor_note.value
            binding.viewBiography.addView(item)
        }
    }

    /**
     * The receiver the dialog reports to. onClose fires from onDismiss on each dismissal, and
     * shareThis gets the current sutra key when the share item is chosen.
     */
    interface OnEventBack {
        fun onClose()
        fun shareThis(sutraId: String)
    }

    override fun onClick(v: View) {
        // Dispatches by view id. Only btn_close and btn_more have this listener, so other ids fall
        // through with no action.
        when (v.id) {
            // dismiss leads to onDismiss below, which notifies the callback, so closing here does
            // not need its own call.
            R.id.btn_close -> dismiss()
            R.id.btn_more -> {
                // Builds and shows a new popup on every tap. No popup reference is kept between
                // taps.
                showPopup()
            }
        }
    }

    /**
     * Both the close button and a cancel of the dialog end here. The callback is notified before
     * the superclass finishes its dismissal handling.
     */
    override fun onDismiss(dialog: DialogInterface) {
        callback.onClose()
        super.onDismiss(dialog)
    }

    companion object {
        /**
         * A fixed string equal to the simple class name, which callers can read without an
         * instance.
         */
        val TAG: String = "AboutSutraDialogFragment"
    }
}
