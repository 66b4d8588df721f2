/*
 * Builds the home screen, which has a keyword search box that opens a search list, a list of
 * sutras the user has read before, and a message that changes once a day. Views are reached
 * through a binding that exists only between onCreateView and onDestroyView. The list, the search
 * handlers and the appbar fade are all set up once in onCreateView. onResume calls checkDaly,
 * which reads and updates a count and a timestamp in App.getPrefs to pick the message. The appbar
 * offset listener fades the slogan and message views against each other as the header collapses.
 */
package org.quararo.ui.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import org.quararo.App
import org.quararo.R
import org.quararo.databinding.FragmentHomeBinding
import org.quararo.db.AppDBHelper
import org.quararo.db.row.RowSutra
import org.quararo.ui.reader.ReaderActivity
import kotlin.math.abs

class HomeFragment : Fragment() {
	private lateinit var viewModel: HomeViewModel

	private var _binding: FragmentHomeBinding? = null

	// This property is only valid between onCreateView and
	// onDestroyView.
	private val binding get() = _binding!!

	/**
	 * One day in milliseconds (86,400,000). checkDaly compares it against differences of
	 * System.currentTimeMillis().
	 */
	private val ONE_DAY: Int = 24 * 60 * 60 * 1000


	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)

		// attachToRoot is false because the fragment system adds the returned view to the
		// container itself.
		_binding = FragmentHomeBinding.inflate(inflater, container, false)
		val root: View = binding.root

		// A search only starts when the keyword is non-empty. The button and the keyboard action
		// both apply the same check.
		binding.imageSearch.setOnClickListener {
			if (binding.editKeyword.text.toString().isNotEmpty()) {
				startSearch(binding.editKeyword.text.toString())
			}
		}
		// Returning true for search and done consumes the action. Any other action returns false,
		// so the default handling still runs.
		binding.editKeyword.setOnEditorActionListener { _, actionId, _ ->
			when (actionId) {
				EditorInfo.IME_ACTION_SEARCH,
				EditorInfo.IME_ACTION_DONE,
				-> {
					if (binding.editKeyword.text.toString().isNotEmpty()) {
						startSearch(binding.editKeyword.text.toString())
					}

					true
				}

				else -> false
			}
		}

		// A sutra is kept only when its "<sutraId>-last" preference is positive, meaning it has
		// been opened before. The helper is closed right away because filter has already produced
		// a separate List.
		val helper = AppDBHelper(App.instance())
		val list = helper.listSutra().filter {App.getPrefs.getLong(it.sutraId + "-last", 0L) > 0}
		helper.close()
		binding.listRecord.layoutManager = LinearLayoutManager(activity).apply {
			orientation = RecyclerView.VERTICAL
		}
		// With nothing read yet, the RecyclerView is hidden and the shared empty layout shows the
		// no-record text instead.
		if (list.isEmpty()) {
			binding.listRecord.visibility = View.GONE
			binding.listEmpty.root.visibility = View.VISIBLE
			binding.listEmpty.root.findViewById<TextView>(R.id.tv_empty)
				.text = getString(R.string.empty_reading_record)
		}
		else {
			binding.listRecord.visibility = View.VISIBLE
			binding.listEmpty.root.visibility = View.GONE
			binding.listRecord.adapter =
				RecordAdapter(
					requireActivity(),
					list,
					object : RecordAdapter.OnEventCallBack{
						// This hides the progress view in the adapter's trailing loading row, so
						// that extra row shows nothing.
						override fun onLoadingShow(view: View) {
							view.visibility = View.GONE
						}

						override fun onItemClick(sutra: RowSutra) {
							// The reader gets the sutra's id plus ".db" under the extra "sutra".
							startActivity(Intent(activity, ReaderActivity::class.java).putExtra("sutra",sutra.sutraId+".db"))
						}

						override fun onItemMoreClick(point: Int, sutra: RowSutra) {
						}

					}
				)
		}


		// Worked example: if constraintLayout is 1000 px tall, then range1 is 600 and range0 is
		// 100. An offset of -300 gives mAlpha 0.5, so both views are half visible. Past 600 the
		// slogan is hidden and the message is fully shown. An offset exactly equal to range0 shows
		// only the slogan.
		binding.appbar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
			val range1 = (binding.constraintLayout.height * 0.6).toFloat()
			val range0 = (binding.constraintLayout.height * 0.1).toFloat()
			if (range0 == verticalOffset.toFloat()) {
				binding.viewSlogan.alpha = 1f
				binding.linearMessage.alpha = 0.0f

			} else {
				if (abs(verticalOffset) > range1) {
					binding.viewSlogan.alpha = 0.0f
					binding.linearMessage.alpha = 1.0f
				} else {
					val mAlpha = abs(verticalOffset) / range1
					binding.viewSlogan.alpha = 1 - mAlpha
					binding.linearMessage.alpha = mAlpha
				}
			}
		})



		return root
	}

	override fun onResume() {
		super.onResume()

		checkDaly()

	}

	/**
	 * On first run (count 0 and time 0) this shows message_day_1 and stores count 1 with the
	 * current time. After that, the count advances only when more than ONE_DAY has passed since
	 * the stored time. The time is rewritten only on an advance, so the same message shows
	 * throughout a day.
	 */
	private fun checkDaly() {
		var count = App.getPrefs.getInt("APP_DALY_COUNT",0)
		val last = App.getPrefs.getLong("APP_DALY_TIME",0L)
		if (count == 0 && last == 0L) {
			binding.textSutra.text = getString(R.string.message_day_1)
			with (App.getPrefs.edit()) {
				putLong("APP_DALY_TIME",System.currentTimeMillis())
				putInt("APP_DALY_COUNT",1)
				apply()
			}
		}
		else {
			// Example: if the last stored time was 25 hours ago, isnext is true and a count of 2
			// becomes 3.
			val isnext = (System.currentTimeMillis()-last > ONE_DAY)
			if (isnext) count ++
			val ary = resources.getStringArray(R.array.daly_message)
			// Once the count runs past the messages, start over from day 1
			var nextCount = 1
			// With 5 messages, counts 1 to 5 show ary[0] to ary[4]. Count 6 shows message_day_1
			// and stores 1.
			val msg = if (ary.size >= count) {
				nextCount = count
				ary[count - 1]
			} else getString(R.string.message_day_1)
			binding.textSutra.text = msg
			if (isnext) {
				with (App.getPrefs.edit()) {
					putLong("APP_DALY_TIME",System.currentTimeMillis())
					putInt("APP_DALY_COUNT",nextCount)
					apply()
				}
			}
		}
	}

	private fun hideKeyboard(editText: EditText): Boolean {
		val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
		return imm.hideSoftInputFromWindow(editText.windowToken, 0)
	}

	/**
	 * The keyboard is hidden before navigating. The search screen gets the word as "text" and
	 * "kdb" as "target".
	 */
	private fun startSearch(word: String) {
		hideKeyboard(binding.editKeyword)

		val args = bundleOf(
			"text" to word,
			"target" to "kdb",
		)

		findNavController().navigate(R.id.action_home_to_search_list,args)
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// After this, any access through binding throws until onCreateView runs again.
		_binding = null
	}

}
