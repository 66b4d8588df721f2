/*
 * Parcelable pair of a numeric row id and a string id, so the pair can travel through an Android
 * Parcel, with both fields written and read back in one fixed order.
 */
package org.quararo.db.row

import android.os.Parcel
import android.os.Parcelable

data class RowSync(
    val id: Long,
    val realId: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(realId)
    }

    class Creator : Parcelable.Creator<RowSync> {
        override fun createFromParcel(parcel: Parcel): RowSync {
            // Reads long then string, matching writeToParcel; the !! throws if a null string comes
            // back.
            return RowSync(
                parcel.readLong(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<RowSync?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RowSync> = Creator()
    }
}
