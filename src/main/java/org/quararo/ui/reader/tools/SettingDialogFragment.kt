/*
 * Shows a bottom-anchored dialog for reader preferences: tint, font size, variants display and
 * reader mode. onViewCreated reads the current values from App.getPrefs into private fields and
 * mirrors them in the controls. onClick reads the controls back and compares them with those
 * fields. Only when something differs does it write the four values together and call
 * OnSettingChange.onChange. The fields thus hold the state as it was when the view was built, so
 * the comparison relies on onViewCreated having run first.
 */
package org.quararo.ui.reader.tools

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.SeekBar
import androidx.fragment.app.DialogFragment
import org.quararo.App
import org.quararo.R
import org.quararo.databinding.DialogReaderSettingBinding
import org.quararo.tools.DialogTool

class SettingDialogFragment() : DialogFragment(), View.OnClickListener {
    /**
     * Set only by the secondary constructor; onClick calls it after saving changed values.
     */
    lateinit var callback: OnSettingChange

    constructor(callback: OnSettingChange) : this() {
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
        val TAG: String = "SettingDialogFragment"
    }

    private var _binding: DialogReaderSettingBinding? = null


    /**
     * Returns the view of the binding.
     * This property is only valid between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference lets the views be released; binding must not be read after this.
        _binding = null
    }

    /**
     * The following private variables have been extracted from the shared preferences.
     */
    private var skin = 0
    /**
     * 16 is both the default size and the seek bar's offset: progress 0 means size 16.
     */
    private var fontSize = 16
    private var punctuation = true
    private var variants = false
    private var openReaderMode = false


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Replaced by a transparent background in onStart.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(0xA61E1E1E.toInt()))
        _binding = DialogReaderSettingBinding.inflate(inflater)
        DialogTool().startFromBottom(dialog)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            // Extracting the settings from the app's preferences and assigning their values
            skin = App.getPrefs.getInt(getString(R.string.preference_key_reader_tint), 0)
            fontSize = App.getPrefs.getInt(getString(R.string.preference_key_sutra_size), 16)
            punctuation = App.getPrefs.getBoolean(getString(R.string.preference_key_punctuation), true)
            variants = App.getPrefs.getBoolean(getString(R.string.preference_key_variants), false)
            openReaderMode = App.getPrefs.getBoolean(getString(R.string.preference_key_reader_mode), false)

            // Setting the checkbox color
            when (skin) {
                // A stored skin outside 0 to 2 checks no button, and a later Apply then saves 0.
                0 -> colorLight.isChecked = true
                1 -> colorSun.isChecked = true
                2 -> colorDark.isChecked = true
            }

            // Setting the font size progress bar
            seekFontSize.progress = fontSize - 16
            // The label shows the real size, so a stored 20 sets progress 4 and reads 20; the
            // listener below adds the same 16 back as the bar moves.
            tvFontSize.text = getString(R.string.set_font_size) + " :" + fontSize
            seekFontSize.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                // Updates only the label; the size itself is read from the bar when Apply is
                // pressed.
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    binding.tvFontSize.text = getString(R.string.set_font_size) + ":" + (progress + 16)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {}
                override fun onStopTrackingTouch(seekBar: SeekBar?) {}
            })

            checkShowVariants.isChecked = variants
            switchReaderMode.isChecked = openReaderMode
            // The variants checkbox is shown only while reader mode is on, both here and in the
            // switch listener below.
            if (openReaderMode) {
                checkShowVariants.visibility = View.VISIBLE
            } else {
                checkShowVariants.visibility = View.GONE
            }

            // Hiding the checkbox keeps its checked state, and onClick saves that state whether or
            // not it is visible.
            switchReaderMode.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    binding.checkShowVariants.visibility = View.VISIBLE
                } else {
                    binding.checkShowVariants.visibility = View.GONE
                }
            }

            btnClose.setOnClickListener(this@SettingDialogFragment)
            btnApply.setOnClickListener(this@SettingDialogFragment)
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

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_close -> dismiss()
            R.id.btn_apply -> {
                // color_light or no checked button gives 0.
                var skin = when (binding.colorGroup.checkedRadioButtonId) {
                    R.id.color_sun -> 1
                    R.id.color_dark -> 2
                    else -> 0
                }
                // Reverses the offset: progress 4 saves size 20.
                val fontSize = binding.seekFontSize.progress + 16
                val variants = binding.checkShowVariants.isChecked
                val readerMode = binding.switchReaderMode.isChecked

                // if there's any change in the preferences
                if (this.fontSize != fontSize || this.openReaderMode != readerMode || this.variants != variants || this.skin != skin) {
                    // All four values are written together even when only one changed; apply()
                    // saves to disk in the background, but reads from the same preferences object
                    // see the new values at once, before onChange runs.
                    App.getPrefs.edit()
                        .putInt(getString(R.string.preference_key_reader_tint), skin)
                        .putInt(getString(R.string.preference_key_sutra_size), fontSize)
                        .putBoolean(getString(R.string.preference_key_variants), variants)
                        .putBoolean(getString(R.string.preference_key_reader_mode), readerMode)
                        .apply()

                    // Notify the callback so the new settings can be applied
                    callback.onChange()
                }
                // Closes whether or not anything was saved.
                dismiss()
            }
        }
    }

    /**
     * Interface for callback method to be invoked when changes to the setting are made
     */
    interface OnSettingChange {
        /**
         * Called only after changed values have been stored.
         */
        fun onChange()
    }
}
