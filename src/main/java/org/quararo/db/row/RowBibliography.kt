/*
 * Holds a sutraId plus an optional key and value, and moves them through Android Parcels:
 * writeToParcel writes three strings, and Creator reads them back in the same order.
 */
package org.quararo.db.row

import android.os.Parcel
import android.os.Parcelable

data class RowBibliography(val sutraId: String, val key: String="", val value: String="") : Parcelable {
    override fun describeContents(): Int {
        return 0
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RowBibliography> = Creator()
    }
    class Creator : Parcelable.Creator<RowBibliography> {
        /**
         * The read order must match writeToParcel. The !! never fires here, since only non-null
         * strings are ever written.
         */
        override fun createFromParcel(parcel: Parcel) = RowBibliography(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!)
        override fun newArray(size: Int): Array<RowBibliography?> {
            return arrayOfNulls(size)
        }
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.sutraId)
        parcel.writeString(this.key)
        parcel.writeString(this.value)
    }

}
