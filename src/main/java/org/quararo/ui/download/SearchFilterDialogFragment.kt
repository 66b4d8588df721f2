/*
 * Shows a full-screen filter sheet, placed from the bottom, whose check boxes carry tags naming
 * the chosen filters. When the view is created it gathers every CheckBox in the layout and
 * pre-checks those whose tag appears in initStr. Two header rows fold their lists open or shut.
 * Both the close and apply buttons build a comma-terminated tag string from the checked boxes.
 * Apply hands that string to callback at once, while close first asks whether to apply when the
 * selection differs from initStr.
 */
package org.quararo.ui.download

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.CheckBox

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

import org.quararo.App
import org.quararo.R
import org.quararo.databinding.DialogSearchFilterBinding
import org.quararo.tools.DialogTool

/**
 * initStr holds the tags of the boxes to pre-check, comma-separated, in the same form that onClick
 * builds.
 */
class SearchFilterDialogFragment() :
    DialogFragment(), View.OnClickListener, CoroutineScope {
    /**
     * Set by the two-argument constructor; the no-argument one leaves it unset.
     */
    lateinit var callback: OnEventBack
    var initStr: String = ""

    constructor(callback: OnEventBack, initStr: String) : this() {
        this.callback = callback
        this.initStr = initStr
    }

    /**
     * The system rebuilds a shown dialog after a rotation or a restore with the no-argument
     * constructor, without its callback, so that copy closes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }
    private var _binding: DialogSearchFilterBinding? = null
    lateinit var checkBoxs: List<CheckBox>
    /**
     * Loaded once from the application context when the fragment is built, and shared by every
     * box.
     */
    val tick = ContextCompat.getDrawable(App.instance(), R.drawable.tick)
    /**
     * Runs coroutines launched in this scope on the main thread under job, so the cancel in
     * onDestroy cancels them.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main
    var job: Job = Job()

    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Usable only between onCreateView and onDestroyView; reading it outside that span throws.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // This dim backdrop is replaced by a transparent one in onStart, which runs after the view
        // is created.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(0xA61E1E1E.toInt()))
        _binding = DialogSearchFilterBinding.inflate(inflater)
        DialogTool().startFromBottom(dialog)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Layout order of the boxes fixes the order of tags in the string onClick builds.
        checkBoxs = binding.root.getAllChildren().filterIsInstance<CheckBox>()
        initStr.split(",").apply {
            // Every box shows the tick at its start while checked and clears it when unchecked.
            checkBoxs.onEach { check ->
                check.setOnCheckedChangeListener { v, isChecked ->
                    v.setCompoundDrawablesWithIntrinsicBounds(if (isChecked) tick else null, null, null, null)
                }

                val s = check.tag
                // Matches the tag against the split entries of initStr, e.g. "a,b," checks boxes
                // tagged "a" and "b".
                val current = any { it == s }
                if (current) {
                    check.isChecked = true
                    check.setCompoundDrawablesWithIntrinsicBounds(tick, null, null, null)
                }
            }
        }

        //箭头图标旋转
        binding.apply {
            groupKdbs.setOnClickListener {
                val it = binding.ivArrowKdbs
                // The arrow's current angle picks the turn: -90 when it sits at 0 and 90 from any
                // other angle. The list below switches between shown and gone on each tap.
                when (it.rotation) {
                    0f -> {
                        App.rotateAnim(it, -90f)
                    }
                    else -> {
                        App.rotateAnim(it, 90f)
                    }
                }
                binding.listKdbs.visibility = if (binding.listKdbs.visibility == View.GONE) View.VISIBLE else View.GONE
            }
            groupKeys.setOnClickListener {
                val it = binding.ivArrowKeys
                when (it.rotation) {
                    0f -> {
                        App.rotateAnim(it, -90f)
                    }
                    else -> {
                        App.rotateAnim(it, 90f)
                    }
                }
                binding.listKeys.visibility = if (binding.listKeys.visibility == View.GONE) View.VISIBLE else View.GONE
            }

            btnClose.setOnClickListener(this@SearchFilterDialogFragment)
            btnApply.setOnClickListener(this@SearchFilterDialogFragment)
        }
    }

    private fun View.getAllChildren(): List<View> { // 如果是一个未知类型的布局中可能包含多个子布局或子组件都需要进行递归去拆分
        // Returns leaf views only. A view that is not a group yields itself, and a group yields
        // its children's leaves, so no ViewGroup appears and empty groups add nothing.
        if (this !is ViewGroup) return mutableListOf<View>().apply { add(this@getAllChildren) }
        return mutableListOf<View>().apply {
            (0 until childCount).forEach {
                addAll(getChildAt(it).getAllChildren())
            }
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            // Reapplied on every start, once the dialog window exists.
            DialogTool().setFullScreen(it)
            DialogTool().startFromBottom(it)
            it.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onClick(v: View) {
        // Each checked tag is followed by a comma. For example, boxes tagged a and c give "a,c,",
        // and no checked boxes give an empty string.
        var chooseStr = ""
        val choose = checkBoxs.filter { it.isChecked }
        choose.onEach {
            chooseStr += "${it.tag},"
        }

        when(v.id) {
            R.id.btn_close -> {
                // This compares the text exactly, so a selection counts as unchanged only when
                // initStr lists the same tags in the same order with the trailing comma.
                if (initStr != chooseStr) {
                    val builder = AlertDialog.Builder(requireActivity())
                    // Apply in the prompt reports the selection and closes both dialogs; forgo
                    // closes them without calling back.
                    builder.setPositiveButton(getString(R.string.action_apply)) { dialog, _ ->
                        dialog.dismiss()
                        callback.getChoose(chooseStr)
                        dismiss()
                    }
                    builder.setNegativeButton(getString(R.string.action_forgo)) { dialog, _ ->
                        dialog.dismiss()
                        dismiss()
                    }
                    val dialog = builder.create()
                    dialog.setTitle(getString(R.string.title_need_apply))
                    dialog.show()
                } else {
                    dismiss()
                }
            }

            R.id.btn_apply -> {
                callback.getChoose(chooseStr)
                dismiss()
            }
        }
    }

    interface OnEventBack {
        fun getChoose(choose: String)
    }

    companion object {
        val TAG = "SearchFilterDialogFragment"
    }
}
