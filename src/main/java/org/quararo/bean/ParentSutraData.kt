/*
 * Groups an optional title and info with RowBookmark rows; the defaults permit a no-argument
 * constructor.
 */
package org.quararo.bean

import org.quararo.db.row.RowBookmark
import java.util.ArrayList

data class ParentSutraData(
    val parentTitle: String? = null,
    val parentInfo: String? = null,
    var type: Int = 0,
    var subList: List<RowBookmark> = ArrayList(),
    var isExpanded: Boolean = false
)
