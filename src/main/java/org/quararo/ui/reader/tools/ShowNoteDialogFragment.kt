/*
 * Shows one user note in a dialog that slides up from the bottom. It also shows a list of markup
 * snippets, and from each snippet it pulls a small image, a large image and an info text. If a
 * note is given, the dialog shows its highlighted text in the note's pen colour and the user's own
 * notes, and the Delete and Edit buttons pass the note to OnEventCallBack before the dialog
 * closes. With no note, it shows only the snippet list under a generic title. Each snippet's
 * images are loaded with Picasso from paths relative to the server URL.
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
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import java.util.regex.Pattern
import org.quararo.App
import org.quararo.R
import org.quararo.databinding.DialogReaderNoteShowBinding
import org.quararo.db.row.RowUserNote
import org.quararo.tools.DialogTool

class ShowNoteDialogFragment : DialogFragment, View.OnClickListener {
    private val mNote: RowUserNote?
    private var noteList: Array<String> = arrayOf()
    var sutra: String = ""
    lateinit var callback: OnEventCallBack

    constructor(
        mNote: RowUserNote?,
        noteList: Array<String>,
        sutra: String,
        callback: OnEventCallBack
    ) : super() {
        this.mNote = mNote
        this.noteList = noteList
        this.sutra = sutra
        this.callback = callback
    }

    /**
     * The system rebuilds a shown dialog after a rotation or a restore with this constructor,
     * without its note and callback, so that copy closes.
     */
    constructor() : super() {
        mNote = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored instance came through the no-argument constructor, so it closes straight away
        // instead of showing an empty note.
        if (savedInstanceState != null) dismiss()
    }

    companion object {
        val TAG = ShowNoteDialogFragment::class.java.simpleName
        /**
         * Read once from resources when the companion is first used; the image paths found in
         * snippets are appended to it as they are.
         */
        private val imageRoot = App.instance().getString(R.string.server_url)
        /**
         * Non-greedy, so each match stops at the first closing quote, and the match still includes
         * the attribute name and both quotes.
         */
        private val regexSmallImg = "data-simg=\".*?\""
        private val regexBigImg = "data-bimg=\".*?\""
        private val regexInfo = "data-info=\".*?\""
        private val regexType = "data-type=\".*?\""
    }

    private var _binding: DialogReaderNoteShowBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The no-title feature has to be requested before the window gets content, which is why it
        // happens here before inflating.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.window!!
            .setBackgroundDrawable(ColorDrawable(0xA61E1E1E.toInt()))
        _binding = DialogReaderNoteShowBinding.inflate(inflater)
        DialogTool().startFromBottom(dialog)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (mNote != null) {
            binding.tvTitle.append(":" + mNote.pbName)
            binding.tvText.text = mNote.texts
            if (mNote.notes.isNotEmpty()) {
                binding.tvMyNotes.text = mNote.notes
            }
            binding.tvText.setOnClickListener(View.OnClickListener {
                // Tapping the text switches between one ellipsized line and the full text; any
                // maxLines value other than 1 counts as expanded.
                if (binding.tvText.maxLines == 1) {
                    binding.tvText.maxLines = Int.MAX_VALUE // change to show all text.
                    binding.tvText.ellipsize = null
                } else {
                    binding.tvText.maxLines = 1
                    binding.tvText.ellipsize = TextUtils.TruncateAt.END
                }
            })
            // Pen colours 0 to 3 pick a resource; any other value keeps the red default.
            var color = R.color.red_pen
            when (mNote.color) {
                0 -> color = R.color.red_pen
                1 -> color = R.color.yellow_pen
                2 -> color = R.color.green_pen
                3 -> color = R.color.blue_pen
            }
            binding.tvText.setBackgroundResource(color)
            App.instance().setLanguage(binding.tvText, sutra)
            App.instance().setLanguage(binding.tvMyNotes, sutra)
        } else {
            binding.tvTitle.text = getString(R.string.title_org_note)
            binding.linearContext.removeAllViews()
            binding.btnDelete.visibility = View.GONE
            binding.btnEdit.visibility = View.GONE
        }
        // In the no-note branch linearContext was just emptied, so this header is added only when
        // a note is shown and snippets follow it.
        if (binding.linearContext.childCount > 0 && noteList.isNotEmpty()) {
            val title = TextView(activity)
            title.text = getString(R.string.title_org_note) + ":"
            title.layoutParams = binding.tvTitleMyNotes.layoutParams
            binding.linearContext.addView(title)
        }
        for (i in noteList.indices) {
            val item = layoutInflater.inflate(R.layout.item_image_note, binding.linearContext, false)
            val noteText = noteList[i]
            val strSmallImg = findData(noteText, regexSmallImg)
            val strBigImg = findData(noteText, regexBigImg)
            val strInfo = findData(noteText, regexInfo)
            if (strSmallImg.isNotEmpty()) {
                // Each attribute prefix, such as data-simg=", is 11 characters long, so this cuts
                // off the prefix and the closing quote. For example, data-simg="img/a.png" gives
                // img/a.png.
                val src = strSmallImg.substring(11, strSmallImg.length - 1)
                val imageView = item.findViewById<ImageView>(R.id.iv_simage)
                App.d(TAG, imageRoot + src)
                Picasso.get().load(imageRoot + src).into(
                    imageView,
                    object : Callback {
                        override fun onSuccess() {
                            imageView.visibility = View.VISIBLE
                        }

                        override fun onError(e: Exception) {
                            imageView.visibility = View.GONE
                        }
                    }
                )
                // The view is shown straight away; the error callback hides it again if loading
                // fails.
                imageView.visibility = View.VISIBLE
            }
            if (strBigImg.isNotEmpty()) {
                val src1 = strBigImg.substring(11, strBigImg.length - 1)
                App.d(TAG, imageRoot + src1)
                val btView = item.findViewById<ImageView>(R.id.iv_bimage)
                Picasso.get().load(imageRoot + src1).into(
                    btView,
                    object : Callback {
                        override fun onSuccess() {
                            // The success or failure of the large image toggles its surrounding
                            // container, not only the ImageView.
                            item.findViewById<View>(R.id.view_big_image)
                                .visibility = View.VISIBLE
                        }

                        override fun onError(e: Exception) {
                            item.findViewById<View>(R.id.view_big_image)
                                .visibility = View.GONE
                        }
                    }
                )
                btView.setOnClickListener {
                    // Passes whatever drawable the view holds at tap time, which may still be
                    // empty if Picasso has not finished loading.
                    val imageDialogFragment = ImageDialogFragment(btView.drawable)
                    imageDialogFragment.show(childFragmentManager, ImageDialogFragment.TAG)
                }
            }
            if (strInfo.isNotEmpty()) {
                val textView = item.findViewById<TextView>(R.id.info_text)
                App.instance().setLanguage(textView, sutra)
                // The info text is shown as it appears in the markup, with no unescaping.
                val info = strInfo.substring(11, strInfo.length - 1)
                textView.text = info
            }
            binding.linearContext.addView(item)
        }
        binding.btnClose.setOnClickListener(this)
        binding.btnDelete.setOnClickListener(this)
        binding.btnEdit.setOnClickListener(this)
    }

    /**
     * Returns the last match of target in text, because each find() overwrites data. If there is
     * no match, it returns an empty string, which the callers treat as "attribute absent".
     */
    fun findData(text: String, target: String): String {
        var data = ""
        val bPattern = Pattern.compile(target)
        val bMatcher = bPattern.matcher(text)
        while (bMatcher.find()) {
            data = bMatcher.group()
        }
        return data
    }

    interface OnEventCallBack {
        fun updateUserNote(note: RowUserNote)
        fun deleteUserNote(id: Long)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            DialogTool().setFullWidth(dialog)
            val window = dialog.window!!
            // This replaces the translucent background set in onCreateView, because onStart runs
            // after the view is created.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_close -> {
                dismiss()
            }

            R.id.btn_delete -> {
                // The null check also keeps the uninitialized lateinit callback of a no-argument
                // instance from being touched. The dialog closes whether or not a note was passed
                // on.
                if (mNote != null) {
                    callback.deleteUserNote(mNote.id)
                }
                dismiss()
            }

            R.id.btn_edit -> {
                if (mNote != null) {
                    callback.updateUserNote(mNote)
                }
                dismiss()
            }
        }
    }

    /**
     * A mutable holder whose id starts at -1 and whose other fields start empty or zero. Its
     * pbName, texts, notes and color match the RowUserNote fields read above.
     */
    class UserNote {
        var id: Long = -1
        var sutraId: String = ""
        var pbName: String = ""
        var texts: String = ""
        var notes: String = ""
        var color: Int = 0
        var start: Int = 0
        var end: Int = 0
    }
}
