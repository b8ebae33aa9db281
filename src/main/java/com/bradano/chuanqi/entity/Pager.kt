/*
 * A paging holder that Android can pass between components: writeToParcel writes page_count as one
 * int, and the Parcel constructor reads it back in that same order.
 */
package com.bradano.chuanqi.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * Paging details of a list response; page_count is the number of pages.
 */
data class Pager(
    val page_count: Int
) : Parcelable {
    constructor(source: Parcel) : this(
        source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(page_count)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Pager> = object : Parcelable.Creator<Pager> {
            override fun createFromParcel(source: Parcel): Pager = Pager(source)
            override fun newArray(size: Int): Array<Pager?> = arrayOfNulls(size)
        }
    }
}
