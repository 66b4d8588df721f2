/*
 * Holds kdb, sutraId, bo, en, tw, cn, status, a Long ver and t, and moves them through Android
 * Parcels: writeToParcel writes seven strings, then the Long, then the last string, and Creator
 * reads them back in that order.
 */
package org.quararo.db.row

import android.os.Parcel
import android.os.Parcelable

data class RowSutra(val kdb      : String,
                    val sutraId  : String,
                    val bo       : String,
                    val en       : String,
                    val tw       : String,
                    val cn       : String,
                    val status   : String,
                    val ver      : Long,
                    val t        : String):Parcelable{
    /**
     * Returning 0 declares that no file descriptors are written into the Parcel.
     */
    override fun describeContents(): Int {
        return 0
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RowSutra> = Creator()
    }

    class Creator : Parcelable.Creator<RowSutra> {
        /**
         * ver is the eighth value, so readLong must stay between the seventh and ninth readString
         * calls; a mismatch reads the bytes as the wrong type.
         */
        override fun createFromParcel(parcel: Parcel) = RowSutra(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readString()!!
            )

        override fun newArray(size: Int): Array<RowSutra?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.kdb)
        parcel.writeString(this.sutraId)
        parcel.writeString(this.bo)
        parcel.writeString(this.en)
        parcel.writeString(this.tw)
        parcel.writeString(this.cn)
        parcel.writeString(this.status)
        parcel.writeLong(this.ver)
        parcel.writeString(this.t)
    }

}
