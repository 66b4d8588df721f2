package org.quararo.ui.download.search

import java.util.Comparator

import kotlin.comparisons.compareValues

import org.quararo.bean.BibliographySearch

// Orders entries by the number formed from the digits in their sutra
class SutraNumberComparator : Comparator<BibliographySearch> {
    override fun compare(first: BibliographySearch, second: BibliographySearch): Int {
        // Digits anywhere are joined, so "12a3" gives 123; toInt throws when sutra has no digits
        // or exceeds Int range.
        val sutraNumber1 = first.let {
            it.sutra.filter { c -> c.isDigit() }.toInt()
        }
        val sutraNumber2 = second.let {
            it.sutra.filter { c -> c.isDigit() }.toInt()
        }
        return compareValues(sutraNumber1, sutraNumber2)
    }
}
