package org.quararo.ui.download

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import org.quararo.R
import org.quararo.databinding.DialogDwonloadNoticeBinding
import org.quararo.tools.DialogTool

/**
 * Tells the user that a download has started. The close button only dismisses it; the other
 * button dismisses it and hands over to the caller to show the bookcase.
 */
class DownloadDialogFragment() : DialogFragment(), View.OnClickListener {
    private lateinit var callback: OnEventBack

    constructor(callback: OnEventBack) : this() {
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

    private var _binding: DialogDwonloadNoticeBinding? = null

    /**
     * Only valid between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Must run before the dialog's content view is set, which happens after this returns.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        _binding = DialogDwonloadNoticeBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnClose.setOnClickListener(this)
        binding.btnGoBookcase.setOnClickListener(this)
    }

    override fun onStart() {
        super.onStart()
        dialog?.let { DialogTool().setFullWidth(it) }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_close -> dismiss()
            R.id.btn_go_bookcase -> {
                // Dismissed first, because goBookcase may leave the screen that hosts this dialog.
                dismiss()
                callback.goBookcase()
            }
        }
    }

    companion object {
        val TAG: String = "DownloadDialogFragment"
    }

    interface OnEventBack {
        fun goBookcase()
    }
}
