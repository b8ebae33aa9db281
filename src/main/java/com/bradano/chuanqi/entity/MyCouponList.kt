/*
 * Holds one coupon record of thirteen nullable text fields and two integers, and lets it pass
 * through an Android Parcel. writeToParcel writes the fields in declaration order, and the Parcel
 * constructor reads them back in that same order. CREATOR calls that constructor, so the field
 * list, the writes and the reads must always change together.
 */
package com.bradano.chuanqi.entity

import android.os.Parcel
import android.os.Parcelable

data class MyCouponList(
        val bonus_id: String?,
        val bonus_sn: String?,
        val is_used: Int,
        val min_goods_amount: String?,
        val order_id: String?,
        val s_id: Int,
        val status: String?,
        val supplier: String?,
        val supplier_id: String?,
        val type_money: String?,
        val type_name: String?,
        val use_end_date: String?,
        val use_enddate: String?,
        val use_start_date: String?,
        val use_startdate: String?
) : Parcelable {
    /**
     * Reads values back in the exact order writeToParcel wrote them, with the Int reads for
     * is_used and s_id in the third and sixth positions. Adding, removing or reordering a field on
     * only one side shifts every later value into the wrong property.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readInt(),
            source.readString(),
            source.readString(),
            source.readInt(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString()
    )

    /**
     * Each writeString or writeInt here must match the read at the same position in the Parcel
     * constructor; strings may be null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(bonus_id)
        writeString(bonus_sn)
        writeInt(is_used)
        writeString(min_goods_amount)
        writeString(order_id)
        writeInt(s_id)
        writeString(status)
        writeString(supplier)
        writeString(supplier_id)
        writeString(type_money)
        writeString(type_name)
        writeString(use_end_date)
        writeString(use_enddate)
        writeString(use_start_date)
        writeString(use_startdate)
    }

    /**
     * Returns zero because no field is a file descriptor or other special object.
     */
    override fun describeContents() = 0

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable lookup needs.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<MyCouponList> = object : Parcelable.Creator<MyCouponList> {
            override fun createFromParcel(source: Parcel): MyCouponList = MyCouponList(source)
            // Returns an array of nulls of the requested size for the Parcel to fill.
            override fun newArray(size: Int): Array<MyCouponList?> = arrayOfNulls(size)
        }
    }
}
