/*
 * Parcelable note record with a numeric id, four strings, a colour and a start/end pair, flattened
 * into a Parcel field by field. The nested Creator rebuilds it by reading the same eight values in
 * the same order, so changing the order on only one side would shift every later field.
 */
package org.quararo.db.row

import android.os.Parcel
import android.os.Parcelable

data class RowUserNote(
    val id: Long,
    val sutraId: String,
    val pbName: String,
    val texts: String,
    val notes: String,
    val color: Int,
    val start: Int,
    val end: Int
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order is id, four strings, then colour, start and end; createFromParcel must read in
     * exactly this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(sutraId)
        parcel.writeString(pbName)
        parcel.writeString(texts)
        parcel.writeString(notes)
        parcel.writeInt(color)
        parcel.writeInt(start)
        parcel.writeInt(end)
    }

    class Creator : Parcelable.Creator<RowUserNote> {
        override fun createFromParcel(parcel: Parcel): RowUserNote {
            // Each readString()!! throws if a null is read; the non-null constructor types keep
            // writes non-null.
            return RowUserNote(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<RowUserNote?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RowUserNote> = Creator()
    }
}
