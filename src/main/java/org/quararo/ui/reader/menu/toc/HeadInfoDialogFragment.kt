/*
 * Shows a dialog with one RowHead's level, names and start page, read from the "head" argument.
 * Close only dismisses the dialog, while Apply hands the start page back to the host activity as
 * the "page" extra with RESULT_OK and finishes that activity. The binding exists only between
 * onCreateView and onDestroyView, and onStart then widens the window and clears its background.
 */
package org.quararo.ui.reader.menu.toc

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import org.quararo.R
import org.quararo.databinding.DialogHeadInfoBinding
import org.quararo.db.row.RowHead
import org.quararo.tools.DialogTool

class HeadInfoDialogFragment : DialogFragment(), View.OnClickListener {

    private val TAG = "HeadInfoDialogFragment"
    lateinit var head: RowHead
    private var _binding: DialogHeadInfoBinding? = null
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Throws if read before onCreateView or after onDestroyView, so use it only between them.
     */
    private val binding get() = _binding!!
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A window feature must be requested before content is added, hence this comes before
        // inflation.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Semi-transparent dark background while the dialog is being created
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(0xA61E1E1E.toInt()))
        _binding = DialogHeadInfoBinding.inflate(inflater)
        val dialogTool =DialogTool();
        dialogTool.startFromBottom(dialog);
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        // A missing "head" argument or one of another type throws here, since the cast is to
        // non-null RowHead.
        head = arguments?.get("head") as RowHead;

        // Each label is a localized prefix, a space, then the field, so level 2 shows the prefix
        // followed by " 2".
        binding.tvLevel.text = getString(R.string.info_level)+" "+this.head.level
        binding.tvNameBo.text= getString(R.string.info_bo)+" "+this.head.bo
        binding.tvNameEn.text= getString(R.string.info_en)+" "+this.head.en
        binding.tvNameTw.text= getString(R.string.info_tw)+" "+this.head.tw
        binding.tvNameCn.text= getString(R.string.info_cn)+" "+this.head.cn
        binding.tvPage.text=getString(R.string.info_page)+" "+this.head.start
        binding.btnClose.setOnClickListener(this);
        binding.btnApply.setOnClickListener(this);


    }

    override fun onStart() {
        super.onStart()
        val dialog = getDialog()
        if (dialog != null) {
            val dialogTool = DialogTool();
            dialogTool.setFullWidth(dialog)
            // Replaces the dark background set in onCreateView once the dialog is shown.
            dialog.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_close -> {
                dismiss()
            }

            R.id.btn_apply -> {
                // The result goes to the activity, not to a calling fragment, and finishing the
                // activity also closes this dialog.
                activity?.setResult(Activity.RESULT_OK, Intent().putExtra("page", head.start))
                activity?.finish()
            }
        }
    }
}
