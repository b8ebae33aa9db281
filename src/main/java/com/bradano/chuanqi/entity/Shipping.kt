/*
 * Holds one shipping option as eight strings and one int, and makes it Parcelable so Android can
 * pass it through a Parcel. writeToParcel and the Parcel constructor must handle the fields in the
 * same order, and CREATOR links the two.
 */
package com.bradano.chuanqi.entity

import android.os.Parcel
import android.os.Parcelable

data class Shipping(
    val region_id: String,
    val selected: String,
    val shipping_code: String,
    val shipping_fee: String,
    val shipping_fee_formated: String,
    val shipping_id: String,
    val shipping_name: String,
    val shipping_type: Int,
    val supplier_id: String
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them. Any null string read from the
     * Parcel throws here because of the !! operator.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readInt(),
        source.readString()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(region_id)
            writeString(selected)
            writeString(shipping_code)
            writeString(shipping_fee)
            writeString(shipping_fee_formated)
            writeString(shipping_id)
            writeString(shipping_name)
            writeInt(shipping_type)
            writeString(supplier_id)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Shipping> = object : Parcelable.Creator<Shipping> {
            override fun createFromParcel(source: Parcel): Shipping = Shipping(source)
            override fun newArray(size: Int): Array<Shipping?> = arrayOfNulls(size)
        }
    }
}
