package org.quararo.ui.bookcase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import org.quararo.db.row.RowBookmark
import org.quararo.db.row.RowSutra

/**
 * Holds the bookcase lists. The fragment assigns the lists itself, so they are exposed mutable;
 * setting value must happen on the main thread.
 */
class BookcaseViewModel : ViewModel() {
    val myBooks = MutableLiveData<List<RowSutra>>()

    val myKangyur = MutableLiveData<List<RowSutra>>()
    val myTengyur = MutableLiveData<List<RowSutra>>()
    val myNyingmapa = MutableLiveData<List<RowSutra>>()
    val myKagyupa = MutableLiveData<List<RowSutra>>()
    val mySakyapa = MutableLiveData<List<RowSutra>>()
    val myJonangpa = MutableLiveData<List<RowSutra>>()
    val myGedenpa = MutableLiveData<List<RowSutra>>()
    val myTerdzo = MutableLiveData<List<RowSutra>>()
    val myBonpo = MutableLiveData<List<RowSutra>>()

    val myMarks = MutableLiveData<List<RowBookmark>>()

    private val _countSungbum = MutableLiveData<Int>()
    val countSungbum: LiveData<Int> get() = _countSungbum

    /**
     * Counts the books under the Bodma header: the Nyingmapa, Kagyupa, Sakyapa, Jonangpa, Gedenpa
     * and Terdzo lists together. A list not set yet counts as empty.
     */
    fun reCount() {
        _countSungbum.value = listOf(myNyingmapa, myKagyupa, mySakyapa, myJonangpa, myGedenpa, myTerdzo)
            .sumOf { it.value?.size ?: 0 }
    }
}
