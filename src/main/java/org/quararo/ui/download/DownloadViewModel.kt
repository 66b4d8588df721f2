/*
 * Holds the view ids the download screen uses to group its catalogue entries, along with the
 * current search filter. Each school array lists the author entries that one school button
 * toggles, and arrayKdbs lists every entry that opens a sutra list, including the school ones. The
 * filter is exposed read-only as LiveData and changes only through setFilter.
 */
package org.quararo.ui.download

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import org.quararo.R

class DownloadViewModel : ViewModel() {
    val arrayNyingmapa = intArrayOf(
        R.id.mipam,
    )
    val arrayKagyupa = intArrayOf(
        R.id.gampopa,
        R.id.karmapa_8,
    )
    val arraySakyapa = intArrayOf(
        R.id.gorampa,
        R.id.shakyachogden,
    )
    val arrayJonangpa = intArrayOf(
        R.id.thugsrjebrtsongrus,
        R.id.dolpopa,
        R.id.chodrapal,
        R.id.lodropal,
        R.id.choglenamgyal,
        R.id.nyadbonkungapal,
        R.id.sonamgragpa,
        R.id.matipanchen,
        R.id.gharungpa,
        R.id.tshalminpa,
        R.id.taranatha,
        R.id.yeshegyatsho,
        R.id.logrosgragspa,
        R.id.yontenbzangpo,
    )
    val arrayGedenpa = intArrayOf(
        R.id.tsongkhapa,
        R.id.dalailamasungbum,
    )

    /**
     * Every id in the five school arrays also appears here, so entries that the school buttons
     * show and hide stay tappable.
     */
    val arrayKdbs = intArrayOf(
        //大藏經
        R.id.jiangkangyur,
        R.id.degekangyur,
        R.id.lhasakangyur,
        R.id.qianlong,

        R.id.degetengyur,

        //寧瑪巴
        R.id.mipam,

        //噶舉巴
        R.id.gampopa,
        R.id.karmapa_8,

        //薩迦巴
        R.id.gorampa,
        R.id.shakyachogden,

        //覺囊巴
        R.id.thugsrjebrtsongrus,
        R.id.dolpopa,
        R.id.chodrapal,
        R.id.lodropal,
        R.id.choglenamgyal,
        R.id.nyadbonkungapal,
        R.id.sonamgragpa,
        R.id.matipanchen,
        R.id.gharungpa,
        R.id.tshalminpa,
        R.id.taranatha,
        R.id.yeshegyatsho,
        R.id.logrosgragspa,
        R.id.yontenbzangpo,

        //格魯巴
        R.id.tsongkhapa,
        R.id.dalailamasungbum,

        //其他教派著作
        R.id.terdzo,

        //笨教
        R.id.bonpokangyur,
    )

    /**
     * Starts as an empty string so filter.value is non-null from the first read, which the
     * fragment's !! relies on.
     */
    private var _filter = MutableLiveData<String>().apply {
        value = ""
    }
    val filter: LiveData<String>
        get() = _filter

    fun setFilter(filter: String) {
        this._filter.value = filter
    }
}
