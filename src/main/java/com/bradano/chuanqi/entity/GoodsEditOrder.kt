/*
 * A Parcelable checkout goods line, so lines can travel in Intents or Bundles; the Parcel
 * constructor and writeToParcel must keep the same order of seven fields.
 */
package com.bradano.chuanqi.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * One product line of a supplier on the checkout page; prices and counts are Strings.
 */
data class GoodsEditOrder(
    val formated_goods_price: String,
    val goods_attr: String,
    val goods_id: String,
    val goods_name: String,
    val goods_number: String,
    val goods_thumb: String,
    val rec_id: String
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!
    )

    /**
     * Each field is a non-null String, so the constructor's !! reads meet no null for a parcel
     * written here. A new field goes at the same place in both lists.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(formated_goods_price)
        writeString(goods_attr)
        writeString(goods_id)
        writeString(goods_name)
        writeString(goods_number)
        writeString(goods_thumb)
        writeString(rec_id)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GoodsEditOrder> = object : Parcelable.Creator<GoodsEditOrder> {
            override fun createFromParcel(source: Parcel): GoodsEditOrder = GoodsEditOrder(source)
            override fun newArray(size: Int): Array<GoodsEditOrder?> = arrayOfNulls(size)
        }
    }
}
