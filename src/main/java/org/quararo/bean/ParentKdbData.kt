/*
 * Groups an optional title and key with RowSutra rows and a mutable expanded flag.
 */
package org.quararo.bean

import org.quararo.db.row.RowSutra
import java.util.ArrayList

data class ParentKdbData(
    val parentTitle: String? = null,
    val key: String = "",
    var type: Int = 0,
    var subList: List<RowSutra> = ArrayList(),
    var isExpanded: Boolean = false
)
