/*
 * Handles taps on sutra search results, backed by a list of buckets fixed at construction. Each
 * action finds the bucket by key, or by list position when no key matches. It then writes the
 * bucket's per-language names under the current kdb to the app database, passes a matching
 * RowSutra to MainActivity.askDownload and shows a DownloadDialogFragment whose goBookcase pops
 * the nav stack and opens the bookcase. viewSutra holds that sequence back until the
 * SearchInfoDialogFragment, opened with the kdb, id and typed keyword, calls downloadSutra.
 */
package org.quararo.ui.download.search

import androidx.navigation.NavController
import org.quararo.MainActivity
import org.quararo.bean.Bucket
import org.quararo.db.AppDBHelper
import org.quararo.db.row.RowSutra
import org.quararo.ui.download.DownloadDialogFragment
import org.quararo.ui.download.SutraInfoDialogFragment

class SearchSutraCallBack(
    private val buckets: List<Bucket>,
    private val fragment: ListSearchFragment,
    private val navController: NavController) : SearchSutraAdapter.OnEventCallBack {
    override fun downloadSutra(sutraId: String, position: Int) {
        // Prefer the bucket whose key matches the id; otherwise fall back to the list position,
        // which throws if position is outside buckets.
        val bucket = buckets.find { it.key == sutraId } ?: buckets[position]
        val kdbName = fragment.dataViewModel.kdb.value.toString()
        // A null or empty t is replaced by "" on the shared bucket itself, so the database and the
        // RowSutra both get a non-null value, and later lookups of this bucket also see "".
        if (bucket.names.t.isNullOrEmpty()) bucket.names.t = ""
        val db = AppDBHelper(fragment.requireActivity())
        // The names stored here reappear in the RowSutra in the same order, with "" and 0L
        // inserted before t, which becomes its last argument.
        db.updateOrAddSutra(
            kdbName, sutraId,
            bucket.names.bo, bucket.names.en, bucket.names.tw, bucket.names.cn, bucket.names.t
        )
        db.close()
        (fragment.activity as MainActivity).askDownload(
            RowSutra(kdbName, sutraId, bucket.names.bo, bucket.names.en, bucket.names.tw, bucket.names.cn, "", 0L, bucket.names.t)
        )
        val back = object : DownloadDialogFragment.OnEventBack {
            override fun goBookcase() {
                navController.popBackStack()
                (fragment.activity as MainActivity).goBookcase()
            }
        }
        DownloadDialogFragment(back).show(fragment.childFragmentManager, DownloadDialogFragment.TAG)
    }

    override fun viewSutra(sutraId: String, position: Int) {
        val bucket = buckets.find { it.key == sutraId } ?: buckets[position]
        val kdbName = fragment.dataViewModel.kdb.value.toString()
        val keyword = fragment.binding.editKeyword.text.toString()
        SearchInfoDialogFragment(kdbName, sutraId, keyword, object : SearchInfoDialogFragment.OnEventBack {
            override fun downloadSutra() {
                val db = AppDBHelper(fragment.requireActivity())
                // The bucket is normalized only when the dialog's download fires, so merely
                // viewing the info leaves it unchanged.
                if (bucket.names.t.isNullOrEmpty()) bucket.names.t = ""
                db.updateOrAddSutra(
                    kdbName, sutraId,
                    bucket.names.bo, bucket.names.en, bucket.names.tw, bucket.names.cn, bucket.names.t
                )
                db.close()
                (fragment.activity as MainActivity).askDownload(
                    RowSutra(kdbName, sutraId, bucket.names.bo, bucket.names.en, bucket.names.tw, bucket.names.cn, "", 0L, bucket.names.t)
                )
                val back = object : DownloadDialogFragment.OnEventBack {
                    override fun goBookcase() {
                        navController.popBackStack()
                        (fragment.activity as MainActivity).goBookcase()
                    }
                }
                DownloadDialogFragment(back).show(fragment.childFragmentManager, DownloadDialogFragment.TAG)
            }
        }).show(fragment.childFragmentManager, SutraInfoDialogFragment.TAG)
    }
}
