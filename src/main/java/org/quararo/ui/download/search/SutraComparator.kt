/*
 * Orders BibliographySearch entries by comparing their sutra values in natural ascending order.
 */
package org.quararo.ui.download.search

import java.util.Comparator

import kotlin.comparisons.compareValues

import org.quararo.bean.BibliographySearch

class SutraComparator : Comparator<BibliographySearch> {
    override fun compare(first: BibliographySearch, second: BibliographySearch): Int {
        return compareValues(first.sutra, second.sutra)
    }
}
