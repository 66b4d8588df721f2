/*
 * Shows a bottom-anchored dialog where the reader edits, creates or deletes a colored note on a
 * passage. The caller passes a UserNote, a sutra string and an OnEventCallBack through the
 * secondary constructor. onViewCreated fills the views from the note and wires the listeners.
 * onClick turns the checked color button and the typed text back into one callback call, then
 * dismisses. The note's color is kept as 0 to 3 and mapped to and from the four radio buttons in
 * both directions, so the two mappings must stay in step.
 */
package org.quararo.ui.reader.tools

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import org.quararo.App
import org.quararo.R
import org.quararo.databinding.DialogReaderNoteEditBinding
import org.quararo.tools.DialogTool

class EditNoteDialogFragment() : DialogFragment(), View.OnClickListener {
    /**
     * Set only by the secondary constructor, so an instance made with the no-argument constructor
     * has no note to read.
     */
    lateinit var mNote: UserNote
    /**
     * Passed with each text view to App.instance().setLanguage in onViewCreated.
     */
    var sutra: String = ""
    lateinit var callback: OnEventCallBack

    constructor(mNote: UserNote, sutra: String, callback: OnEventCallBack) : this() {
        this.mNote = mNote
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

    companion object {
        val TAG: String = "EditNoteDialogFragment"
    }

    /** This property is only valid between onCreateView and onDestroyView. */
    private var _binding: DialogReaderNoteEditBinding? = null

    /** This property is only valid between onCreateView and onDestroyView. */
    private val binding get() = _binding!!

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view hierarchy be released while the fragment object may
        // live on; binding must not be read after this.
        _binding = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // A window feature must be requested before content is attached, which is why this runs
        // before the layout is inflated.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(0xA61E1E1E.toInt()))

        // ADJUST_RESIZE shrinks the window when the keyboard opens so the note field stays in
        // view; STATE_HIDDEN keeps the keyboard closed when the dialog first shows.
        dialog!!.window!!.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN,
        )
        _binding = DialogReaderNoteEditBinding.inflate(inflater)
        DialogTool().startFromBottom(dialog)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            // Appends to the title text the layout already holds, giving that text, a colon and
            // the page name.
            tvTitle.append(":" + mNote.pbName)
            tvText.setText(mNote.texts)
            val length = mNote.notes.length
            // An empty note leaves the field as the layout defines it.
            if (length > 0) {
                etMyNotes.setText(mNote.notes)
            }
            App.instance().setLanguage(tvText, sutra)
            App.instance().setLanguage(etMyNotes, sutra)
            // Tapping the passage toggles between one ellipsized line and the full text; if the
            // layout starts with any maxLines other than 1, the first tap collapses it.
            tvText.setOnClickListener {
                binding.etMyNotes.clearFocus()
                if (binding.tvText.maxLines == 1) {
                    binding.tvText.maxLines = Int.MAX_VALUE
                    binding.tvText.ellipsize = null
                } else {
                    binding.tvText.maxLines = 1
                    binding.tvText.ellipsize = TextUtils.TruncateAt.END
                }
            }
            // Registered before the initial check below, so that check also tints the passage with
            // the note's color.
            binding.colorGroup.setOnCheckedChangeListener { _, id ->
                val color = when (id) {
                    binding.colorRed.id -> R.color.red_pen
                    binding.colorYellow.id -> R.color.yellow_pen
                    binding.colorGreen.id -> R.color.green_pen
                    binding.colorBlue.id -> R.color.blue_pen
                    else -> R.color.red_pen
                }
                binding.tvText.setBackgroundResource(color)
            }
            // A color outside 0 to 3, such as 7, selects red.
            binding.colorGroup.check(
                when (mNote.color) {
                    0 -> colorRed.id
                    1 -> colorYellow.id
                    2 -> colorGreen.id
                    3 -> colorBlue.id
                    else -> colorRed.id
                },
            )
            btnClose.setOnClickListener(this@EditNoteDialogFragment)
            btnApply.setOnClickListener(this@EditNoteDialogFragment)
            btnDelete.setOnClickListener(this@EditNoteDialogFragment)
            // Delete shows for any id other than -1, the default of a fresh UserNote.
            btnDelete.visibility = if (mNote.id != -1L) View.VISIBLE else View.GONE
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            // Stretch the dialog to the full width of the screen
            DialogTool().setFullWidth(this)
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    /**
     * Each button's branch ends by dismissing the dialog.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_close -> dismiss()
            R.id.btn_apply -> {
                // Stays 0, red, when no button is checked and checkedRadioButtonId matches none of
                // the four.
                var color = 0
                when (binding.colorGroup.checkedRadioButtonId) {
                    binding.colorRed.id -> color = 0
                    binding.colorYellow.id -> color = 1
                    binding.colorGreen.id -> color = 2
                    binding.colorBlue.id -> color = 3
                }

                // A positive id means a stored note, which is changed in place and passed back;
                // any other id asks the callback to create a note from the text and color alone.
                if (mNote.id > 0) {
                    mNote.notes = binding.etMyNotes.text.toString()
                    mNote.color = color
                    callback.updateUserNote(mNote)
                } else {
                    callback.createUserNote(binding.etMyNotes.text.toString(), color)
                }
                dismiss()
            }

            R.id.btn_delete -> {
                // No delete is requested for an id of 0 or below, but the dialog still closes.
                if (mNote.id > 0) {
                    callback.deleteUserNote(mNote.id)
                }
                dismiss()
            }
        }
    }

    /**
     * Receives the results of onClick; the fragment itself stores nothing.
     */
    interface OnEventCallBack {
        fun createUserNote(
            notes: String,
            color: Int,
        )

        fun updateUserNote(note: UserNote)
        fun deleteUserNote(id: Long)
    }

    /**
     * Mutable holder handed in by the caller; updateUserNote receives this same instance after
     * notes and color are overwritten.
     */
    class UserNote {
        /**
         * -1 marks a note not yet stored, which hides Delete and makes Apply create instead of
         * update.
         */
        var id: Long = -1
        var sutraId: String = ""
        var start: Int = 0
        var end: Int = 0
        var pbName: String = "" // Page beginning name
        var texts: String = "" // Text in that page
        var notes: String = "" // User notes
        var color: Int = 0 // color 0 for red, 1 for yellow, 2 for green, 3 for blue
        var remove: ArrayList<Long> = ArrayList()
    }
}
