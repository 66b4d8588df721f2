/*
 * Holds the search screen's state as five LiveData pairs. Each private MutableLiveData is changed
 * only through its setter and exposed as read-only LiveData, so observers can read but not write
 * it. Every setter assigns value directly, which LiveData allows only on the main thread. Each new
 * value replaces the last and goes to active observers.
 */
package org.quararo.ui.download.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import org.quararo.bean.BibliographySearch
import org.quararo.bean.Bucket

class ListSearchViewModel : ViewModel() {
    private val _searchKdb = MutableLiveData<List<Bucket>>()
    val searchKdb: LiveData<List<Bucket>> get() = _searchKdb
    fun setSearchKdb(list: List<Bucket>) {
        _searchKdb.value = list
    }

    private val _kdb = MutableLiveData<String>()
    val kdb: LiveData<String> get() = _kdb
    fun setKdb(kdb: String) {
        _kdb.value = kdb
    }

    private val _listBucket = MutableLiveData<List<Bucket>>()
    val listBuckets: LiveData<List<Bucket>> get() = _listBucket
    fun setListBuckets(list: List<Bucket>) {
        _listBucket.value = list
    }

    /**
     * Holds an Array, while listBibliography holds a List of the same item type.
     */
    private val _searchBibliography = MutableLiveData<Array<BibliographySearch>>()
    val searchBibliography: LiveData<Array<BibliographySearch>> get() = _searchBibliography
    fun setSearchBibliography(list: Array<BibliographySearch>) {
        _searchBibliography.value = list
    }

    private val _listBibliography = MutableLiveData<List<BibliographySearch>>()
    val listBibliography: LiveData<List<BibliographySearch>> get() = _listBibliography
    fun setListBibliography(list: List<BibliographySearch>) {
        _listBibliography.value = list
    }
}
