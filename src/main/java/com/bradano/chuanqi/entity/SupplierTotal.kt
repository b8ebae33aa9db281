/*
 * A Parcelable holder for one discount String: writeToParcel writes it, and the Parcel constructor
 * reads it back in the same order, so CREATOR can rebuild the object.
 */
package com.bradano.chuanqi.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * A supplier's totals on the checkout page; discount is a String, parsed before arithmetic.
 */
data class SupplierTotal(
    val discount: String
) : Parcelable {
    /**
     * readString returns a nullable value; the !! turns a null into a NullPointerException, which
     * a parcel from writeToParcel avoids because discount is non-null.
     */
    constructor(source: Parcel) : this(
        source.readString()!!
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(discount)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SupplierTotal> = object : Parcelable.Creator<SupplierTotal> {
            override fun createFromParcel(source: Parcel): SupplierTotal = SupplierTotal(source)
            override fun newArray(size: Int): Array<SupplierTotal?> = arrayOfNulls(size)
        }
    }
}
