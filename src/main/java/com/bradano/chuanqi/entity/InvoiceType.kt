/*
 * Holds two non-null strings and implements Parcelable so Android can pass it between components;
 * both strings go into the parcel in a fixed order.
 */
package com.bradano.chuanqi.entity

import android.os.Parcel
import android.os.Parcelable

data class InvoiceType(val normal_invoice:String,val vat_invoice:String):Parcelable {
    /**
     * Reads the strings in the order writeToParcel writes them; a null string throws here through
     * !!.
     */
    constructor(source: Parcel) : this(
            source.readString()!!,
            source.readString()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(normal_invoice)
        writeString(vat_invoice)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InvoiceType> = object : Parcelable.Creator<InvoiceType> {
            override fun createFromParcel(source: Parcel): InvoiceType = InvoiceType(source)
            override fun newArray(size: Int): Array<InvoiceType?> = arrayOfNulls(size)
        }
    }
}
