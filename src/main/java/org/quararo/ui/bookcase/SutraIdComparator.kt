package org.quararo.ui.bookcase

import org.quararo.db.row.RowSutra

// Orders sutras by the number formed from the digits of their ids.
class SutraIdComparator : Comparator<RowSutra> {

    override fun compare(o: RowSutra, o1: RowSutra): Int {
        // Ids like "D1109a" compare as 1109; an id with no digits or beyond Int range throws.
        return compareValues(
            o.sutraId.filter { it.isDigit() }.toInt(),
            o1.sutraId.filter { it.isDigit() }.toInt())
    }

}
