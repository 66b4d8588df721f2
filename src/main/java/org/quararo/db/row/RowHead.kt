/*
 * Holds three ints (sutraId, headId and parentHeadId) and nine strings, of which start and t can
 * be reassigned. writeToParcel writes the ints and then the strings, and Creator rebuilds the
 * object by reading them in that same sequence.
 */
package org.quararo.db.row

import android.os.Parcel
import android.os.Parcelable

/**
 * start and t are var constructor properties, so changing either one also changes equals and
 * hashCode.
 */
data class RowHead(val sutraId : Int,
                   val headId : Int,
                   val parentHeadId : Int,
                   val name : String,
                   val n : String,
                   val level : String,
                   val bo : String,
                   val en : String,
                   val tw : String,
                   val cn : String,
                   var start : String="",
                   var t : String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }
    /**
     * This field order is the wire format. Any added or reordered field needs the same change in
     * createFromParcel, or values shift into the wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(sutraId)
        parcel.writeInt(headId)
        parcel.writeInt(parentHeadId)
        parcel.writeString(name)
        parcel.writeString(n)
        parcel.writeString(level)
        parcel.writeString(bo)
        parcel.writeString(en)
        parcel.writeString(tw)
        parcel.writeString(cn)
        parcel.writeString(start)
        parcel.writeString(t)
    }
    class Creator : Parcelable.Creator<RowHead> {
        override fun createFromParcel(parcel: Parcel) =
            RowHead(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )

        override fun newArray(size: Int): Array<RowHead?> {
            return arrayOfNulls(size)
        }
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RowHead> = Creator()
    }
}
