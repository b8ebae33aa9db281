package com.bradano.chuanqi.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * A coupon offered on the checkout page. can_use is 1 when it applies to this order, 0 when not.
 */
data class BounsList(
    val bonus_id: String?,
    val bonus_sn: String?,
    val can_use: Int,
    val min_goods_amount: String?,
    val type_money: String,
    val use_enddate: String
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readInt(),
        source.readString(),
        source.readString()!!,
        source.readString()!!
    )

    /**
     * The order must match the Parcel constructor exactly. can_use is an Int between Strings, so
     * moving any write shifts every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(bonus_id)
        writeString(bonus_sn)
        writeInt(can_use)
        writeString(min_goods_amount)
        // type_money and use_enddate are non-null here, so the reading side's !! holds for parcels
        // written by this method.
        writeString(type_money)
        writeString(use_enddate)
    }

    /**
     * 0: the parcel carries no file descriptors.
     */
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BounsList> = object : Parcelable.Creator<BounsList> {
            override fun createFromParcel(source: Parcel): BounsList = BounsList(source)
            override fun newArray(size: Int): Array<BounsList?> = arrayOfNulls(size)
        }
    }
}
