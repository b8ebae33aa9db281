/*
 * Puts an Int and a nested InvoiceType into an Android Parcel and rebuilds the object through
 * CREATOR, so the read order in the Parcel constructor must match the write order.
 */
package com.bradano.chuanqi.entity

import android.os.Parcel
import android.os.Parcelable

data class OpenInvoice(
    val can_invoice: Int,
    val invoice_type: InvoiceType
) : Parcelable {
    /**
     * Reads the Int and then the InvoiceType, the same order writeToParcel writes them; the !!
     * throws if the parcel holds a null InvoiceType.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readParcelable<InvoiceType>(InvoiceType::class.java.classLoader)!!
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(can_invoice)
        writeParcelable(invoice_type, 0)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OpenInvoice> = object : Parcelable.Creator<OpenInvoice> {
            override fun createFromParcel(source: Parcel): OpenInvoice = OpenInvoice(source)
            override fun newArray(size: Int): Array<OpenInvoice?> = arrayOfNulls(size)
        }
    }
}
