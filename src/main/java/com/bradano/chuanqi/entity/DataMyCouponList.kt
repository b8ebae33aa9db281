/*
 * Holds one page of coupons with its pager, and makes both Parcelable so they travel together
 * between Android components.
 */
package com.bradano.chuanqi.entity

import android.os.Parcel
import android.os.Parcelable

data class DataMyCouponList(val list: List<MyCouponList>, val pager: Pager) : Parcelable {
    /**
     * Reads the list and then the pager, in the same order writeToParcel writes them; either !!
     * throws if that value comes back null.
     */
    constructor(source: Parcel) : this(
            source.createTypedArrayList(MyCouponList.CREATOR)!!,
            source.readParcelable<Pager>(Pager::class.java.classLoader)!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeTypedList(list)
        writeParcelable(pager, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DataMyCouponList> = object : Parcelable.Creator<DataMyCouponList> {
            override fun createFromParcel(source: Parcel): DataMyCouponList = DataMyCouponList(source)
            override fun newArray(size: Int): Array<DataMyCouponList?> = arrayOfNulls(size)
        }
    }
}
