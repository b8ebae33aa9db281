/*
 * Holds one supplier's share of an order being edited (bonuses, goods, invoice choice, shipping
 * options, totals) and carries it across Android components as a Parcelable. writeToParcel writes
 * the nine fields in declaration order, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order.
 */
package com.bradano.chuanqi.entity

import android.os.Parcel
import android.os.Parcelable

data class SupplierEditOrder(val bonus_list: MutableList<BounsList>, val bonus_num: Int,
                             val goods_list: MutableList<GoodsEditOrder>, val invoice_name: String,
                             val open_invoice: OpenInvoice, val shipping_list: MutableList<Shipping>,
                             val supplier_id: String, val supplier_name: String, val supplier_total: SupplierTotal) : Parcelable {
    /**
     * Each read must match writeToParcel's order. The !! asserts make a missing list, string or
     * nested object throw instead of building a partial order.
     */
    constructor(source: Parcel) : this(
            source.createTypedArrayList(BounsList.CREATOR)!!,
            source.readInt(),
            source.createTypedArrayList(GoodsEditOrder.CREATOR)!!,
            source.readString()!!,
            source.readParcelable<OpenInvoice>(OpenInvoice::class.java.classLoader)!!,
            source.createTypedArrayList(Shipping.CREATOR)!!,
            source.readString()!!,
            source.readString()!!,
            source.readParcelable<SupplierTotal>(SupplierTotal::class.java.classLoader)!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeTypedList(bonus_list)
        writeInt(bonus_num)
        writeTypedList(goods_list)
        writeString(invoice_name)
        // Flags 0 here; the constructor restores each nested object with its class's own loader.
        writeParcelable(open_invoice, 0)
        writeTypedList(shipping_list)
        writeString(supplier_id)
        writeString(supplier_name)
        writeParcelable(supplier_total, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SupplierEditOrder> = object : Parcelable.Creator<SupplierEditOrder> {
            override fun createFromParcel(source: Parcel): SupplierEditOrder {
                return SupplierEditOrder(source)
            }

            override fun newArray(size: Int): Array<SupplierEditOrder?> {
                return arrayOfNulls(size)
            }
        }
    }
}
