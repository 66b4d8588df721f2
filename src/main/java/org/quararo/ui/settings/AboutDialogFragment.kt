/*
 * Shows the about screen as a dialog whose only interaction is a close button that dismisses it.
 * onCreateView prepares the dialog window and inflates the layout, and onViewCreated wires the
 * button. onStart then calls DialogTool's setFullScreen and sets a black background, once the
 * dialog window exists. The view binding is held only between onCreateView and onDestroyView.
 */
package org.quararo.ui.settings

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import org.quararo.R
import org.quararo.databinding.DialogAboutBinding
import org.quararo.tools.DialogTool

class AboutDialogFragment : DialogFragment(), View.OnClickListener {

    private var _binding: DialogAboutBinding? = null

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws
     * because _binding is null then.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // Window features must be requested before the dialog's content is set, which is why this
        // happens here rather than in onStart.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)

        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(0xa61e1e1e.toInt()))

        _binding = DialogAboutBinding.inflate(inflater)

        DialogTool().startFromBottom(dialog)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnClose.setOnClickListener(this)

    }

    override fun onStart() {
        super.onStart()

        val dialog = dialog
        if (dialog != null) {
            DialogTool().setFullScreen(dialog)
            // Replaces the background set in onCreateView, so the started dialog shows black.
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.BLACK))

        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_close -> {
                dismiss()
            }
        }
    }

    companion object {
        val TAG: String = "AboutDialogFragment"
    }

    interface OnEventBack {
        fun onClose()
    }
}
