/*
 * Holds a list of strings as LiveData, written only through setList, whose value assignment must
 * run on the main thread.
 */
package org.quararo.ui.download

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ListSutraViewModel : ViewModel() {
    private var _list = MutableLiveData<List<String>>()
    val list: LiveData<List<String>>
        get() = _list

    fun setList(list: List<String>) {
        _list.value = list
    }
}
