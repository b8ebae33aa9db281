/*
 * Holds one host listing entry as seven nullable strings and makes it passable between Android
 * components as a Parcelable. The Parcel constructor reads the strings back in the same order that
 * writeToParcel writes them.
 */
package com.bradano.chuanqi.entity

import android.os.Parcel
import android.os.Parcelable

data class HostListData(
        val channel_creater: String?,
        val channel_title: String?,
        val last_begin_time: String?,
        val last_end_time: String?,
        val room_id: String?,
        val thumb: String?,
        val true_name: String?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HostListData> = object : Parcelable.Creator<HostListData> {
            override fun createFromParcel(source: Parcel): HostListData = HostListData(source)
            override fun newArray(size: Int): Array<HostListData?> = arrayOfNulls(size)
        }
    }

    /**
     * Read order must match writeToParcel field for field; swapping two reads would silently shift
     * values between properties.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString()
    )

    /**
     * 0 means no file descriptors are flattened into the parcel.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(channel_creater)
        writeString(channel_title)
        writeString(last_begin_time)
        writeString(last_end_time)
        writeString(room_id)
        writeString(thumb)
        writeString(true_name)
    }
}
