/*
 * Shows one sutra's bibliography details in a dialog and reports the user's choices back to the
 * caller through OnEventBack. The caller builds it with the three-argument constructor.
 * onCreateView inflates the binding and styles the window, and onViewCreated wires the three
 * buttons and fills the list from AppDBHelper. onStart hands the dialog to DialogTool's
 * setFullScreen and clears the window background. The close and view buttons dismiss the dialog,
 * while delete, share and update in the overflow menu only call back and leave it open, and each
 * dismissal passes through onDismiss, which calls onClose.
 */
package org.quararo.ui.bookcase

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
import org.quararo.db.row.RowBibliography
import org.quararo.tools.DialogTool

/**
 * Its inputs are kept only in plain fields and are never written to the arguments Bundle. Nothing
 * set through the three-argument constructor is carried over when the system recreates the
 * fragment, so a restored copy has empty sutra and name and no callback.
 */
class BibliographyDialogFragment() : DialogFragment(), View.OnClickListener {
    /**
     * Sutra id, used as the key passed to listBibliography and as the sutraId argument of every
     * OnEventBack action except onClose. It stays empty when only the no-argument constructor
     * runs.
     */
    var sutra: String = ""
    /**
     * Title text copied into tvTitle in onViewCreated. It plays no part in the database lookup or
     * the callbacks.
     */
    var name: String = ""
    /**
     * Must be assigned before any button is tapped or the dialog is dismissed, because onClick,
     * the popup listener and onDismiss all read it. Reading an unassigned lateinit property throws
     * UninitializedPropertyAccessException, and only the three-argument constructor assigns it.
     */
    lateinit var callback: OnEventBack

    /**
     * Calls the no-argument constructor first, which the fragment framework also uses when it
     * recreates fragments, and then fills the three fields.
     */
    constructor(sutra: String, name: String, callback: OnEventBack) : this() {
        this.sutra = sutra
        this.name = name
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
     * Backing field for the view binding. It is non-null only from onCreateView until
     * onDestroyView.
     */
    private var _binding: DialogBibliographyBinding? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference here lets the destroyed view hierarchy be collected even if the
        // fragment object lives on. Any later read through binding then throws.
        _binding = null
    }

    /**
     * The non-null assertion throws NullPointerException when read outside the view's lifetime.
     * For that reason showBiography and showPopup must run only while the view exists, which holds
     * for calls made from onViewCreated and from button clicks.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        // The no-title feature has to be requested before the dialog gets its content, so this
        // call comes first. dialog!! assumes the fragment is shown as a dialog: if it is embedded
        // as a plain fragment, dialog is null and this line throws.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Semi-transparent dark background while the layout is being set up
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(0xA61E1E1E.toInt()))
        // Inflated without a parent, because the dialog supplies the container once the root is
        // returned.
        _binding = DialogBibliographyBinding.inflate(inflater)
        // The dialog is handed over before the root view is returned. What startFromBottom changes
        // on the dialog is decided inside DialogTool.
        DialogTool().startFromBottom(dialog)
        return binding.root
    }

    /**
     * Runs after onCreateView has returned the root, so binding is non-null for all the work done
     * here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title comes straight from name with no fallback, so a dialog built with the
        // no-argument constructor shows an empty title.
        binding.tvTitle.text = name
        // All three buttons share this fragment as their listener, and onClick tells them apart by
        // view id.
        binding.btnClose.setOnClickListener(this)
        binding.btnMore.setOnClickListener(this)
        binding.btnView.setOnClickListener(this)
        // The list is built once each time the view is created. Rows added to an earlier view are
        // discarded together with that view's binding, so they do not pile up when the view is
        // recreated.
        showBiography()
    }

    /**
     * Window changes made here come after onCreateView and onViewCreated, so they take effect once
     * the dialog has its content.
     */
    override fun onStart() {
        super.onStart()
        // The safe call skips the window work when the fragment has no dialog. Inside the block
        // the window itself is asserted non-null.
        dialog?.let {
            DialogTool().setFullScreen(it)
            // Replaces the semi-transparent background set in onCreateView. From this point only
            // the layout's own drawing shows behind the content.
            it.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    private fun showPopup() {
        // A new PopupMenu is built on every tap of btnMore, so items are inflated into an empty
        // menu each time and never appear twice. The theme wrapper applies the popup style only to
        // this menu.
        val popup = PopupMenu(
            ContextThemeWrapper(requireActivity(), R.style.Theme_Quararo_PopupMenu), binding.btnMore
        )
        // END aligns the menu with the end edge of btnMore. That edge follows the layout
        // direction, so in right-to-left locales it is the left edge.
        popup.gravity = Gravity.END
        // Returning true marks an item as handled. The else branch returns false for any id not
        // matched below.
        popup.setOnMenuItemClickListener { item: MenuItem ->
            when (item.itemId) {
                R.id.action_delete -> {
                    // Delete and share only notify the caller, and the dialog itself stays open.
                    // Closing or refreshing it is up to the callback.
                    callback.deleteThis(sutra)
                    popup.dismiss()
                    true
                }

                R.id.action_share -> {
                    callback.shareThis(sutra)
                    popup.dismiss()
                    true
                }

                // Unlike delete and share, this branch does not call popup.dismiss(), so closing
                // the menu is left to PopupMenu's default handling.
                R.id.action_update -> {
                    callback.checkUpdate(sutra)
                    true
                }

                else -> false
            }
        }
        val inflater = popup.menuInflater
        // The menu resource must define action_delete, action_share and action_update for the
        // branches above to fire. Any other item falls through to else.
        inflater.inflate(R.menu.sutra_info_menu, popup.menu)
        // Both the listener and the items are in place before the menu is shown, so the first tap
        // on an item is already handled.
        popup.show()
    }

    /**
     * Reads every bibliography row for sutra and shows a fixed, ordered set of known keys as
     * label/value rows inside viewBiography. A row whose key has no block below is never shown,
     * and a key missing from the result simply produces no row. An empty result therefore leaves
     * the container unchanged.
     */
    private fun showBiography() {
        // Opened with the application instance rather than the fragment's context, so the helper
        // does not hold on to this dialog.
        val dbHelper = AppDBHelper(App.instance())
        // The whole result is loaded into a list here, and the query runs synchronously inside
        // onViewCreated before any row is built.
        val biographies = dbHelper.listBibliography(sutra)
        // Closed straight after the read. Everything below works on the in-memory list, so no
        // connection stays open while the views are built.
        dbHelper.close()

        // Create biography items
        biographies.find { it.key == "sutraid" }?.let { biography ->
            val biographyItemView = layoutInflater.inflate(
                R.layout.item_bibliography, binding.viewBiography, false
            )
            // The label comes from a string resource whose name is spelled exactly like the key.
            // The visible label can therefore be localised while the lookup key stays fixed.
            biographyItemView.findViewById<TextView>(R.id.info_message).text =
                getString(R.string.sutraid)
            // The value is shown as stored, without formatting or trimming.
            biographyItemView.findViewById<TextView>(R.id.info_text).text = biography.value
            // Each addView appends at the end, so the order on screen is the order of these
            // blocks, not the order in which rows come back from the database.
            binding.viewBiography.addView(biographyItemView)
        }

        // Every block repeats the same four steps, and only the key and the string resource
        // change. To show a new field, copy a block, change both, and place it where the row
        // should appear.
        biographies.find { it.key == "repeat" }?.let { biography ->
            val biographyItemView = layoutInflater.inflate(
                R.layout.item_bibliography, binding.viewBiography, false
            )
            biographyItemView.findViewById<TextView>(R.id.info_message).text =
                getString(R.string.repeat)
            biographyItemView.findViewById<TextView>(R.id.info_text).text = biography.value
            binding.viewBiography.addView(biographyItemView)
        }

        // find returns the first row whose key is an exact, case-sensitive match. If the query
        // returns the same key twice, only the earlier row is shown.
        biographies.find { it.key == "classification" }?.let { biography ->
            val biographyItemView = layoutInflater.inflate(
                R.layout.item_bibliography, binding.viewBiography, false
            )
            biographyItemView.findViewById<TextView>(R.id.info_message).text =
                getString(R.string.classification)
            biographyItemView.findViewById<TextView>(R.id.info_text).text = biography.value
            binding.viewBiography.addView(biographyItemView)
        }

        biographies.find { it.key == "vol" }?.let { biography ->
            val biographyItemView = layoutInflater.inflate(
                R.layout.item_bibliography, binding.viewBiography, false
            )
            biographyItemView.findViewById<TextView>(R.id.info_message).text = getString(R.string.vol)
            biographyItemView.findViewById<TextView>(R.id.info_text).text = biography.value
            binding.viewBiography.addView(biographyItemView)
        }

        // Worked example: if the query returns page first and vol second, the vol block above
        // still runs first and this one second. Vol is therefore drawn above page whatever the
        // database order.
        biographies.find { it.key == "page" }?.let { biography ->
            val biographyItemView = layoutInflater.inflate(
                R.layout.item_bibliography, binding.viewBiography, false
            )
            biographyItemView.findViewById<TextView>(R.id.info_message).text =
                getString(R.string.page)
            biographyItemView.findViewById<TextView>(R.id.info_text).text = biography.value
            binding.viewBiography.addView(biographyItemView)
        }

        // Create biography items
        biographies.find { it.key == "tname" }?.let { biography ->
            val biographyItemView = layoutInflater.inflate(
                R.layout.item_bibliography, binding.viewBiography, false
            )
            // The item is inflated with attachToRoot false and added by the addView below. Passing
            // true would return viewBiography instead of the item, so the findViewById calls would
            // find the first row's TextViews rather than the new ones.
            biographyItemView.findViewById<TextView>(R.id.info_message).text =
                getString(R.string.tname)
            biographyItemView.findViewById<TextView>(R.id.info_text).text = biography.value
            binding.viewBiography.addView(biographyItemView)
        }

        biographies.find { it.key == "wylie" }?.let { biography ->
            val biographyItemView = layoutInflater.inflate(
                R.layout.item_bibliography, binding.viewBiography, false
            )
            biographyItemView.findViewById<TextView>(R.id.info_message).text =
                getString(R.string.wylie)
            biographyItemView.findViewById<TextView>(R.id.info_text).text = biography.value
            binding.viewBiography.addView(biographyItemView)
        }

        biographies.find { it.key == "aname" }?.let { biography ->
            val biographyItemView = layoutInflater.inflate(
                R.layout.item_bibliography, binding.viewBiography, false
            )
            biographyItemView.findViewById<TextView>(R.id.info_message).text =
                getString(R.string.aname)
            biographyItemView.findViewById<TextView>(R.id.info_text).text = biography.value
            binding.viewBiography.addView(biographyItemView)
        }

        // Each block runs its own full pass over the list. The total work grows with the number of
        // blocks times the number of rows returned.
        biographies.find { it.key == "bo_transliterate_sa_name" }?.let { biography ->
            val biographyItemView = layoutInflater.inflate(
                R.layout.item_bibliography, binding.viewBiography, false
            )
            biographyItemView.findViewById<TextView>(R.id.info_message).text =
                getString(R.string.bo_transliterate_sa_name)
            biographyItemView.findViewById<TextView>(R.id.info_text).text = biography.value
            binding.viewBiography.addView(biographyItemView)
        }

        biographies.find { it.key == "yname" }?.let { biography ->
            val biographyItemView = layoutInflater.inflate(
                R.layout.item_bibliography, binding.viewBiography, false
            )
            biographyItemView.findViewById<TextView>(R.id.info_message).text =
                getString(R.string.yname)
            biographyItemView.findViewById<TextView>(R.id.info_text).text = biography.value
            binding.viewBiography.addView(biographyItemView)
        }

        biographies.find { it.key == "roman" }?.let { biography ->
            val biographyItemView = layoutInflater.inflate(
                R.layout.item_bibliography, binding.viewBiography, false
            )
            biographyItemView.findViewById<TextView>(R.id.info_message).text =
                getString(R.string.roman)
            biographyItemView.findViewById<TextView>(R.id.info_text).text = biography.value
            binding.viewBiography.addView(biographyItemView)
        }

        biographies.find { it.key == "cname" }?.let { biography ->
            val biographyItemView = layoutInflater.inflate(
                R.layout.item_bibliography, binding.viewBiography, false
            )
            biographyItemView.findViewById<TextView>(R.id.info_message).text =
                getString(R.string.cname)
            biographyItemView.findViewById<TextView>(R.id.info_text).text = biography.value
            binding.viewBiography.addView(biographyItemView)
        }

        // let runs only when find returned a row. For a missing key, nothing is inflated and no
        // empty placeholder is added.
        biographies.find { it.key == "pinyin" }?.let { biography ->
            val biographyItemView = layoutInflater.inflate(
                R.layout.item_bibliography, binding.viewBiography, false
            )
            biographyItemView.findViewById<TextView>(R.id.info_message).text =
                getString(R.string.pinyin)
            biographyItemView.findViewById<TextView>(R.id.info_text).text = biography.value
            binding.viewBiography.addView(biographyItemView)
        }

        biographies.find { it.key == "koname" }?.let { biography ->
            val biographyItemView = layoutInflater.inflate(
                R.layout.item_bibliography, binding.viewBiography, false
            )
            biographyItemView.findViewById<TextView>(R.id.info_message).text =
                getString(R.string.koname)
            biographyItemView.findViewById<TextView>(R.id.info_text).text = biography.value
            binding.viewBiography.addView(biographyItemView)
        }

        biographies.find { it.key == "enname" }?.let { biography ->
            val biographyItemView = layoutInflater.inflate(
                R.layout.item_bibliography, binding.viewBiography, false
            )
            biographyItemView.findViewById<TextView>(R.id.info_message).text =
                getString(R.string.enname)
            biographyItemView.findViewById<TextView>(R.id.info_text).text = biography.value
            binding.viewBiography.addView(biographyItemView)
        }

        // Create biography items
        biographies.find { it.key == "bo_edition_sutraid" }?.let { biography ->
            val biographyItemView = layoutInflater.inflate(
                R.layout.item_bibliography, binding.viewBiography, false
            )
            biographyItemView.findViewById<TextView>(R.id.info_message).text =
                getString(R.string.bo_edition_sutraid)
            // biographyItemView is local to each lambda, so each block's lookups reach only its
            // own freshly inflated item, and blocks cannot overwrite each other's text.
            biographyItemView.findViewById<TextView>(R.id.info_text).text = biography.value
            binding.viewBiography.addView(biographyItemView)
        }

        biographies.find { it.key == "bo_edition_name" }?.let { biography ->
            val biographyItemView = layoutInflater.inflate(
                R.layout.item_bibliography, binding.viewBiography, false
            )
            biographyItemView.findViewById<TextView>(R.id.info_message).text =
                getString(R.string.bo_edition_name)
            biographyItemView.findViewById<TextView>(R.id.info_text).text = biography.value
            binding.viewBiography.addView(biographyItemView)
        }

        biographies.find { it.key == "sa_edition_name" }?.let { biography ->
            val biographyItemView = layoutInflater.inflate(
                R.layout.item_bibliography, binding.viewBiography, false
            )
            biographyItemView.findViewById<TextView>(R.id.info_message).text =
                getString(R.string.sa_edition_name)
            biographyItemView.findViewById<TextView>(R.id.info_text).text = biography.value
            binding.viewBiography.addView(biographyItemView)
        }

        biographies.find { it.key == "zh_edition_sutraid" }?.let { biography ->
            val biographyItemView = layoutInflater.inflate(
                R.layout.item_bibliography, binding.viewBiography, false
            )
            biographyItemView.findViewById<TextView>(R.id.info_message).text =
                getString(R.string.zh_edition_sutraid)
            biographyItemView.findViewById<TextView>(R.id.info_text).text = biography.value
            binding.viewBiography.addView(biographyItemView)
        }

        biographies.find { it.key == "zh_edition_name" }?.let { biography ->
            val biographyItemView = layoutInflater.inflate(
                R.layout.item_bibliography, binding.viewBiography, false
            )
            biographyItemView.findViewById<TextView>(R.id.info_message).text =
                getString(R.string.zh_edition_name)
            biographyItemView.findViewById<TextView>(R.id.info_text).text = biography.value
            binding.viewBiography.addView(biographyItemView)
        }

        biographies.find { it.key == "cid" }?.let { biography ->
            val biographyItemView = layoutInflater.inflate(
                R.layout.item_bibliography, binding.viewBiography, false
            )
            // getString needs the fragment to be attached. This holds here because showBiography
            // is called from onViewCreated.
            biographyItemView.findViewById<TextView>(R.id.info_message).text =
                getString(R.string.cid)
            biographyItemView.findViewById<TextView>(R.id.info_text).text = biography.value
            binding.viewBiography.addView(biographyItemView)
        }

        biographies.find { it.key == "bo_trans_name" }?.let { biography ->
            val biographyItemView = layoutInflater.inflate(
                R.layout.item_bibliography, binding.viewBiography, false
            )
            biographyItemView.findViewById<TextView>(R.id.info_message).text =
                getString(R.string.bo_trans_name)
            biographyItemView.findViewById<TextView>(R.id.info_text).text = biography.value
            binding.viewBiography.addView(biographyItemView)
        }

        biographies.find { it.key == "sa_trans_name" }?.let { biography ->
            val biographyItemView = layoutInflater.inflate(
                R.layout.item_bibliography, binding.viewBiography, false
            )
            biographyItemView.findViewById<TextView>(R.id.info_message).text =
                getString(R.string.sa_trans_name)
            biographyItemView.findViewById<TextView>(R.id.info_text).text = biography.value
            binding.viewBiography.addView(biographyItemView)
        }

        biographies.find { it.key == "zh_trans_name" }?.let { biography ->
            val biographyItemView = layoutInflater.inflate(
                R.layout.item_bibliography, binding.viewBiography, false
            )
            biographyItemView.findViewById<TextView>(R.id.info_message).text =
                getString(R.string.zh_trans_name)
            biographyItemView.findViewById<TextView>(R.id.info_text).text = biography.value
            binding.viewBiography.addView(biographyItemView)
        }

        biographies.find { it.key == "en_trans_name" }?.let { biography ->
            val biographyItemView = layoutInflater.inflate(
                R.layout.item_bibliography, binding.viewBiography, false
            )
            biographyItemView.findViewById<TextView>(R.id.info_message).text =
                getString(R.string.en_trans_name)
            biographyItemView.findViewById<TextView>(R.id.info_text).text = biography.value
            binding.viewBiography.addView(biographyItemView)
        }

        biographies.find { it.key == "ko_trans_name" }?.let { biography ->
            val biographyItemView = layoutInflater.inflate(
                R.layout.item_bibliography, binding.viewBiography, false
            )
            biographyItemView.findViewById<TextView>(R.id.info_message).text =
                getString(R.string.ko_trans_name)
            biographyItemView.findViewById<TextView>(R.id.info_text).text = biography.value
            binding.viewBiography.addView(biographyItemView)
        }

        biographies.find { it.key == "homage" }?.let { biography ->
            val biographyItemView = layoutInflater.inflate(
                R.layout.item_bibliography, binding.viewBiography, false
            )
            biographyItemView.findViewById<TextView>(R.id.info_message).text =
                getString(R.string.homage)
            biographyItemView.findViewById<TextView>(R.id.info_text).text = biography.value
            binding.viewBiography.addView(biographyItemView)
        }

        biographies.find { it.key == "subject" }?.let { biography ->
            val biographyItemView = layoutInflater.inflate(
                R.layout.item_bibliography, binding.viewBiography, false
            )
            biographyItemView.findViewById<TextView>(R.id.info_message).text =
                getString(R.string.subject)
            biographyItemView.findViewById<TextView>(R.id.info_text).text = biography.value
            binding.viewBiography.addView(biographyItemView)
        }

        biographies.find { it.key == "topic" }?.let { biography ->
            val biographyItemView = layoutInflater.inflate(
                R.layout.item_bibliography, binding.viewBiography, false
            )
            biographyItemView.findViewById<TextView>(R.id.info_message).text =
                getString(R.string.topic)
            biographyItemView.findViewById<TextView>(R.id.info_text).text = biography.value
            binding.viewBiography.addView(biographyItemView)
        }

        biographies.find { it.key == "yana" }?.let { biography ->
            val biographyItemView = layoutInflater.inflate(
                R.layout.item_bibliography, binding.viewBiography, false
            )
            biographyItemView.findViewById<TextView>(R.id.info_message).text =
                getString(R.string.yana)
            biographyItemView.findViewById<TextView>(R.id.info_text).text = biography.value
            binding.viewBiography.addView(biographyItemView)
        }

        biographies.find { it.key == "lineage" }?.let { biography ->
            val biographyItemView = layoutInflater.inflate(
                R.layout.item_bibliography, binding.viewBiography, false
            )
            biographyItemView.findViewById<TextView>(R.id.info_message).text =
                getString(R.string.lineage)
            biographyItemView.findViewById<TextView>(R.id.info_text).text = biography.value
            binding.viewBiography.addView(biographyItemView)
        }

        biographies.find { it.key == "school" }?.let { biography ->
            val biographyItemView = layoutInflater.inflate(
                R.layout.item_bibliography, binding.viewBiography, false
            )
            biographyItemView.findViewById<TextView>(R.id.info_message).text =
                getString(R.string.school)
            biographyItemView.findViewById<TextView>(R.id.info_text).text = biography.value
            binding.viewBiography.addView(biographyItemView)
        }

        biographies.find { it.key == "chakra" }?.let { biography ->
            val biographyItemView = layoutInflater.inflate(
                R.layout.item_bibliography, binding.viewBiography, false
            )
            biographyItemView.findViewById<TextView>(R.id.info_message).text =
                getString(R.string.chakra)
            biographyItemView.findViewById<TextView>(R.id.info_text).text = biography.value
            binding.viewBiography.addView(biographyItemView)
        }

        // Create biography items
        biographies.find { it.key == "location" }?.let { biography ->
            val biographyItemView = layoutInflater.inflate(
                R.layout.item_bibliography, binding.viewBiography, false
            )
            // info_message and info_text are ids inside item_bibliography. If either is renamed in
            // that layout, findViewById returns null and the non-null TextView access here throws.
            biographyItemView.findViewById<TextView>(R.id.info_message).text =
                getString(R.string.location)
            biographyItemView.findViewById<TextView>(R.id.info_text).text = biography.value
            binding.viewBiography.addView(biographyItemView)
        }

        biographies.find { it.key == "audience" }?.let { biography ->
            val biographyItemView = layoutInflater.inflate(
                R.layout.item_bibliography, binding.viewBiography, false
            )
            biographyItemView.findViewById<TextView>(R.id.info_message).text =
                getString(R.string.audience)
            biographyItemView.findViewById<TextView>(R.id.info_text).text = biography.value
            binding.viewBiography.addView(biographyItemView)
        }

        biographies.find { it.key == "author" }?.let { biography ->
            val biographyItemView = layoutInflater.inflate(
                R.layout.item_bibliography, binding.viewBiography, false
            )
            biographyItemView.findViewById<TextView>(R.id.info_message).text =
                getString(R.string.author)
            biographyItemView.findViewById<TextView>(R.id.info_text).text = biography.value
            binding.viewBiography.addView(biographyItemView)
        }

        biographies.find { it.key == "requester" }?.let { biography ->
            val biographyItemView = layoutInflater.inflate(
                R.layout.item_bibliography, binding.viewBiography, false
            )
            biographyItemView.findViewById<TextView>(R.id.info_message).text =
                getString(R.string.requester)
            biographyItemView.findViewById<TextView>(R.id.info_text).text = biography.value
            binding.viewBiography.addView(biographyItemView)
        }

        biographies.find { it.key == "dharma" }?.let { biography ->
            val biographyItemView = layoutInflater.inflate(
                R.layout.item_bibliography, binding.viewBiography, false
            )
            biographyItemView.findViewById<TextView>(R.id.info_message).text =
                getString(R.string.dharma)
            biographyItemView.findViewById<TextView>(R.id.info_text).text = biography.value
            binding.viewBiography.addView(biographyItemView)
        }

        biographies.find { it.key == "purpose" }?.let { biography ->
            val biographyItemView = layoutInflater.inflate(
                R.layout.item_bibliography, binding.viewBiography, false
            )
            biographyItemView.findViewById<TextView>(R.id.info_message).text =
                getString(R.string.purpose)
            biographyItemView.findViewById<TextView>(R.id.info_text).text = biography.value
            binding.viewBiography.addView(biographyItemView)
        }

        biographies.find { it.key == "collect" }?.let { biography ->
            val biographyItemView = layoutInflater.inflate(
                R.layout.item_bibliography, binding.viewBiography, false
            )
            biographyItemView.findViewById<TextView>(R.id.info_message).text =
                getString(R.string.collect)
            biographyItemView.findViewById<TextView>(R.id.info_text).text = biography.value
            binding.viewBiography.addView(biographyItemView)
        }

        biographies.find { it.key == "bampo" }?.let { biography ->
            val biographyItemView = layoutInflater.inflate(
                R.layout.item_bibliography, binding.viewBiography, false
            )
            biographyItemView.findViewById<TextView>(R.id.info_message).text =
                getString(R.string.bampo)
            biographyItemView.findViewById<TextView>(R.id.info_text).text = biography.value
            binding.viewBiography.addView(biographyItemView)
        }

        biographies.find { it.key == "bampo_num" }?.let { biography ->
            val biographyItemView = layoutInflater.inflate(
                R.layout.item_bibliography, binding.viewBiography, false
            )
            biographyItemView.findViewById<TextView>(R.id.info_message).text =
                getString(R.string.bampo_num)
            biographyItemView.findViewById<TextView>(R.id.info_text).text = biography.value
            binding.viewBiography.addView(biographyItemView)
        }

        biographies.find { it.key == "lehu" }?.let { biography ->
            val biographyItemView = layoutInflater.inflate(
                R.layout.item_bibliography, binding.viewBiography, false
            )
            biographyItemView.findViewById<TextView>(R.id.info_message).text =
                getString(R.string.lehu)
            biographyItemView.findViewById<TextView>(R.id.info_text).text = biography.value
            binding.viewBiography.addView(biographyItemView)
        }

        biographies.find { it.key == "lehu_num" }?.let { biography ->
            val biographyItemView = layoutInflater.inflate(
                R.layout.item_bibliography, binding.viewBiography, false
            )
            biographyItemView.findViewById<TextView>(R.id.info_message).text =
                getString(R.string.lehu_num)
            biographyItemView.findViewById<TextView>(R.id.info_text).text = biography.value
            binding.viewBiography.addView(biographyItemView)
        }

        biographies.find { it.key == "sloka" }?.let { biography ->
            val biographyItemView = layoutInflater.inflate(
                R.layout.item_bibliography, binding.viewBiography, false
            )
            biographyItemView.findViewById<TextView>(R.id.info_message).text =
                getString(R.string.sloka)
            biographyItemView.findViewById<TextView>(R.id.info_text).text = biography.value
            binding.viewBiography.addView(biographyItemView)
        }

        biographies.find { it.key == "toc" }?.let { biography ->
            val biographyItemView = layoutInflater.inflate(
                R.layout.item_bibliography, binding.viewBiography, false
            )
            biographyItemView.findViewById<TextView>(R.id.info_message).text =
                getString(R.string.toc)
            biographyItemView.findViewById<TextView>(R.id.info_text).text = biography.value
            binding.viewBiography.addView(biographyItemView)
        }

        biographies.find { it.key == "transmission" }?.let { biography ->
            val biographyItemView = layoutInflater.inflate(
                R.layout.item_bibliography, binding.viewBiography, false
            )
            biographyItemView.findViewById<TextView>(R.id.info_message).text =
                getString(R.string.transmission)
            biographyItemView.findViewById<TextView>(R.id.info_text).text = biography.value
            binding.viewBiography.addView(biographyItemView)
        }

        biographies.find { it.key == "relation" }?.let { biography ->
            val biographyItemView = layoutInflater.inflate(
                R.layout.item_bibliography, binding.viewBiography, false
            )
            biographyItemView.findViewById<TextView>(R.id.info_message).text =
                getString(R.string.relation)
            biographyItemView.findViewById<TextView>(R.id.info_text).text = biography.value
            binding.viewBiography.addView(biographyItemView)
        }

        biographies.find { it.key == "debate" }?.let { biography ->
            val biographyItemView = layoutInflater.inflate(
                R.layout.item_bibliography, binding.viewBiography, false
            )
            biographyItemView.findViewById<TextView>(R.id.info_message).text =
                getString(R.string.debate)
            biographyItemView.findViewById<TextView>(R.id.info_text).text = biography.value
            binding.viewBiography.addView(biographyItemView)
        }

        // Create biography items
        biographies.find { it.key == "translator" }?.let { biography ->
            val biographyItemView = layoutInflater.inflate(
                R.layout.item_bibliography, binding.viewBiography, false
            )
            // Keys are matched as literal strings with no shared list or enum. A key renamed in
            // the database silently stops showing until the string in this block is changed to
            // match.
            biographyItemView.findViewById<TextView>(R.id.info_message).text =
                getString(R.string.translator)
            biographyItemView.findViewById<TextView>(R.id.info_text).text = biography.value
            binding.viewBiography.addView(biographyItemView)
        }

        biographies.find { it.key == "reviser" }?.let { biography ->
            val biographyItemView = layoutInflater.inflate(
                R.layout.item_bibliography, binding.viewBiography, false
            )
            biographyItemView.findViewById<TextView>(R.id.info_message).text =
                getString(R.string.reviser)
            biographyItemView.findViewById<TextView>(R.id.info_text).text = biography.value
            binding.viewBiography.addView(biographyItemView)
        }

        biographies.find { it.key == "scribe" }?.let { biography ->
            val biographyItemView = layoutInflater.inflate(
                R.layout.item_bibliography, binding.viewBiography, false
            )
            biographyItemView.findViewById<TextView>(R.id.info_message).text =
                getString(R.string.scribe)
            biographyItemView.findViewById<TextView>(R.id.info_text).text = biography.value
            binding.viewBiography.addView(biographyItemView)
        }

        biographies.find { it.key == "age" }?.let { biography ->
            val biographyItemView = layoutInflater.inflate(
                R.layout.item_bibliography, binding.viewBiography, false
            )
            biographyItemView.findViewById<TextView>(R.id.info_message).text =
                getString(R.string.age)
            biographyItemView.findViewById<TextView>(R.id.info_text).text = biography.value
            binding.viewBiography.addView(biographyItemView)
        }

        biographies.find { it.key == "bo_edition_parallel_chapter" }?.let { biography ->
            val biographyItemView = layoutInflater.inflate(
                R.layout.item_bibliography, binding.viewBiography, false
            )
            biographyItemView.findViewById<TextView>(R.id.info_message).text =
                getString(R.string.bo_edition_parallel_chapter)
            biographyItemView.findViewById<TextView>(R.id.info_text).text = biography.value
            binding.viewBiography.addView(biographyItemView)
        }

        biographies.find { it.key == "translation_outline" }?.let { biography ->
            val biographyItemView = layoutInflater.inflate(
                R.layout.item_bibliography, binding.viewBiography, false
            )
            biographyItemView.findViewById<TextView>(R.id.info_message).text =
                getString(R.string.translation_outline)
            biographyItemView.findViewById<TextView>(R.id.info_text).text = biography.value
            binding.viewBiography.addView(biographyItemView)
        }

        biographies.find { it.key == "other_zh_translation_info" }?.let { biography ->
            val biographyItemView = layoutInflater.inflate(
                R.layout.item_bibliography, binding.viewBiography, false
            )
            biographyItemView.findViewById<TextView>(R.id.info_message).text =
                getString(R.string.other_zh_translation_info)
            biographyItemView.findViewById<TextView>(R.id.info_text).text = biography.value
            binding.viewBiography.addView(biographyItemView)
        }

        biographies.find { it.key == "other_zh_kangyur_bib_info" }?.let { biography ->
            val biographyItemView = layoutInflater.inflate(
                R.layout.item_bibliography, binding.viewBiography, false
            )
            biographyItemView.findViewById<TextView>(R.id.info_message).text =
                getString(R.string.other_zh_kangyur_bib_info)
            biographyItemView.findViewById<TextView>(R.id.info_text).text = biography.value
            binding.viewBiography.addView(biographyItemView)
        }

        // This is the last block, so its row ends up at the bottom of the list. New blocks placed
        // after it would appear below it.
        biographies.find { it.key == "adarsha_editor_note" }?.let { biography ->
            val biographyItemView = layoutInflater.inflate(
                R.layout.item_bibliography, binding.viewBiography, false
            )
            biographyItemView.findViewById<TextView>(R.id.info_message).text =
                getString(R.string.adarsha_editor_note)
            biographyItemView.findViewById<TextView>(R.id.info_text).text = biography.value
            binding.viewBiography.addView(biographyItemView)
        }
    }

    /**
     * Dispatches on the id of the tapped view. An id not listed here does nothing.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_close -> {
                // Leads to onDismiss, so the caller receives only onClose.
                dismiss()
            }

            R.id.btn_more -> {
                // The popup is anchored to btnMore and built fresh on each tap.
                showPopup()
            }

            R.id.btn_view -> {
                // openThis runs before dismiss(), and dismiss() leads to onDismiss. The caller
                // therefore sees openThis followed by onClose.
                callback.openThis(sutra)
                dismiss()
            }
        }
    }

    /**
     * Reached on each dismissal, whether through dismiss() from the buttons or a cancel the dialog
     * allows, such as back press. onClose runs before the framework's own dismissal handling in
     * super.
     */
    override fun onDismiss(dialogInterface: DialogInterface) {
        callback.onClose()
        super.onDismiss(dialogInterface)
    }

    companion object {
        /**
         * Constant tag kept on the companion so callers can use the same string when showing the
         * dialog and when looking it up in a FragmentManager.
         */
        val TAG: String = "BibliographyDialogFragment"
    }

    /**
     * Implemented by the host that shows the dialog. Every action except onClose receives the
     * value of the sutra field as sutraId.
     */
    interface OnEventBack {
        /**
         * Called from the popup's update item while the dialog stays open.
         */
        fun checkUpdate(sutraId: String)

        /**
         * Called from the popup's delete item. The dialog stays open afterwards.
         */
        fun deleteThis(sutraId: String)

        /**
         * Called from onDismiss, whichever way the dialog closes.
         */
        fun onClose()

        /**
         * Called only from the view button, right before the dialog dismisses itself.
         */
        fun openThis(sutraId: String)

        /**
         * Called from the popup's share item. The dialog stays open afterwards.
         */
        fun shareThis(sutraId: String)
    }
}
