/*
 * Holds pbId, headId, bampoId and a name; it is not Parcelable.
 */
package org.quararo.db.row

data class RowPb(val pbId         : Int,
                 val headId       : Int,
                 val bampoId      : Int,
                 val name         : String)
