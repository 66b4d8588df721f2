package org.quararo.db

import android.os.Parcelable
import org.quararo.db.row.RowHead

/**
 * Builds a RowHead from column values, in the order of RowHead's constructor.
 */
fun Parcelable.Creator<RowHead>.row(
    sutraId: Int,
    headId: Int,
    parentHeadId: Int,
    name: String,
    n: String,
    level: String,
    bo: String,
    en: String,
    tw: String,
    cn: String,
    start: String,
    t: String
): RowHead {
    return RowHead(sutraId, headId, parentHeadId, name, n, level, bo, en, tw, cn, start, t)
}
