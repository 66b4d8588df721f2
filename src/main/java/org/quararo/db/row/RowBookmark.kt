/*
 * Holds an id, sutraId, pbName and texts, and moves them through Android Parcels: writeToParcel
 * writes the Long first and then three strings, and Creator must read them back in exactly that
 * sequence.
 */
package org.quararo.db.row

import android.os.Parcel
import android.os.Parcelable

data class RowBookmark(val id : Long,
                       val sutraId : String,
                       val pbName : String,
                       val texts : String) : Parcelable{
    override fun describeContents(): Int {
        return 0
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RowBookmark> = Creator()
    }
    class Creator : Parcelable.Creator<RowBookmark> {
        override fun createFromParcel(parcel: Parcel) = RowBookmark(
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!)

        override fun newArray(size: Int): Array<RowBookmark?> {
            return arrayOfNulls(size)
        }
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(this.id)
        parcel.writeString(this.sutraId)
        parcel.writeString(this.pbName)
        parcel.writeString(this.texts)
    }
}
