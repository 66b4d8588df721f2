/*
 * Handles taps on bibliography search results. Each action looks up the result by sutra id in the
 * view model's search list, writes its names under the current kdb to the app database, hands a
 * matching RowSutra to MainActivity.askDownload and opens a DownloadDialogFragment. viewSutra
 * first shows a SutraInfoDialogFragment with the typed keyword and runs that same sequence only
 * when the dialog's download callback fires. In both paths goBookcase pops the nav stack before
 * switching the activity to the bookcase.
 */
package org.quararo.ui.download.search

import androidx.navigation.NavController
import org.quararo.MainActivity
import org.quararo.bean.BibliographySearch
import org.quararo.db.AppDBHelper
import org.quararo.db.row.RowSutra
import org.quararo.ui.download.DownloadDialogFragment
import org.quararo.ui.download.SutraInfoDialogFragment

class SearchBibliographyCallBack(
    private val fragment: ListSearchFragment,
    private val navController: NavController
) : SearchBibliographyAdapter.OnEventCallBack {
    override fun downloadSutra(sutraId: String, position: Int) {
        // Throws if there are no search results or none has this sutra id; position is not used.
        val b = fragment.dataViewModel.searchBibliography.value!!.firstOrNull { it.sutra == sutraId }!!
        // A null kdb value becomes the text "null" here, as Kotlin's toString does on a nullable
        // value.
        val kdbName = fragment.dataViewModel.kdb.value.toString()
        val db = AppDBHelper(fragment.requireActivity())
        // tname fills the first name slot and cname fills both later ones; the RowSutra below
        // repeats these values, so the stored row and the download request agree.
        db.updateOrAddSutra(
            kdbName, sutraId,
            b.tname, "",
            b.cname, b.cname, ""
        )
        // The helper is closed before askDownload and the dialog, so it is not left open while
        // they run.
        db.close()
        (fragment.activity as MainActivity).askDownload(
            RowSutra(kdbName, sutraId, b.tname, "", b.cname, b.cname, "", 0L, "")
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
        // The result is resolved when the info dialog opens, so a missing entry fails on the tap
        // and not later in the dialog's download callback.
        val b = fragment.dataViewModel.searchBibliography.value!!.firstOrNull { it.sutra == sutraId }!!
        val kdbName = fragment.dataViewModel.kdb.value.toString()
        SutraInfoDialogFragment(sutraId, "", object : SutraInfoDialogFragment.OnEventBack {
            override fun downloadSutra() {
                val db = AppDBHelper(fragment.requireActivity())
                db.updateOrAddSutra(
                    kdbName, sutraId,
                    b.tname, "",
                    b.cname, b.cname, ""
                )
                db.close()
                (fragment.activity as MainActivity).askDownload(
                    RowSutra(kdbName, sutraId, b.tname, "", b.cname, b.cname, "", 0L, "")
                )
                val back = object : DownloadDialogFragment.OnEventBack {
                    override fun goBookcase() {
                        navController.popBackStack()
                        (fragment.activity as MainActivity).goBookcase()
                    }
                }
                DownloadDialogFragment(back).show(
                    fragment.childFragmentManager,
                    DownloadDialogFragment.TAG
                )
            }
        }, fragment.binding.editKeyword.text.toString())
            .show(fragment.childFragmentManager, SutraInfoDialogFragment.TAG)
    }
}
