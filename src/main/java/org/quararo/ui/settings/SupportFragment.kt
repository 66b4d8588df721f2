/*
 * Shows a help page in a WebView and offers a close button that pops the navigation back stack.
 * The page is a bundled HTML asset chosen by the stored language setting, read in full and loaded
 * as a string. The view binding is created in onCreateView and read through a non-null accessor.
 * newInstance packs two strings into the arguments, and onCreate reads them back.
 */
package org.quararo.ui.settings

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import org.quararo.App
import org.quararo.R
import org.quararo.databinding.FragmentSupportBinding

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [SupportFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class SupportFragment : Fragment() {
    private var _binding: FragmentSupportBinding? = null
    /**
     * Throws if it is read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!
    private var param1: String? = null
    private var param2: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        _binding = FragmentSupportBinding.inflate(inflater, container, false)

        val root: View = binding.root
        binding.btnClose.setOnClickListener {
            findNavController().popBackStack()
        }
        binding.wv.setBackgroundColor(Color.TRANSPARENT)
        // Uses the stored language, with the language resource string as the default; a null
        // result falls back to "en".
        val lang = (App.getPrefs.getString(
            App.instance().resources.getString(R.string.preference_key_language),
            App.instance().resources.getString(R.string.language)
        )) ?: "en"
        // Each of the four known codes has its own file; any other value, such as "fr", gets the
        // English page.
        val file = when (lang) {
            "bo" -> "support_bo.html"
            "cn" -> "support_cn.html"
            "en" -> "support_en.html"
            "tw" -> "support_tw.html"
            else -> "support_en.html"
        }
        // Reads the whole asset into one string, and use closes the reader; a missing asset throws
        // here and view creation fails.
        val readText = App.instance().assets.open(file).bufferedReader().use {
            it.readText()
        }
        // The asset folder is the base URL, so relative links and images in the HTML resolve to
        // bundled assets.
        binding.wv.loadDataWithBaseURL("file:///android_asset/", readText, "text/html", "UTF-8", null)
        binding.wv.getSettings().setBuiltInZoomControls(true)

        return root
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment SupportFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            SupportFragment().apply {
                // These keys match the ones onCreate reads into param1 and param2.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
