/*
 * Holds an optional DataMyCouponList in data and extends BaseEntity. It lets the object cross a
 * Parcel by writing data as a nested Parcelable, which the Parcel constructor reads back through
 * CREATOR.
 */
package com.bradano.chuanqi.entity

import android.os.Parcel
import android.os.Parcelable

data class MyCouponListEntitiy(
        val data: DataMyCouponList?
) : BaseEntity(), Parcelable {
    constructor(source: Parcel) : this(
            source.readParcelable<DataMyCouponList>(DataMyCouponList::class.java.classLoader)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeParcelable(data, 0)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MyCouponListEntitiy> = object : Parcelable.Creator<MyCouponListEntitiy> {
            override fun createFromParcel(source: Parcel): MyCouponListEntitiy = MyCouponListEntitiy(source)
            override fun newArray(size: Int): Array<MyCouponListEntitiy?> = arrayOfNulls(size)
        }
    }
}
