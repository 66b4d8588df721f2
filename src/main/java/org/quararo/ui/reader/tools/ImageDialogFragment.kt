/*
 * Shows a drawable full screen on a black background inside myZoomageView, with a single close
 * button. The caller supplies the drawable through the secondary constructor. onViewCreated hands
 * it to the view, onStart switches the window to full screen, and onClick dismisses.
 */
package org.quararo.ui.reader.tools

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import org.quararo.R
import org.quararo.databinding.DialogImageBinding
import org.quararo.tools.DialogTool

class ImageDialogFragment() : DialogFragment(), View.OnClickListener {
    /**
     * Set only by the secondary constructor and read once, in onViewCreated.
     */
    lateinit var drawable: Drawable

    constructor(drawable: Drawable) : this() {
        this.drawable = drawable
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
        val TAG: String = "ImageDialogFragment"
    }

    /** This property is only valid between onCreateView and onDestroyView. */
    private var _binding: DialogImageBinding? = null

    /** This property is only valid between onCreateView and onDestroyView. */
    private val binding get() = _binding!!

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Replaced by a black background in onStart.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(0xA61E1E1E.toInt()))
        _binding = DialogImageBinding.inflate(inflater)
        DialogTool().startFromBottom(dialog)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            btnClose.setOnClickListener(this@ImageDialogFragment)
            myZoomageView.setImageDrawable(drawable)
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            // Runs on every start, so the full-screen size is applied again after the dialog
            // returns from the background.
            DialogTool().setFullScreen(this)
            window!!.setBackgroundDrawable(ColorDrawable(Color.BLACK))
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Close is the only id handled; clicks from other views are ignored.
            R.id.btn_close -> dismiss()
        }
    }
}
